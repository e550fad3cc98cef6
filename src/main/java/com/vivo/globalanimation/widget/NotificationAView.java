/*
 * Plays a looping frame-by-frame light animation in an image view, using drawables looked up by
 * name in a separate resources package. Field initializers resolve 60 frame ids once. initView
 * then calls loadFrames, which builds a VirtualLightAnimationDrawable from those frames and the
 * view's two Matrix objects. onLayout recomputes those matrices from the view's size and passes
 * them to the drawable again. startAnim and resumeAnim attach the drawable and start it;
 * cancelAnim stops it, releases it and drops it along with the resource context, so the next start
 * rebuilds both through loadFrames.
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

public class NotificationAView extends BaseCommonView {

    /**
     * Null until loadFrames runs, and null again after cancelAnim. loadFrames treats null as its
     * signal to build a fresh drawable, so frames are never appended twice to the same instance.
     */
    private VirtualLightAnimationDrawable animDrawable = null;

    /**
     * Must stay declared above frameResIds. Field initializers run in textual order, and the id
     * lookups below read this context, so if it were moved lower they would see null.
     */
    protected Context resContext = LightEffectUtils.getResContext(GlobalAnimationApplication.getAppContext(),
            "com.vivo.globalanimation.resources");
    /**
     * Both matrices are rewritten in place by onLayout. rotateMatrix is set only in the landscape
     * branch, so a portrait layout leaves it as identity, or as whatever an earlier landscape
     * layout set.
     */
    protected Matrix rotateMatrix = new Matrix();
    protected Matrix flipMatrix = new Matrix();
    protected int viewWidth = 0;
    protected int viewHeight = 0;

    protected BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /**
     * Built once per instance, after super() returns and before initView runs. The ids survive
     * cancelAnim, so a rebuilt drawable reuses them with a newly fetched context. loadFrames
     * treats an id of 0 as a failed lookup.
     */
    private int[] frameResIds = {
            LightEffectUtils.getResId("jg_01", resContext, "drawable"),
            LightEffectUtils.getResId("jg_02", resContext, "drawable"),
            LightEffectUtils.getResId("jg_03", resContext, "drawable"),
            LightEffectUtils.getResId("jg_04", resContext, "drawable"),
            LightEffectUtils.getResId("jg_05", resContext, "drawable"),
            LightEffectUtils.getResId("jg_06", resContext, "drawable"),
            LightEffectUtils.getResId("jg_07", resContext, "drawable"),
            LightEffectUtils.getResId("jg_08", resContext, "drawable"),
            LightEffectUtils.getResId("jg_09", resContext, "drawable"),
            LightEffectUtils.getResId("jg_10", resContext, "drawable"),
            LightEffectUtils.getResId("jg_11", resContext, "drawable"),
            LightEffectUtils.getResId("jg_12", resContext, "drawable"),
            LightEffectUtils.getResId("jg_13", resContext, "drawable"),
            LightEffectUtils.getResId("jg_14", resContext, "drawable"),
            LightEffectUtils.getResId("jg_15", resContext, "drawable"),
            LightEffectUtils.getResId("jg_16", resContext, "drawable"),
            LightEffectUtils.getResId("jg_17", resContext, "drawable"),
            LightEffectUtils.getResId("jg_18", resContext, "drawable"),
            LightEffectUtils.getResId("jg_19", resContext, "drawable"),
            LightEffectUtils.getResId("jg_20", resContext, "drawable"),
            LightEffectUtils.getResId("jg_21", resContext, "drawable"),
            LightEffectUtils.getResId("jg_22", resContext, "drawable"),
            LightEffectUtils.getResId("jg_23", resContext, "drawable"),
            LightEffectUtils.getResId("jg_24", resContext, "drawable"),
            LightEffectUtils.getResId("jg_25", resContext, "drawable"),
            LightEffectUtils.getResId("jg_26", resContext, "drawable"),
            LightEffectUtils.getResId("jg_27", resContext, "drawable"),
            LightEffectUtils.getResId("jg_28", resContext, "drawable"),
            LightEffectUtils.getResId("jg_29", resContext, "drawable"),
            LightEffectUtils.getResId("jg_30", resContext, "drawable"),
            LightEffectUtils.getResId("jg_31", resContext, "drawable"),
            LightEffectUtils.getResId("jg_32", resContext, "drawable"),
            LightEffectUtils.getResId("jg_33", resContext, "drawable"),
            LightEffectUtils.getResId("jg_34", resContext, "drawable"),
            LightEffectUtils.getResId("jg_35", resContext, "drawable"),
            LightEffectUtils.getResId("jg_36", resContext, "drawable"),
            LightEffectUtils.getResId("jg_37", resContext, "drawable"),
            LightEffectUtils.getResId("jg_38", resContext, "drawable"),
            LightEffectUtils.getResId("jg_39", resContext, "drawable"),
            LightEffectUtils.getResId("jg_40", resContext, "drawable"),
            LightEffectUtils.getResId("jg_41", resContext, "drawable"),
            LightEffectUtils.getResId("jg_42", resContext, "drawable"),
            LightEffectUtils.getResId("jg_43", resContext, "drawable"),
            LightEffectUtils.getResId("jg_44", resContext, "drawable"),
            LightEffectUtils.getResId("jg_45", resContext, "drawable"),
            LightEffectUtils.getResId("jg_46", resContext, "drawable"),
            LightEffectUtils.getResId("jg_47", resContext, "drawable"),
            LightEffectUtils.getResId("jg_48", resContext, "drawable"),
            LightEffectUtils.getResId("jg_49", resContext, "drawable"),
            LightEffectUtils.getResId("jg_50", resContext, "drawable"),
            LightEffectUtils.getResId("jg_51", resContext, "drawable"),
            LightEffectUtils.getResId("jg_52", resContext, "drawable"),
            LightEffectUtils.getResId("jg_53", resContext, "drawable"),
            LightEffectUtils.getResId("jg_54", resContext, "drawable"),
            LightEffectUtils.getResId("jg_55", resContext, "drawable"),
            LightEffectUtils.getResId("jg_56", resContext, "drawable"),
            LightEffectUtils.getResId("jg_57", resContext, "drawable"),
            LightEffectUtils.getResId("jg_58", resContext, "drawable"),
            LightEffectUtils.getResId("jg_59", resContext, "drawable"),
            LightEffectUtils.getResId("jg_60", resContext, "drawable"),
    };

    /**
     * Each constructor calls super first and then initView, so every field above is already
     * initialized when initView fetches the context and builds the drawable.
     */
    public NotificationAView(Context context) {
        super(context, null);
        initView();
    }

    public NotificationAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NotificationAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void cancelAnim() {
        // When no drawable exists, a call only writes the log line, so repeated cancels do nothing
        // more.
        if (animDrawable != null) {
            // Order is stop, release, detach from the view with setImageDrawable(null), then drop
            // the reference.
            animDrawable.stop();
            animDrawable.release();
            setImageDrawable(null);
            animDrawable = null;
            // Clearing the context makes loadFrames fetch a new one on the next start or resume.
            resContext = null;
        }
        GbaLog.debug("NotificationAView", "NotificationAView cancelAnim end");
    }

    @Override
    public void startAnim(int gradientId) {
        // loadFrames returns at once while a drawable exists, so repeated starts reuse the loaded
        // frames; after cancelAnim it builds a new one. gradientId is not read.
        loadFrames();
        // loadFrames assigns a drawable whenever it returns normally, so this branch runs after
        // it.
        if (animDrawable != null) {
            setImageDrawable(animDrawable);
            animDrawable.start2();
        }
    }

    @Override
    public void resumeAnim(int gradientId) {
        // Same sequence as startAnim: rebuild only if cancelled, reattach, start. gradientId is
        // not read here either.
        loadFrames();
        if (animDrawable != null) {
            setImageDrawable(animDrawable);
            animDrawable.start2();
        }
    }

    public void loadFrames() {
        // This check is the only thing that keeps a second call from appending frames to a
        // drawable that already has them.
        if (animDrawable != null) {
            return;
        }
        // The context is null only after cancelAnim has cleared it.
        if (resContext == null) {
            resContext = LightEffectUtils.getResContext(GlobalAnimationApplication.getAppContext(),
                    "com.vivo.globalanimation.resources");
        }
        animDrawable = new VirtualLightAnimationDrawable();
        // Gives the drawable the current matrices. If layout has already happened, they hold the
        // computed values; otherwise onLayout passes them again once it computes them.
        animDrawable.setMatrices(rotateMatrix, flipMatrix);
        for (int i = 0; i < frameResIds.length; i++) {
            int resId = frameResIds[i];
            // A zero id is logged by its array index, so a failure on jg_01 logs resId=0. addFrame
            // is still called for that entry, once per array slot, 60 calls in all.
            if (resId == 0) {
                GbaLog.info("NotificationAView", "load error resId=" + i);
            }
            // Every frame gets the same value, 30, and the same resource context.
            animDrawable.addFrame(resContext, resId, 30);
        }
        animDrawable.setLoopLimit(0);
    }

    /**
     * Runs from every constructor, after the field initializers. Loading frames here makes sure
     * animDrawable exists before the first onLayout, which attaches the matrices to it.
     */
    protected void initView() {
        GbaLog.debug("NotificationAView", "NotificationAView init version1.0.0.1, this:"+ this);
        // Replaces the context fetched by the field initializer with a fresh one. frameResIds was
        // already built from the earlier context.
        resContext = LightEffectUtils.getResContext(GlobalAnimationApplication.getAppContext(),
                "com.vivo.globalanimation.resources");
        // With inJustDecodeBounds set, a BitmapFactory decode that uses these options returns no
        // bitmap and fills only the out-width and out-height fields.
        decodeOptions.inJustDecodeBounds = true;
        // Building the drawable during construction means startAnim only loads again after a
        // cancel.
        loadFrames();
    }

    /**
     * Empty: the audio level has no effect on this frame animation.
     */
    @Override
    public void setAudioLevel(int audioLevel) {
    }

    /**
     * Empty: wave samples are ignored as well.
     */
    @Override
    public void setWaveData(short[] waveData) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The matrices are recomputed only when the bounds changed; otherwise the earlier values
        // stay and only the log line runs.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // The portrait branch needs the view to be strictly taller than it is wide; a square
            // view takes the else branch.
            if (viewHeight > viewWidth) {
                // Scale by (1, -1), move down by the height, then turn 180 degrees about the
                // centre: (x, y) -> (x, -y) -> (x, h - y) -> (w - x, y), a left-right mirror.
                // Example with w=100, h=200: (10, 50) -> (90, 50).
                flipMatrix.setScale(1.0f, -1.0f);
                flipMatrix.postTranslate(0, viewHeight);
                flipMatrix.postRotate(180, viewWidth / 2.0f, viewHeight / 2.0f);
            } else {
                // Rotate 90 degrees about the origin, then shift right by the width: (x, y) ->
                // (-y, x) -> (w - y, x). Example with w=200, h=100: (10, 20) -> (180, 10).
                rotateMatrix.setRotate(90, 0, 0);
                rotateMatrix.postTranslate(viewWidth, 0);
                // Mirror y, rotate 270 degrees about the origin, then shift by (w, h): (x, y) ->
                // (x, -y) -> (-y, -x) -> (w - y, h - x). Example with w=200, h=100: (10, 20) ->
                // (180, 90).
                flipMatrix.setScale(1.0f, -1.0f);
                flipMatrix.postRotate(270, 0, 0);
                flipMatrix.postTranslate(viewWidth, viewHeight);
            }
            // Passes the recomputed matrices on. After cancelAnim the drawable is null, and
            // loadFrames hands these same values over when it rebuilds.
            if (animDrawable != null) {
                animDrawable.setMatrices(rotateMatrix, flipMatrix);
            }
        }
        GbaLog.debug("NotificationAView", "NotificationAView onLayout changed:" + changed + ", mViewWidth:" + viewWidth
                + ", mViewHeight:" + viewHeight);
    }
}
