package app.colorpicker.dialog;

/**
 * Dialog events. colorType 0 confirms through onColorSelected, 1 through onColorsSelected, and
 * isSecondColor marks brightness edits on slot 1.
 */
public interface ColorPickerCallback {
    /**
     * color selected callback.
     *
     */
    void onColorSelected(int color);

    /**
     * color changed callback.
     *
     */
    void onColorsChanged(int[] colors);

    /**
     * color selected callback.
     *
     */
    void onColorsSelected(int[] colors);

    /**
     * seekbar progress changed callback.
     *
     */
    void onBrightnessChanged(int progress, int color, boolean isSecondColor);

    /**
     * color preview callback.
     *
     */
    void onPreviewColor(int color);

    /**
     * Called when colorpickerdialog cancelled.
     *
     */
    void onCancelled();
}
