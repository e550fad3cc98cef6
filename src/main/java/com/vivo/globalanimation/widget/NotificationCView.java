/*
 * Runs a looping frame animation in an image view from 74 drawables, named sm_01 to sm_74, that
 * are looked up in a separate resources package. The frame ids are resolved once when fields are
 * initialized. loadFrames then packs them, with the view's rotate and flip matrices, into a
 * VirtualLightAnimationDrawable during construction and again after each cancel. onLayout rebuilds
 * the matrices whenever the view's bounds change and hands them to the drawable. startAnim and
 * resumeAnim set the drawable on the view and start it; cancelAnim stops it, releases it and
 * clears both the drawable and the resource context.
 */
package com.vivo.globalanimation.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;

import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.frame.VirtualLightAnimationDrawable;

import com.vivo.globalanimation.GlobalAnimationApplication;

public class NotificationCView extends BaseCommonView {

    /**
     * Doubles as the loaded flag: loadFrames builds only when this is null, and cancelAnim resets
     * it to null.
     */
    private VirtualLightAnimationDrawable animDrawable = null;

    /**
     * This field must stay above frameResIds. The id lookups there read this context, and field
     * initializers run in the order they are written.
     */
    protected Context resContext = LightEffectUtils.getResContext(GlobalAnimationApplication.getAppContext(),
            "com.vivo.globalanimation.resources");
    /**
     * onLayout overwrites these matrices. rotateMatrix is assigned only for landscape sizes, so a
     * portrait view keeps identity or a value from an earlier landscape layout.
     */
    protected Matrix rotateMatrix = new Matrix();
    protected Matrix flipMatrix = new Matrix();
    protected int viewWidth = 0;
    protected int viewHeight = 0;

