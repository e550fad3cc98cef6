// Stand-in for the maker's A-Z index with a letter toast: shows the letter slid to in a popup, hidden a set time after the slide ends.
package com.vivo.alphaindex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ToastThumb extends ThumbSelector {
    private final PopupWindow toast;
    private final TextView toastText;
    private final Runnable hideToast;
    private int toastDelay;
    private int toastX;
    private int toastY;
    private int toastGravity = Gravity.CENTER;

    public ToastThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        toastText = new TextView(context);
        toastText.setGravity(Gravity.CENTER);
        toastText.setTextColor(Color.WHITE);
        toastText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        toast = new PopupWindow(toastText, size, size);
        toast.setBackgroundDrawable(new ColorDrawable(0xCC333333));
        toast.setTouchable(false);
        hideToast = toast::dismiss;
    }

    public void setToastDelayedTime(int millis) {
        toastDelay = millis;
    }

    public void setToastLocation(int x, int y) {
        toastX = x;
        toastY = y;
        toastGravity = Gravity.TOP | Gravity.END;
    }

    @Override
    protected void onLetterChanged(int index) {
        removeCallbacks(hideToast);
        toastText.setText(alphabet.get(index));
        if (!toast.isShowing() && getWindowToken() != null) {
            toast.showAtLocation(this, toastGravity, toastX, toastY);
        }
    }

    @Override
    protected void onSlideFinished() {
        postDelayed(hideToast, toastDelay);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideToast);
        toast.dismiss();
        super.onDetachedFromWindow();
    }
}
