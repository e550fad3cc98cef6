// Stand-in for the maker's time picker widget: the platform TimePicker.
package com.vivo.common.widget;

import android.content.Context;
import android.widget.TimePicker;

public class BBKTimePicker extends TimePicker {
    public BBKTimePicker(Context context) {
        super(context);
    }
}