    protected BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /**
     * Holds 74 ids, resolved after the superclass constructor and before initView. They are not
     * refreshed after cancelAnim, so later rebuilds pair them with a newly fetched context.
     */
    private int[] frameResIds = {
            LightEffectUtils.getResId("sm_01", resContext, "drawable"),
            LightEffectUtils.getResId("sm_02", resContext, "drawable"),
            LightEffectUtils.getResId("sm_03", resContext, "drawable"),
            LightEffectUtils.getResId("sm_04", resContext, "drawable"),
            LightEffectUtils.getResId("sm_05", resContext, "drawable"),
            LightEffectUtils.getResId("sm_06", resContext, "drawable"),
            LightEffectUtils.getResId("sm_07", resContext, "drawable"),
            LightEffectUtils.getResId("sm_08", resContext, "drawable"),
            LightEffectUtils.getResId("sm_09", resContext, "drawable"),
            LightEffectUtils.getResId("sm_10", resContext, "drawable"),
            LightEffectUtils.getResId("sm_11", resContext, "drawable"),
            LightEffectUtils.getResId("sm_12", resContext, "drawable"),
            LightEffectUtils.getResId("sm_13", resContext, "drawable"),
            LightEffectUtils.getResId("sm_14", resContext, "drawable"),
            LightEffectUtils.getResId("sm_15", resContext, "drawable"),
            LightEffectUtils.getResId("sm_16", resContext, "drawable"),
            LightEffectUtils.getResId("sm_17", resContext, "drawable"),
            LightEffectUtils.getResId("sm_18", resContext, "drawable"),
            LightEffectUtils.getResId("sm_19", resContext, "drawable"),
            LightEffectUtils.getResId("sm_20", resContext, "drawable"),
            LightEffectUtils.getResId("sm_21", resContext, "drawable"),
            LightEffectUtils.getResId("sm_22", resContext, "drawable"),
            LightEffectUtils.getResId("sm_23", resContext, "drawable"),
            LightEffectUtils.getResId("sm_24", resContext, "drawable"),
            LightEffectUtils.getResId("sm_25", resContext, "drawable"),
            LightEffectUtils.getResId("sm_26", resContext, "drawable"),
            LightEffectUtils.getResId("sm_27", resContext, "drawable"),
            LightEffectUtils.getResId("sm_28", resContext, "drawable"),
            LightEffectUtils.getResId("sm_29", resContext, "drawable"),
            LightEffectUtils.getResId("sm_30", resContext, "drawable"),
            LightEffectUtils.getResId("sm_31", resContext, "drawable"),
            LightEffectUtils.getResId("sm_32", resContext, "drawable"),
            LightEffectUtils.getResId("sm_33", resContext, "drawable"),
            LightEffectUtils.getResId("sm_34", resContext, "drawable"),
            LightEffectUtils.getResId("sm_35", resContext, "drawable"),
            LightEffectUtils.getResId("sm_36", resContext, "drawable"),
            LightEffectUtils.getResId("sm_37", resContext, "drawable"),
            LightEffectUtils.getResId("sm_38", resContext, "drawable"),
            LightEffectUtils.getResId("sm_39", resContext, "drawable"),
            LightEffectUtils.getResId("sm_40", resContext, "drawable"),
            LightEffectUtils.getResId("sm_41", resContext, "drawable"),
            LightEffectUtils.getResId("sm_42", resContext, "drawable"),
            LightEffectUtils.getResId("sm_43", resContext, "drawable"),
            LightEffectUtils.getResId("sm_44", resContext, "drawable"),
            LightEffectUtils.getResId("sm_45", resContext, "drawable"),
            LightEffectUtils.getResId("sm_46", resContext, "drawable"),
            LightEffectUtils.getResId("sm_47", resContext, "drawable"),
            LightEffectUtils.getResId("sm_48", resContext, "drawable"),
            LightEffectUtils.getResId("sm_49", resContext, "drawable"),
            LightEffectUtils.getResId("sm_50", resContext, "drawable"),
            LightEffectUtils.getResId("sm_51", resContext, "drawable"),
            LightEffectUtils.getResId("sm_52", resContext, "drawable"),
            LightEffectUtils.getResId("sm_53", resContext, "drawable"),
            LightEffectUtils.getResId("sm_54", resContext, "drawable"),
            LightEffectUtils.getResId("sm_55", resContext, "drawable"),
            LightEffectUtils.getResId("sm_56", resContext, "drawable"),
            LightEffectUtils.getResId("sm_57", resContext, "drawable"),
            LightEffectUtils.getResId("sm_58", resContext, "drawable"),
            LightEffectUtils.getResId("sm_59", resContext, "drawable"),
            LightEffectUtils.getResId("sm_60", resContext, "drawable"),
            LightEffectUtils.getResId("sm_61", resContext, "drawable"),
            LightEffectUtils.getResId("sm_62", resContext, "drawable"),
            LightEffectUtils.getResId("sm_63", resContext, "drawable"),
            LightEffectUtils.getResId("sm_64", resContext, "drawable"),
            LightEffectUtils.getResId("sm_65", resContext, "drawable"),
            LightEffectUtils.getResId("sm_66", resContext, "drawable"),
            LightEffectUtils.getResId("sm_67", resContext, "drawable"),
            LightEffectUtils.getResId("sm_68", resContext, "drawable"),
            LightEffectUtils.getResId("sm_69", resContext, "drawable"),
            LightEffectUtils.getResId("sm_70", resContext, "drawable"),
            LightEffectUtils.getResId("sm_71", resContext, "drawable"),
            LightEffectUtils.getResId("sm_72", resContext, "drawable"),
            LightEffectUtils.getResId("sm_73", resContext, "drawable"),
            LightEffectUtils.getResId("sm_74", resContext, "drawable")
    };


    /**
     * Each constructor calls super and then initView, at which point resContext and frameResIds
     * have been initialized.
     */
    public NotificationCView(Context context) {
        super(context, null);
        initView();
    }

    public NotificationCView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NotificationCView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void cancelAnim() {
        // When the drawable is already null, only the log line runs, so extra cancels have no
        // further effect.
        if (animDrawable != null) {
            // The drawable is stopped before release, and detached from the view before the field
            // is cleared.
            animDrawable.stop();
            animDrawable.release();
            setImageDrawable(null);
            animDrawable = null;
            // A null context tells loadFrames to fetch a new one the next time frames are built.
            resContext = null;
        }
        GbaLog.debug("NotificationCView", "NotificationCView cancelAnim end");
    }

    @Override
    public void startAnim(int gradientId) {
        // Reloads only if cancelAnim dropped the drawable; otherwise the existing frames are
        // reused. gradientId is ignored.
        loadFrames();
        // Once loadFrames returns normally a drawable is assigned, so this branch runs.
        if (animDrawable != null) {
            setImageDrawable(animDrawable);
            animDrawable.start2();
        }
    }

