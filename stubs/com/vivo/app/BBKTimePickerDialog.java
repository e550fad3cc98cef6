// Stand-in for the maker's time picker dialog: an AlertDialog whose OK button hands the picked hour and minute to its listener.
package com.vivo.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vivo.common.widget.BBKTimePicker;

public class BBKTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public interface OnTimeSetListener {
        void onTimeSet(BBKTimePicker view, int hourOfDay, int minute);
    }

    private final BBKTimePicker picker;
    private final OnTimeSetListener listener;

    public BBKTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context);
        this.listener = listener;
        picker = new BBKTimePicker(context);
        picker.setIs24HourView(is24HourView);
        picker.setHour(hourOfDay);
        picker.setMinute(minute);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null) {
            listener.onTimeSet(picker, picker.getHour(), picker.getMinute());
        }
    }
}
