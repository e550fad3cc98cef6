/*
 * Shows a color picker in a dialog fragment: single-color mode (colorType 0) uses a
 * SingleColorPickerView, and any other type uses a MultiColorPickerView, each with a brightness
 * seek bar. The factory methods fill the state before the fragment is shown. onCreateView builds
 * the views, registers this class as the picker's listener and attaches BrightnessChangeListener
 * and the cancel and confirm click listeners. Picker events land in this class's
 * ColorPickerCallback methods, which update the shared color fields and forward to the outer
 * callback, while confirm and cancel report the result and dismiss.
 */
package app.colorpicker.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.StringBuilderUtils;
import androidx.appcompat.widget.LogHelper;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.vivo.globalanimation.colorpicker.BaseColorPickerView;
import com.vivo.globalanimation.colorpicker.BrightnessSeekBar;
import com.vivo.globalanimation.colorpicker.MultiColorPickerView;
import com.vivo.globalanimation.colorpicker.SingleColorPickerView;

import java.util.Arrays;
import java.util.Objects;

import animation.AnimationConstants;
import app.animation.VivoUtils;
import app.animation.GbaLog;

/**
 * A ColorPickerDialog fragment.
 */
public class ColorPickerDialog extends DialogFragment implements ColorPickerCallback {
    private static final String TAG = "ColorPickerDialog";

    private TextView actionTextView;

    /**
     * colors holds the two working colors with brightness applied, and savedColors holds the bases
     * they are computed from; both are replaced by clones of the caller's array when one is given.
     */
    int[] colors = new int[]{-1, -1};
    int[] savedColors = new int[]{-1, -1};

    private int selectedColor = -1;
    private BrightnessSeekBar brightnessBar;
    /**
     * Colors shown by the preview images and the picker; starts as the shared
     * AnimationConstants.COLORS array and is replaced by a clone in initialize or by the picker's
     * own array in onColorsSelected.
     */
    private int[] currentColors = AnimationConstants.COLORS;
    /**
     * 0 selects single-color mode and 1 the two-color mode that the brightness bar and confirm
     * handle; onCreateView builds the two-color layout for any non-zero value.
     */
    int colorType = 0;
    /**
     * In single-color mode pendingColor is what confirm reports, and initialColor is the base that
     * the brightness bar changes.
     */
    int pendingColor = -1;
    int initialColor = -1;
    /**
     * -1 means no starting thumb position, and onCreateView then skips updateThumbPosition.
     */
    private int initialProgress = -1;
    ColorPickerCallback callback;
    BaseColorPickerView colorPickerView;
    /**
     * Base color for the brightness bar; -1 means none was passed, and onCreateView falls back to
     * selectedColor or currentColors[0].
     */
    int seekBarColor = -1;
    ImageView primaryColorView;
    ImageView secondaryColorView;
    /**
     * Handed to the MultiColorPickerView in onCreateView; single-color mode never reads it.
     */
    private boolean secondTouchValid;
    private DetachListener detachListener;

    /**
     * Sets every field that onCreateView reads, so it must run before the fragment is shown; being
     * private, it is reached only through the two factories.
     */
    private void initialize(int selectedColor, int[] selectedColors, int colorType,
            int initialProgress, int seekBarColor, boolean secondTouchValid) {
        LogHelper.appendAndLog(StringBuilderUtils.newBuilder("init, color = ").append(Integer.toHexString(selectedColor)).append(", colorType = ")
                .append(colorType).append(",selectedColors = ").append(Arrays.toString(selectedColors))
                .append("seekBarColor="), seekBarColor, TAG);
        this.selectedColor = selectedColor;
        pendingColor = selectedColor;
        initialColor = selectedColor;
        // Example, colorType 0 with selectedColors {A, B} where B differs from
        // AnimationConstants.COLORS[1]: selectedColor stays the argument, but pendingColor and
        // initialColor become B, so confirming without edits reports B.
        if (colorType == 0) {
            if (Objects.nonNull(selectedColors)
                    && selectedColors[1] != AnimationConstants.COLORS[1]) {
                initialColor = selectedColors[1];
                pendingColor = selectedColors[1];
            }
        }
        // Three separate clones, so brightness edits to colors leave savedColors (their base) and
        // currentColors untouched and never write through to the caller's array; a null array
        // keeps the defaults.
        if (Objects.nonNull(selectedColors)) {
            currentColors = selectedColors.clone();
            savedColors = selectedColors.clone();
            colors = selectedColors.clone();
        }
        this.colorType = colorType;
        this.initialProgress = initialProgress;
        this.seekBarColor = seekBarColor;
        this.secondTouchValid = secondTouchValid;
    }

