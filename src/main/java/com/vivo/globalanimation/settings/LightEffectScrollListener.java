/*
 * Shows the title bar divider of LightEffectSettingsActivity once the content scrolls down, and
 * hides it again at the top. dividerVisible caches the current state, so showDivider is called
 * only on a change.
 */
package com.vivo.globalanimation.settings;

import android.view.View;

class LightEffectScrollListener implements View.OnScrollChangeListener {
    final LightEffectSettingsActivity activity;

    LightEffectScrollListener(LightEffectSettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnScrollChangeListener
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY > 0 && !this.activity.dividerVisible) {
            this.activity.dividerVisible = true;
            this.activity.titleView.showDivider(this.activity.dividerVisible);
        } else {
            // Reached when scrollY is not positive or the divider is already shown. It hides only
            // when scrollY is exactly 0 and the divider is visible.
            if (scrollY != 0 || !this.activity.dividerVisible) {
                return;
            }
            this.activity.dividerVisible = false;
            this.activity.titleView.showDivider(this.activity.dividerVisible);
        }
    }
}
