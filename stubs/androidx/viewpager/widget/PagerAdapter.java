// Stand-in for androidx PagerAdapter: b() = getCount; instantiateItem gives the page view for a position.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int b();

    public abstract View instantiateItem(ViewGroup container, int position);
}
