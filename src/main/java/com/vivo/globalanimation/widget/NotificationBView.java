/*
 * Shows a looping frame animation in an image view, built from 60 drawables named sl_01 to sl_60
 * in a separate resources package. The ids are resolved once by field initializers. loadFrames
 * wraps them, together with the view's rotate and flip matrices, in a
 * VirtualLightAnimationDrawable, first from initView and again after any cancel. onLayout derives
 * the matrices from the view's width and height and pushes them into the drawable. startAnim and
 * resumeAnim attach and start the drawable; cancelAnim stops it, frees it and clears it together
 * with the resource context.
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

public class NotificationBView extends BaseCommonView {

    /**
     * The null state carries meaning: loadFrames builds a drawable only while this is null, and
     * cancelAnim sets it back to null.
     */
    private VirtualLightAnimationDrawable animDrawable = null;

    /**
     * The declaration order matters because frameResIds below is initialized from this context,
     * and Java runs field initializers top to bottom.
     */
    protected Context resContext = LightEffectUtils.getResContext(GlobalAnimationApplication.getAppContext(),
            "com.vivo.globalanimation.resources");
    /**
     * Both matrices are recomputed by onLayout. rotateMatrix is written only for landscape sizes,
     * so in portrait it keeps identity or an earlier landscape value.
     */
    protected Matrix rotateMatrix = new Matrix();
    protected Matrix flipMatrix = new Matrix();
    protected int viewWidth = 0;
    protected int viewHeight = 0;

    protected BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * Resolved once per instance, after the superclass constructor and before initView. The ids
     * are kept through cancelAnim and reused with whatever context loadFrames fetches later.
     */
    private int[] frameResIds = {
            LightEffectUtils.getResId("sl_01", resContext, "drawable"),
            LightEffectUtils.getResId("sl_02", resContext, "drawable"),
            LightEffectUtils.getResId("sl_03", resContext, "drawable"),
            LightEffectUtils.getResId("sl_04", resContext, "drawable"),
            LightEffectUtils.getResId("sl_05", resContext, "drawable"),
            LightEffectUtils.getResId("sl_06", resContext, "drawable"),
            LightEffectUtils.getResId("sl_07", resContext, "drawable"),
            LightEffectUtils.getResId("sl_08", resContext, "drawable"),
            LightEffectUtils.getResId("sl_09", resContext, "drawable"),
            LightEffectUtils.getResId("sl_10", resContext, "drawable"),
            LightEffectUtils.getResId("sl_11", resContext, "drawable"),
            LightEffectUtils.getResId("sl_12", resContext, "drawable"),
            LightEffectUtils.getResId("sl_13", resContext, "drawable"),
            LightEffectUtils.getResId("sl_14", resContext, "drawable"),
            LightEffectUtils.getResId("sl_15", resContext, "drawable"),
            LightEffectUtils.getResId("sl_16", resContext, "drawable"),
            LightEffectUtils.getResId("sl_17", resContext, "drawable"),
            LightEffectUtils.getResId("sl_18", resContext, "drawable"),
            LightEffectUtils.getResId("sl_19", resContext, "drawable"),
            LightEffectUtils.getResId("sl_20", resContext, "drawable"),
            LightEffectUtils.getResId("sl_21", resContext, "drawable"),
            LightEffectUtils.getResId("sl_22", resContext, "drawable"),
            LightEffectUtils.getResId("sl_23", resContext, "drawable"),
            LightEffectUtils.getResId("sl_24", resContext, "drawable"),
            LightEffectUtils.getResId("sl_25", resContext, "drawable"),
            LightEffectUtils.getResId("sl_26", resContext, "drawable"),
            LightEffectUtils.getResId("sl_27", resContext, "drawable"),
            LightEffectUtils.getResId("sl_28", resContext, "drawable"),
            LightEffectUtils.getResId("sl_29", resContext, "drawable"),
            LightEffectUtils.getResId("sl_30", resContext, "drawable"),
            LightEffectUtils.getResId("sl_31", resContext, "drawable"),
            LightEffectUtils.getResId("sl_32", resContext, "drawable"),
            LightEffectUtils.getResId("sl_33", resContext, "drawable"),
            LightEffectUtils.getResId("sl_34", resContext, "drawable"),
            LightEffectUtils.getResId("sl_35", resContext, "drawable"),
            LightEffectUtils.getResId("sl_36", resContext, "drawable"),
            LightEffectUtils.getResId("sl_37", resContext, "drawable"),
            LightEffectUtils.getResId("sl_38", resContext, "drawable"),
            LightEffectUtils.getResId("sl_39", resContext, "drawable"),
            LightEffectUtils.getResId("sl_40", resContext, "drawable"),
            LightEffectUtils.getResId("sl_41", resContext, "drawable"),
            LightEffectUtils.getResId("sl_42", resContext, "drawable"),
            LightEffectUtils.getResId("sl_43", resContext, "drawable"),
            LightEffectUtils.getResId("sl_44", resContext, "drawable"),
            LightEffectUtils.getResId("sl_45", resContext, "drawable"),
            LightEffectUtils.getResId("sl_46", resContext, "drawable"),
            LightEffectUtils.getResId("sl_47", resContext, "drawable"),
            LightEffectUtils.getResId("sl_48", resContext, "drawable"),
            LightEffectUtils.getResId("sl_49", resContext, "drawable"),
            LightEffectUtils.getResId("sl_50", resContext, "drawable"),
            LightEffectUtils.getResId("sl_51", resContext, "drawable"),
            LightEffectUtils.getResId("sl_52", resContext, "drawable"),
            LightEffectUtils.getResId("sl_53", resContext, "drawable"),
            LightEffectUtils.getResId("sl_54", resContext, "drawable"),
            LightEffectUtils.getResId("sl_55", resContext, "drawable"),
            LightEffectUtils.getResId("sl_56", resContext, "drawable"),
            LightEffectUtils.getResId("sl_57", resContext, "drawable"),
            LightEffectUtils.getResId("sl_58", resContext, "drawable"),
            LightEffectUtils.getResId("sl_59", resContext, "drawable"),
            LightEffectUtils.getResId("sl_60", resContext, "drawable"),
    };


    /**
     * Every constructor runs super, then initView, so resContext and frameResIds are ready when
     * initView loads frames.
     */
    public NotificationBView(Context context) {
        super(context, null);
        initView();
    }

    public NotificationBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NotificationBView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void cancelAnim() {
        // The guard makes a second cancel write only the log line.
        if (animDrawable != null) {
            // Order is stop, release, detach from the view, then drop the reference.
            animDrawable.stop();
            animDrawable.release();
            setImageDrawable(null);
            animDrawable = null;
            // With the context cleared, the next loadFrames fetches a fresh one before adding
            // frames.
            resContext = null;
        }
        GbaLog.debug("NotificationBView", "NotificationBView cancelAnim end");
    }

    @Override
    public void startAnim(int gradientId) {
        // loadFrames does nothing while a drawable exists, so repeated starts reuse it; after
        // cancelAnim it rebuilds. gradientId is unused.
        loadFrames();
        // loadFrames leaves a drawable assigned whenever it returns normally.
        if (animDrawable != null) {
            setImageDrawable(animDrawable);
            animDrawable.start2();
        }
    }

    @Override
    public void resumeAnim(int gradientId) {
        // Same as startAnim: rebuild only after a cancel, attach, start. gradientId is unused.
        loadFrames();
        if (animDrawable != null) {
            setImageDrawable(animDrawable);
            animDrawable.start2();
        }
    }

    public void loadFrames() {
        // Without this early return, each start would append another full set of frames.
        if (animDrawable != null) {
            return;
        }
        // Only cancelAnim leaves the context null.
        if (resContext == null) {
            resContext = LightEffectUtils.getResContext(GlobalAnimationApplication.getAppContext(),
                    "com.vivo.globalanimation.resources");
        }
        animDrawable = new VirtualLightAnimationDrawable();
        // Hands over the matrices as they are now. If onLayout has not run yet, it supplies the
        // computed values later.
        animDrawable.setMatrices(rotateMatrix, flipMatrix);
        for (int i = 0; i < frameResIds.length; i++) {
            int resId = frameResIds[i];
            // A zero id is logged with its array index, e.g. a failed sl_01 logs 0. addFrame runs
            // for every slot regardless, 60 calls in all.
            if (resId == 0) {
                GbaLog.info("NotificationBView", "load error resId" + i);
            }
            // All frames share the same context and the same value, 30.
            animDrawable.addFrame(resContext, resId, 30);
        }
        animDrawable.setLoopLimit(0);
    }

    /**
     * Called after field initialization from all three constructors. Frames are loaded up front
     * so the drawable exists before the first layout.
     */
    protected void initView() {
        GbaLog.debug("NotificationBView", "NotificationBView init version1.0.0.1, this:"+ this);
        // Fetches a fresh context to replace the one set by the field initializer. The ids in
        // frameResIds came from the earlier context.
        resContext = LightEffectUtils.getResContext(GlobalAnimationApplication.getAppContext(),
                "com.vivo.globalanimation.resources");
        // BitmapFactory decodes that use these options return no bitmap and only report the
        // image's dimensions.
        decodeOptions.inJustDecodeBounds = true;
        // After this call, startAnim only loads frames again if cancelAnim has run.
        loadFrames();
    }

    /**
     * Empty: the audio level does not change this animation.
     */
    @Override
    public void setAudioLevel(int audioLevel) {

    }

    /**
     * Empty: wave data is not used.
     */
    @Override
    public void setWaveData(short[] waveData) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Matrices are rebuilt only when the bounds changed; an unchanged layout only logs.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // Portrait means strictly taller than wide; equal sides use the landscape branch.
            if (viewHeight > viewWidth) {
                // Flip y, move down by h, then turn 180 degrees about the centre: the net effect
                // is (x, y) -> (w - x, y), a horizontal mirror. With w=100, h=200: (10, 50) ->
                // (90, 50).
                flipMatrix.setScale(1.0f, -1.0f);
                flipMatrix.postTranslate(0, viewHeight);
                flipMatrix.postRotate(180, viewWidth / 2.0f, viewHeight / 2.0f);
            } else {
                // Rotate 90 degrees about the origin, then shift right by w: (x, y) -> (w - y, x).
                // With w=200, h=100: (10, 20) -> (180, 10).
                rotateMatrix.setRotate(90, 0, 0);
                rotateMatrix.postTranslate(viewWidth, 0);
                // Flip y, rotate 270 degrees about the origin, then shift by (w, h): (x, y) -> (x,
                // -y) -> (-y, -x) -> (w - y, h - x). With w=200, h=100: (10, 20) -> (180, 90).
                flipMatrix.setScale(1.0f, -1.0f);
                flipMatrix.postRotate(270, 0, 0);
                flipMatrix.postTranslate(viewWidth, viewHeight);
            }
            // After cancelAnim there is no drawable to update; the next loadFrames passes these
            // recomputed matrices itself.
            if (animDrawable != null) {
                animDrawable.setMatrices(rotateMatrix, flipMatrix);
            }
        }
        GbaLog.debug("NotificationBView", "NotificationBView onLayout changed:" + changed + ", mViewWidth:" + viewWidth
                + ", mViewHeight:" + viewHeight);
    }
}
