// Stand-in for androidx ViewPager.OnPageChangeListener under its short names: a = selected, b = scrolled, d = state changed.
package androidx.viewpager.widget;

public interface n_2 {
    void a(int position);

    void b(int position, float positionOffset, int positionOffsetPixels);

    void d(int state);
}