    /**
     * newInstance.
     *
     */
    public static ColorPickerDialog newInstance(int selectedColor, int[] selectedColors,
             int colorType) {
        GbaLog.debug(TAG, "newInstance, colorType = " + colorType + "selectedColor=" + selectedColor + "selectedColors" + new Gson().toJson(selectedColors));
        ColorPickerDialog dialog = new ColorPickerDialog();
        // Defaults: no initial progress (-1), no seek bar color (-1) and second touch not valid.
        dialog.initialize(selectedColor, selectedColors, colorType,-1,-1,false);
        return dialog;
    }

    /**
     * Like newInstance but also sets the starting thumb position, the brightness bar base color
     * and the second-touch state; pass -1 for either number to keep the default behavior.
     */
    public static ColorPickerDialog newInstanceWithOptions(int selectedColor, int[] selectedColors,
             int colorType, int seekBarInitProgress, int initSeekBarColor, boolean isSecondTouchValid) {
        GbaLog.debug(TAG, "newInstance, colorType = " + colorType + "selectedColor=" + selectedColor + "selectedColors" + new Gson().toJson(selectedColors));
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.initialize(selectedColor, selectedColors, colorType,seekBarInitProgress,initSeekBarColor,isSecondTouchValid);
        return dialog;
    }

   /**
    * When callback is set, it is notified before dismiss runs.
    */
   public static void onCancel(ColorPickerDialog colorpickerdialog, View view) {

        if (colorpickerdialog.callback != null) {
            colorpickerdialog.callback.onCancelled();
        }
        colorpickerdialog.dismiss();
    }

