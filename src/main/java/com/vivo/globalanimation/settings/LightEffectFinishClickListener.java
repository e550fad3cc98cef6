/*
 * Click listener that finishes the light effect style settings activity it holds, closing that
 * screen when the bound view is tapped.
 */
package com.vivo.globalanimation.settings;

import android.view.View;

class LightEffectFinishClickListener implements View.OnClickListener {
    final LightEffectStyleSettingsActivity activity;

    LightEffectFinishClickListener(LightEffectStyleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
