package app.colorpicker.dialog;

/**
 * Notified from ColorPickerDialog.H after the superclass call has run.
 */
public interface DetachListener {
    /**
     * Called when onDetach.
     *
     */
    void onDialogDetach();
}
