package com.vivo.globalanimation.settings;

/**
 * Only c does work: it passes its index to VirtualLightChooseStyleActivity.selectPage. The a and b
 * methods ignore their arguments.
 */
class VirtualLightPageChangeListener extends androidx.viewpager2.widget.o_2 {
    final VirtualLightChooseStyleActivity activity;

    VirtualLightPageChangeListener(VirtualLightChooseStyleActivity virtualLightChooseStyleActivity) {
        this.activity = virtualLightChooseStyleActivity;
    }

    @Override // androidx.viewpager2.widget.o_2
    public void c(int i2) {
        VirtualLightChooseStyleActivity.updateIndicator(this.activity, i2);
    }

    @Override // androidx.viewpager2.widget.o_2
    public void a(int i2) {
    }

    @Override // androidx.viewpager2.widget.o_2
    public void b(int i2, float f2, int i3) {
    }
}
