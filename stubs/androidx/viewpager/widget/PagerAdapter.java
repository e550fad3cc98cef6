// Stand-in for androidx PagerAdapter.
package androidx.viewpager.widget;

public abstract class PagerAdapter {
    public abstract int getCount();
}
