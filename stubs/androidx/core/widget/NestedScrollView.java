// Stand-in for androidx NestedScrollView: the platform ScrollView, which takes part in nested scrolling.
package androidx.core.widget;

import android.content.Context;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }
}
