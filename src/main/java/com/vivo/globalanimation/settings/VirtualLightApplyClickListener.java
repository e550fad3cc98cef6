/*
 * Apply button of VirtualLightChooseStyleActivity. It saves the animation at selectedIndex as the
 * music, incoming or notification animation according to animationType. It then shows a toast on
 * OS versions before twelveVersion and closes the activity.
 */
package com.vivo.globalanimation.settings;

import android.view.View;
import android.widget.Toast;

import com.vivo.app.VivoBaseActivity;
import com.vivo.globalanimation.GlobalAnimationApplication;

import animation.AnimationConstants;
import app.animation.SettingsUtils;

class VirtualLightApplyClickListener implements View.OnClickListener {
    final VirtualLightChooseStyleActivity activity;

    VirtualLightApplyClickListener(VirtualLightChooseStyleActivity virtualLightChooseStyleActivity) {
        this.activity = virtualLightChooseStyleActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // animationType 1 saves a music animation and 2 an incoming one. Any other value, 0
        // included, saves a notification animation.
        if (this.activity.animationType == 1) {
            SettingsUtils.setMusicAnimation(GlobalAnimationApplication.getAppContext(), this.activity.animations.get(this.activity.selectedIndex).getId());
        } else if (this.activity.animationType == 2) {
            SettingsUtils.setIncomingAnimation(GlobalAnimationApplication.getAppContext(), this.activity.animations.get(this.activity.selectedIndex).getId());
        } else {
            SettingsUtils.setNotificationAnimation(GlobalAnimationApplication.getAppContext(), this.activity.animations.get(this.activity.selectedIndex).getId());
        }
        // A negative compareTo means osVersion sorts before twelveVersion. On newer versions the
        // activity finishes with no toast.
        if (AnimationConstants.osVersion.compareTo(AnimationConstants.twelveVersion) < 0) {
            Toast.makeText(this.activity, this.activity.getString(2131492896), 0).show();
        }
        ((VivoBaseActivity) this.activity).finish();
    }
}
