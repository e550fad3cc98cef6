// Stand-in for the maker's time picker widget: the platform TimePicker.
package com.vivo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

public class BBKTimePicker extends TimePicker {
    public BBKTimePicker(Context context) {
        super(context);
    }

    public BBKTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