    /**
     * onClick.
     *
     */
    public static void onConfirm(ColorPickerDialog colorpickerdialog, View v) {
        LogHelper.appendAndLog(new StringBuilder().append("onClick, type = "), colorpickerdialog.colorType, TAG);
        // Type 0 confirms pendingColor, which includes brightness edits. Type 1 hands out a clone
        // of colors, so later edits do not reach the receiver. Other types only reach dismiss.
        if (colorpickerdialog.colorType == 0) {
            colorpickerdialog.selectedColor = colorpickerdialog.pendingColor;
            if (colorpickerdialog.callback != null) {
                colorpickerdialog.callback.onColorSelected(colorpickerdialog.selectedColor);
            }
        } else {
            if (colorpickerdialog.colorType == 1) {
                colorpickerdialog.currentColors = colorpickerdialog.colors.clone();
                if (colorpickerdialog.callback != null) {
                    colorpickerdialog.callback.onColorsSelected(colorpickerdialog.currentColors);
                }
            }
        }
        // Dismisses on every path, including when callback is null or the type is neither 0 nor 1.
        colorpickerdialog.dismiss();
    }
    /**
     * onCreate.
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GbaLog.debug(TAG, "onCreate, savedInstanceState = " + savedInstanceState);
        // Reads back what onSaveInstanceState writes. A missing selected_color, color_type or current_colors leaves
        // the field as it was.
        if (Objects.nonNull(savedInstanceState)) {
            // Only these four values come back; savedColors, pendingColor, seekBarColor and the
            // other fields keep whatever this instance already holds.
            colors = savedInstanceState.getIntArray("colors");
            colorType = savedInstanceState.getInt("color_type", colorType);
            if (Objects.nonNull(savedInstanceState.getIntArray("current_colors"))) {
                currentColors = savedInstanceState.getIntArray("current_colors");
            }
            if (Objects.nonNull(savedInstanceState.getSerializable("selected_color"))) {
                selectedColor = (Integer) savedInstanceState.getSerializable("selected_color");
            }
        }
    }

    /**
     * onCreateView.
     *
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView;
        boolean isNightMode =
                this.getActivity().getApplicationContext().getResources().getConfiguration().uiMode == 33;
        this.requireDialog().requestWindowFeature(1);

        // colortype = 0 is single picker
        if (this.colorType == 0) {
            contentView = inflater.inflate(2131361841, null);
            this.primaryColorView =
                    (ImageView) contentView.findViewById(2131165345);
            this.secondaryColorView =
                    (ImageView) contentView.findViewById(2131165342);

            this.primaryColorView.setColorFilter(selectedColor);
            SingleColorPickerView singleColorPicker =
                    (SingleColorPickerView) contentView.findViewById(2131165288);
            colorPickerView = singleColorPicker;
            int[] currentColors = this.currentColors;
            // The primary image always shows selectedColor, while the secondary image and the
            // picker start from currentColors[1] when it differs from the default second color,
            // matching the pendingColor choice in initialize.
            if (Objects.nonNull(currentColors)
                    && currentColors[1] != AnimationConstants.COLORS[1]) {
                singleColorPicker.setSelectedColor(currentColors[1]);
                this.secondaryColorView.setColorFilter(this.currentColors[1]);
            } else {
                singleColorPicker.setSelectedColor(selectedColor);
                this.secondaryColorView.setColorFilter(selectedColor);
            }
        } else {
            // two picker, multicolorpicker
            contentView = inflater.inflate(2131361842, null);
            MultiColorPickerView multiColorPickerView = (MultiColorPickerView) contentView
                    .findViewById(2131165288);
            colorPickerView = multiColorPickerView;
            // Two-color mode reads indexes 0 and 1 of currentColors directly, so the array needs
            // at least two entries.
            multiColorPickerView.setInitColors(this.currentColors);
            this.primaryColorView =
                    (ImageView) contentView.findViewById(2131165343);
            this.secondaryColorView =
                    (ImageView) contentView.findViewById(2131165346);
            this.primaryColorView.setColorFilter(this.currentColors[0]);
            this.secondaryColorView.setColorFilter(this.currentColors[1]);
            ((MultiColorPickerView) colorPickerView).setmIsSecondTouchValid(secondTouchValid);
        }
        // Picker events reach this dialog's own ColorPickerCallback methods, which update state
        // before forwarding to callback.
        colorPickerView.setOnColorSelectedListener(this);
        BrightnessSeekBar bar = (BrightnessSeekBar)
                contentView.findViewById(2131165277);
        brightnessBar = bar;
        if (colorType == 0) {
            // setBaseColor is deferred through post, so it runs after this method returns and
            // after the setProgress call below.
            bar.post(() -> {
                brightnessBar.setBaseColor(seekBarColor == -1 ? selectedColor : seekBarColor);
            });
            SeekBar seekBar = this.brightnessBar;
            seekBar.setProgress(seekBar.getMax());
        } else if (colorType == 1) {
            bar.post(() -> {
                brightnessBar.setBaseColor(seekBarColor == -1 ? this.currentColors[0] : seekBarColor);
            });
            SeekBar seekBar2 = this.brightnessBar;
            if (seekBarColor == -1) {
                int baseColor = this.currentColors[0];
            }
            seekBar2.setProgress(seekBar2.getMax());
        }
        // The thumb move is posted too, so it runs after the setProgress(max) call made just
        // above.
        if (initialProgress != -1) {
            brightnessBar.post(() -> {
                brightnessBar.updateThumbPosition(initialProgress);
            });
        }
        // Attached after the setProgress calls, so those initial positions do not reach
        // BrightnessChangeListener.
        brightnessBar.setOnSeekBarChangeListener(new BrightnessChangeListener( this));
        TextView textView =
                (TextView) contentView.findViewById(2131165489);
        this.actionTextView = textView;
        // The other text color applies on fold devices that either have a tall screen, or lack one
        // and are in night mode.
        if ((VivoUtils.isDeviceFold()
                && VivoUtils.isTallScreen())
                || (VivoUtils.isDeviceFold()
                && !VivoUtils.isTallScreen()
                && isNightMode)) {
            actionTextView.setTextColor(this.getResources().getColor(2130968717));
        }
        // Kind 0 routes the cancel and confirm clicks to this dialog's onCancel and onConfirm.
        actionTextView.setOnClickListener(new CancelClickListener(this,0));
        contentView.findViewById(2131165494)
                .setOnClickListener(new ConfirmClickListener(this,0));
        return contentView;
    }

    /**
     * onDetach.
     *
     */
    @Override
    public void onDetach() {
       super.onDetach();
       GbaLog.debug(TAG, "onDetach");
       // Optional listener; a null one is skipped.
       if (detachListener != null) {
           detachListener.onDialogDetach();
       }
    }


