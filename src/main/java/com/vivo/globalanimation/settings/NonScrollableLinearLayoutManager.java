package com.vivo.globalanimation.settings;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

class NonScrollableLinearLayoutManager extends LinearLayoutManager {
    NonScrollableLinearLayoutManager(LightEffectStyleSettingsActivity activity, Context context, int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
    }

    /**
     * h answers false in every case, whatever orientation or reverseLayout was given.
     */
    @Override // androidx.recyclerview.widget.LinearLayoutManager
    public boolean h() {
        return false;
    }
}
