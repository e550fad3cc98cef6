/*
 * Writes a spline value into a view property chosen by type. The value is taken from a.c(v, 0).
 */
package androidx.constraintlayout.motion.widget;

import android.view.View;

class a1_2 extends g1_2 {
  // Selects which view property this spline drives
  public final int f;

  public a1_2(int type) {
    this.f = type;
  }

  @Override
  public void d(View view, float v) {
    // Only type 0 sets pivot Y. Every other type, for example 1 or 7, sets translation X.
    switch (f) {
      case 0:
        view.setPivotY((float) a.c(v, 0));
        return;
      default:
        view.setTranslationX((float) a.c(v, 0));
        return;
    }
  }
}