    @Override
    public void resumeAnim(int gradientId) {
        // Identical to startAnim: rebuild only after a cancel, attach to the view, start.
        // gradientId is ignored.
        loadFrames();
        if (animDrawable != null) {
            setImageDrawable(animDrawable);
            animDrawable.start2();
        }
    }

    public void loadFrames() {
        // Returning here stops a second call from appending another 74 frames to the same
        // drawable.
        if (animDrawable != null) {
            return;
        }
        // The context is null only after cancelAnim has run.
        if (resContext == null) {
            resContext = LightEffectUtils.getResContext(GlobalAnimationApplication.getAppContext(),
                    "com.vivo.globalanimation.resources");
        }
        animDrawable = new VirtualLightAnimationDrawable();
        // Supplies the matrices in their current state. Before the first layout they are not yet
        // computed, and onLayout passes them again once it computes them.
        animDrawable.setMatrices(rotateMatrix, flipMatrix);
        for (int i = 0; i < frameResIds.length; i++) {
            int resId = frameResIds[i];
            // A zero id is logged at debug level with its array index, e.g. a failed sm_01 logs 0.
            // addFrame is still called for it, so there are 74 calls in all.
            if (resId == 0) {
                GbaLog.debug("NotificationCView", "load error resId" + i);
            }
            // Each frame is added with the same context and the same value, 30.
            animDrawable.addFrame(resContext, resId, 30);
        }
        animDrawable.setLoopLimit(0);
    }

    /**
     * Runs after field initialization from each constructor. onLayout calls setMatrices on the
     * drawable only while it exists.
     */
    protected void initView() {
        GbaLog.debug("NotificationCView", "NotificationCView init version1.0.0.1, this:"+ this);
        // Fetches a new context in place of the one from the field initializer. The frame ids were
        // resolved against that earlier context.
        resContext = LightEffectUtils.getResContext(GlobalAnimationApplication.getAppContext(),
                "com.vivo.globalanimation.resources");
        // With inJustDecodeBounds set, a BitmapFactory decode that uses these options fills in
        // only the dimensions and returns no bitmap.
        decodeOptions.inJustDecodeBounds = true;
        // The drawable is built at construction time, so startAnim normally just attaches it and
        // starts it.
        loadFrames();
    }

    /**
     * Empty: the audio level plays no part in this animation.
     */
    @Override
    public void setAudioLevel(int audioLevel) {

    }

    /**
     * Empty: wave samples are ignored.
     */
    @Override
    public void setWaveData(short[] waveData) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skips recomputation when the bounds are unchanged; the log line still runs on every
        // pass.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // Taken only when the view is strictly taller than it is wide; a square view goes to
            // the landscape branch.
            if (viewHeight > viewWidth) {
                // Mirror y, move down by h, then rotate 180 degrees about the centre, which nets
                // out to (x, y) -> (w - x, y). For w=100, h=200: (10, 50) -> (90, 50).
                flipMatrix.setScale(1.0f, -1.0f);
                flipMatrix.postTranslate(0, viewHeight);
                flipMatrix.postRotate(180, viewWidth / 2.0f, viewHeight / 2.0f);
            } else {
                // Rotate 90 degrees about the origin and shift right by w: (x, y) -> (-y, x) -> (w
                // - y, x). For w=200, h=100: (10, 20) -> (180, 10).
                rotateMatrix.setRotate(90, 0, 0);
                rotateMatrix.postTranslate(viewWidth, 0);
                // Mirror y, rotate 270 degrees about the origin, then shift by (w, h): (x, y) ->
                // (x, -y) -> (-y, -x) -> (w - y, h - x). For w=200, h=100: (10, 20) -> (180, 90).
                flipMatrix.setScale(1.0f, -1.0f);
                flipMatrix.postRotate(270, 0, 0);
                flipMatrix.postTranslate(viewWidth, viewHeight);
            }
            // When this is skipped after a cancel, the recomputed matrices are not lost:
            // loadFrames passes them to the new drawable.
            if (animDrawable != null) {
                animDrawable.setMatrices(rotateMatrix, flipMatrix);
            }
        }
        GbaLog.debug("NotificationCView", "NotificationCView onLayout changed:" + changed + ", mViewWidth:" + viewWidth
                + ", mViewHeight:" + viewHeight);
    }
}
