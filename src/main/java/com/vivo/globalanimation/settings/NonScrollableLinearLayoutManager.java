package com.vivo.globalanimation.settings;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

class NonScrollableLinearLayoutManager extends LinearLayoutManager {
    NonScrollableLinearLayoutManager(LightEffectStyleSettingsActivity activity, Context context, int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
    }

    /**
     * It answers false in every case, whatever orientation or reverseLayout was given.
     */
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
