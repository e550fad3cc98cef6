// Stand-in for androidx ViewPager2.OnPageChangeCallback under its short name: a = state changed, b = scrolled, c = selected.
package androidx.viewpager2.widget;

public abstract class o_2 {
    public void a(int state) {
    }

    public void b(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void c(int position) {
    }
}
