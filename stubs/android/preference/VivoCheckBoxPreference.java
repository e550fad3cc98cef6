// Stand-in for the maker's check box preference: the platform CheckBoxPreference.
package android.preference;

import android.content.Context;
import android.util.AttributeSet;

public class VivoCheckBoxPreference extends CheckBoxPreference {
    public VivoCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