    /**
     * onSaveInstanceState.
     *
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the ones onCreate reads back.
        outState.putIntArray("colors", this.colors);
        outState.putInt("color_type", this.colorType);
        outState.putIntArray("current_colors", this.currentColors);
        // Boxed so that onCreate can tell a missing value (null) apart from a color.
        outState.putSerializable("selected_color", Integer.valueOf(selectedColor));
        GbaLog.debug(TAG,
                "onSaveInstanceState, color = " + Integer.toHexString(selectedColor));
    }

    /**
     * Configures the dialog window's flags, background, position and size.
     *
     */
    @Override
    public void onStart() {
        Window window = requireDialog().getWindow();
        View v = window.getDecorView();
        // Both sizes are read before any window change and applied last through setLayout.
        final int fixPickerDialogWidth = (int) getResources().getDimension(2131034203);
        final int fixPickerDialogHeight = (int) getResources().getDimension(2131034202);

        // not focusable while the window is being set up
        window.setFlags(8, 8);

        app.animation.ReflectHelper.setNightMode(v, 0);
        if (VivoUtils.isSystemUiShown(v)) {
            VivoUtils.hideSystemUI(v);
        }
        // Background, position and size are set after super.onStart, which is where DialogFragment
        // shows its dialog.
        super.onStart();
        if ((VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen())) {
            window.setBackgroundDrawableResource(2131099739);
        } else {
            window.setBackgroundDrawableResource(2131099738);
        }
        WindowManager.LayoutParams attributesLayoutParams = window.getAttributes();

        // Fold devices get a fixed y offset that differs between tall and other screens; other
        // devices keep the default gravity and y.
        if (VivoUtils.isDeviceFold()) {
            if (VivoUtils.isTallScreen()) {
                attributesLayoutParams.y = 120;
                attributesLayoutParams.gravity = 1;
            } else {
                attributesLayoutParams.y = -180;
                attributesLayoutParams.gravity = 1;
            }
            GbaLog.debug(TAG,  "is not pad");
        }
        attributesLayoutParams.dimAmount = 0.3f;
        attributesLayoutParams.verticalMargin = 0.2f;

        window.setAttributes(attributesLayoutParams);
        window.clearFlags(8);
        window.getAttributes().windowAnimations = 2131558780;
        requireDialog().getWindow().setLayout(fixPickerDialogWidth, fixPickerDialogHeight);

    }

