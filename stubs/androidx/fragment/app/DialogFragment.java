// Stand-in for androidx DialogFragment: the platform DialogFragment, with requireDialog.
package androidx.fragment.app;

import android.app.Dialog;

public class DialogFragment extends android.app.DialogFragment {
    public final Dialog requireDialog() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            throw new IllegalStateException("DialogFragment " + this + " does not have a Dialog.");
        }
        return dialog;
    }
}
