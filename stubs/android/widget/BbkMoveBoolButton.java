// Stand-in for the maker's sliding on/off button: a checkable Switch with its own change listener type.
package android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BbkMoveBoolButton extends Switch {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(BbkMoveBoolButton button, boolean isChecked);
    }

    public BbkMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener == null ? null
                : (CompoundButton.OnCheckedChangeListener) (button, checked) -> listener.onCheckedChanged(this, checked));
    }
}