    /**
     * Confirm and cancel taps report through callback, so set it first. Every path skips a null
     * callback.
     */
    public void setCallback(ColorPickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Optional; onDetach skips a null listener.
     */
    public void setDetachListener(DetachListener detachListener) {
        this.detachListener = detachListener;
    }

    /**
     * Picker moves in two-color mode pass straight to callback without touching this dialog's
     * color fields.
     */
    @Override
    public void onColorsChanged(int[] selectedColors) {
        if (this.callback != null) {

            this.callback.onColorsChanged(selectedColors);
        }
    }

    /**
     * Runs when the two-color picker settles on a pair. currentColors keeps the picker's own
     * array, while colors and savedColors get clones, so later brightness edits start from the new
     * pair and leave currentColors alone.
     */
    @Override
    public void onColorsSelected(int[] selectedColors) {
        currentColors = selectedColors;
        colors = selectedColors.clone();
        savedColors = selectedColors.clone();
        if (Objects.nonNull(primaryColorView)) {
            primaryColorView.setColorFilter(this.currentColors[0]);
        }
        if (Objects.nonNull(secondaryColorView)) {
            secondaryColorView.setColorFilter(this.currentColors[1]);
        }
        if (Objects.nonNull(brightnessBar) && colorPickerView instanceof MultiColorPickerView) {
            // The bar follows the color picked by the first-touch state: a valid first touch
            // rebases it on color 0, otherwise on color 1, and that choice is reported as the
            // isSecondColor flag.
            if (((MultiColorPickerView) colorPickerView).isFirstTouchValid()) {
                seekBarColor = selectedColors[0];
                brightnessBar.setBaseColor(selectedColors[0]);
                SeekBar seekBar = brightnessBar;
                // The change listener is already attached, so this reset reaches
                // BrightnessChangeListener whenever the position actually moves.
                seekBar.setProgress(seekBar.getMax());
                if (Objects.nonNull(callback)) {
                    callback.onBrightnessChanged(brightnessBar.getMax(), seekBarColor, false);
                }
            } else {
                seekBarColor = selectedColors[1];
                brightnessBar.setBaseColor(selectedColors[1]);
                SeekBar seekBar2 = brightnessBar;
                seekBar2.setProgress(seekBar2.getMax());
                if (Objects.nonNull(callback)) {
                    callback.onBrightnessChanged(brightnessBar.getMax(), seekBarColor, true);
                }
            }
        }
    }

    /**
     * Single-color result: the new color becomes pendingColor and selectedColor, the previous
     * pendingColor becomes initialColor, and the bar is rebased and reset to max before callback
     * hears of it with isSecondColor false.
     */
    @Override
    public void onColorSelected(int selectedColor) {
        initialColor = pendingColor;
        pendingColor = selectedColor;
        this.selectedColor = selectedColor;
        seekBarColor = selectedColor;
        if (Objects.nonNull(brightnessBar)) {
            brightnessBar.setBaseColor(selectedColor);
            SeekBar seekBar = brightnessBar;
            seekBar.setProgress(seekBar.getMax());
        }
        if (Objects.nonNull(secondaryColorView)) {
            secondaryColorView.setColorFilter(selectedColor);
        }
        if (Objects.nonNull(callback) && Objects.nonNull(brightnessBar)) {
            callback.onBrightnessChanged(brightnessBar.getMax(), seekBarColor, false);
        }
    }

    /**
     * Left empty; onCancel notifies the outer callback instead.
     */
    @Override
    public void onCancelled() {}

    /**
     * onPreviewColor.
     *
     */
    @Override
    public void onPreviewColor(int selectedColor) {
        // Forwards previews without changing any stored color, so confirm does not see them.
        if (this.callback != null) {
            this.callback.onPreviewColor(selectedColor);
        }
    }

    /**
     * BrightnessChangeListener reports brightness changes to callback directly, so this dialog
     * ignores them.
     */
    @Override
    public void onBrightnessChanged(int progress, int color, boolean isSecondColor) {}
}
