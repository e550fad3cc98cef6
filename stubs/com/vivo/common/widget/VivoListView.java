// Stand-in for the maker's list widget: the platform ListView.
package com.vivo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class VivoListView extends ListView {
    public VivoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
