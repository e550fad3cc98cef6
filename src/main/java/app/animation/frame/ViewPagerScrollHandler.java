package app.animation.frame;

import androidx.viewpager.widget.ViewPager;

/**
 * Horizontal edge check for a ViewPager child: past the first or last page.
 */
public class ViewPagerScrollHandler extends HorizontalScrollHandler {

    public ViewPagerScrollHandler(ViewPager view) {
        super(view);
    }
}
