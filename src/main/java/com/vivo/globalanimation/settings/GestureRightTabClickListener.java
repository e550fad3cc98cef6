/*
 * Selects the second tab of GestureStyleSettingsActivity, the mirror of the left tab listener. The
 * second tab text turns white, the first black_use, and the activity switches to tab 1.
 */
package com.vivo.globalanimation.settings;

import android.view.View;

import com.vivo.app.VivoBaseActivity;
import com.vivo.globalanimation.R;

import app.animation.GbaLog;

class GestureRightTabClickListener implements View.OnClickListener {
    final GestureStyleSettingsActivity activity;

    GestureRightTabClickListener(GestureStyleSettingsActivity gestureStyleSettingsActivity, GestureStylePageChangeListener gestureStylePageChangeListener) {
        this.activity = gestureStyleSettingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // tabState 1 means the second tab is already current, so a repeat click returns before
        // logging, recoloring or switching.
        if (this.activity.tabState == 1) {
            return;
        }
        GbaLog.debug("GestureStyleSettingsActivity", "Right tab onClick");
        this.activity.secondTab.setTextColor(((VivoBaseActivity) this.activity).getResources().getColor(R.color.white, null));
        this.activity.firstTab.setTextColor(((VivoBaseActivity) this.activity).getResources().getColor(R.color.black_use, null));
        GestureStyleSettingsActivity.switchTab(this.activity, 1);
    }
}
