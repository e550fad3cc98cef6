// Stand-in for androidx PagerAdapter: b() = getCount.
package androidx.viewpager.widget;

public abstract class PagerAdapter {
    public abstract int b();
}
