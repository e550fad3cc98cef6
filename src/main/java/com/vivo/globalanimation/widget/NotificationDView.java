/*
 * Plays a fixed sequence of drawable frames, looked up by name in a separate resource package, as
 * a frame animation inside this view, and orients the frames to the view's shape. Construction
 * resolves the frame ids and the resource context in field initializers, then initView builds the
 * drawable at once through loadFrames. Each layout change recomputes two matrices and hands them
 * to the drawable. startAnim and startAnimatorLoop attach and start the drawable, rebuilding it
 * first if cancelAnim has released it, while audio level and wave data are ignored.
 */
package com.vivo.globalanimation.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.LogHelper;

import com.vivo.globalanimation.GlobalAnimationApplication;

import app.animation.frame.VirtualLightAnimationDrawable;
import app.animation.GbaLog;
import app.animation.LightEffectUtils;

public class NotificationDView extends BaseCommonView {
    private static final String TAG = "NotificationDView";

    /**
     * Null between cancelAnim and the next loadFrames; loadFrames treats a non-null value as
     * already built, so a second start without a cancel reuses the same drawable and its frames.
     */
    private VirtualLightAnimationDrawable animDrawable = null;

    // 资源所在的context
    protected Context resourceContext = LightEffectUtils.getResContext(
            GlobalAnimationApplication.getAppContext(), "com.vivo.globalanimation.resources");

    // 对imageview中的图像进行变换
    // 顺时针旋转90度,并且进行上下翻转
    protected Matrix rotateMatrix = new Matrix();
    protected Matrix flipMatrix = new Matrix();
    /**
     * Last laid-out size, written only when onLayout reports a change; 0 before the first layout.
     */
    protected int viewWidth = 0;
    protected int viewHeight = 0;

    protected BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    public NotificationDView(Context context) {
        super(context, null);
        // initView runs after every field initializer, resIds included, so the frame ids are
        // already resolved when it calls loadFrames.
        initView();
    }

    public NotificationDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NotificationDView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Audio input has no effect on this view; level and wave data are discarded.
     */
    @Override
    public void setAudioLevel(int level) {
    }

    @Override
    public void setWaveData(short[] data) {
    }

    @Override
    public void cancelAnim() {
        // Teardown order: stop playback, call release on the drawable, detach it so the view no
        // longer holds it, then drop the reference. Clearing resourceContext makes loadFrames look
        // the resource package up again on the next start; resIds are not recomputed and keep the
        // ids from construction.
        if (animDrawable != null) {
            animDrawable.stop();
            animDrawable.release();
            this.setImageDrawable(null);
            animDrawable = null;
            resourceContext = null;
        }
        GbaLog.debug(TAG, "NotificationDView cancelAnim end");
    }

    @Override
    public void startAnim(int level) {
        // The level argument is unused; loadFrames returns at once while the drawable exists, so
        // repeated calls only reattach it and call start2 again.
        loadFrames();
        if (animDrawable != null) {
            this.setImageDrawable(animDrawable);
            animDrawable.start2();
        }
    }

    @Override
    public void startAnimatorLoop(int level) {
        // Same path as startAnim: reuse or rebuild the drawable, attach it, call start2.
        loadFrames();
        if (animDrawable != null) {
            this.setImageDrawable(animDrawable);
            animDrawable.start2();
        }
    }

    public void loadFrames() {
        if (animDrawable != null) {
            return;
        }
        animDrawable = new VirtualLightAnimationDrawable();
        if (resourceContext == null) {
            resourceContext = LightEffectUtils.getResContext(GlobalAnimationApplication.getAppContext(),
                    "com.vivo.globalanimation.resources");
        }
        // The drawable receives the same Matrix objects that onLayout edits in place; at this
        // point they hold whatever the last changed layout computed, so a drawable rebuilt after
        // cancelAnim starts from that orientation.
        animDrawable.setMatrices(rotateMatrix, flipMatrix);
        // 生成动画帧
        int i = 0;
        for (int resId : resIds) {
            // A zero id means the name lookup failed; it is only logged with its index (index 4
            // for yl_05) and is still passed to addFrame with the same value 30 as every other
            // frame.
            if (resId == 0) {
                GbaLog.info(TAG, "load error resId " + i);
            }
            animDrawable.addFrame(resourceContext, resId, 30);
            i++;
        }
        // 生成完毕
        animDrawable.setLoopLimit(0);
    }

    protected void initView() {
        GbaLog.debug(TAG, "NotificationDView init version1.0.0.1, this:" + this);
        resourceContext = LightEffectUtils.getResContext(GlobalAnimationApplication.getAppContext(),
                "com.vivo.globalanimation.resources");
        decodeOptions.inJustDecodeBounds = true;
        // Frames are built eagerly so the first layout hands its matrices to the drawable.
        loadFrames();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Matrices are recomputed only when the bounds changed; a relayout at the same size keeps
        // the previous ones.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // Taller than wide: the three flip steps net to a horizontal mirror. With width 100
            // and height 400, (x, y) becomes (x, -y), then (x, 400 - y), and rotating 180 degrees
            // about (50, 200) gives (100 - x, y). rotateMatrix is not touched in this branch and
            // keeps the value from any earlier wide layout, identity if there was none.
            if (viewHeight > viewWidth) {
                // viewHeight > viewWidth表明控件当前为垂直显示
                // 则对imageview中的图像进行镜像变换
                flipMatrix.setScale(1.0f, -1.0f);
                flipMatrix.postTranslate(0.0f, viewHeight);
                flipMatrix.postRotate(180.0f, viewWidth / 2f, viewHeight / 2f);
            } else {
                // 否则当前为水平显示
                // 则对imageview中的图像进行变换:顺时针旋转90度,并且上下翻转
                rotateMatrix.setRotate(90f, 0, 0);
                rotateMatrix.postTranslate(viewWidth, 0);
                flipMatrix.setScale(1.0f, -1.0f);
                flipMatrix.postRotate(270f, 0, 0);
                flipMatrix.postTranslate(viewWidth, viewHeight);
            }
            // The drawable exists from construction on, so it normally gets the new matrices here;
            // after cancelAnim it is null and picks them up in loadFrames instead.
            if (animDrawable != null) {
                animDrawable.setMatrices(rotateMatrix, flipMatrix);
            }
        }
        // Logs the stored size, which still holds the previous values when changed is false.
        LogHelper.appendAndLog(new StringBuilder().append("NotificationDView onLayout changed:").append(changed).append(", mViewWidth:")
                .append(viewWidth).append(", mViewHeight:"), viewHeight, TAG);
    }

    /**
     * Resolved once per instance while fields initialize in textual order: resourceContext is
     * declared above and already set, so every lookup uses it, whereas placing this field above
     * that declaration would pass null. The 59 names yl_01 to yl_59 fix the frame order.
     */
    private int[] resIds = {
        LightEffectUtils.getResId("yl_01", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_02", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_03", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_04", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_05", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_06", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_07", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_08", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_09", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_10", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_11", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_12", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_13", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_14", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_15", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_16", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_17", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_18", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_19", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_20", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_21", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_22", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_23", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_24", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_25", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_26", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_27", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_28", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_29", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_30", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_31", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_32", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_33", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_34", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_35", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_36", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_37", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_38", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_39", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_40", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_41", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_42", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_43", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_44", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_45", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_46", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_47", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_48", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_49", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_50", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_51", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_52", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_53", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_54", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_55", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_56", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_57", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_58", resourceContext, "drawable"),
                LightEffectUtils.getResId("yl_59", resourceContext, "drawable")
    };
}
