/*
 * Draws an animated light border along this view's rounded-rectangle outline, either as a rotating
 * sweep gradient stroked on the path or, for style IDs 2004 and 2005, as a breathing alpha pulse
 * on a glow image child or on a solid stroke. A LightEffectBean passed to startAnim, updateAnim or
 * initData decides the style, colours, alpha, stroke width and timing, and setupAnimators builds
 * the matching animator chain into shared fields. Update listeners write progress and alpha, and
 * dispatchDraw reads them with shader, paint and path to draw each frame. onSizeChanged builds the
 * path from the current size and corner radii and then starts the animation with the stored bean.
 * When the repeat mode is 0 a delayed stop message is posted to the handler, and releaseAnimators
 * cancels running animators on detach or recycle.
 */
package com.vivo.globalanimation.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.hardware.display.DisplayManager;
import android.util.ArraySet;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.ColorStyleBean;
import com.vivo.globalanimation.bean.Config;
import com.vivo.globalanimation.bean.EffectStyleBean;
import com.vivo.globalanimation.bean.LightEffectBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import androidx.constraintlayout.motion.widget.LightEffectStyleUtils;
import animation.AnimationConstants;
import animation.AnimationListener;
import app.animation.ConfigManager;
import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

public class LightEffectView extends FrameLayout {
    private static final String TAG = "LightEffectView";
    /**
     * Message codes for the handler; this view posts only MSG_STOP_ANIM, and the other two are
     * only removed in stopAnim.
     */
    private static final int MSG_STOP_ANIM = 1;
    private static final int MSG_PALETTE_CANCEL = 2;
    private static final int MSG_RECYCLE = 3;
    /**
     * Repeat count used when the bean's count is 0. A ValueAnimator plays count + 1 times, so the
     * 500 ms repeat animator runs 241 × 500 ms = 120.5 s by default.
     */
    private static final int REPEAT_COUNT = 240;
    /**
     * Copied from the bean on start or update; 0 means a delayed stop message is scheduled.
     */
    private int repeatMode = 0;
    private ValueAnimator dismissAnimator;
    private ValueAnimator rotateAnimator;
    AnimatorSet animatorSet;
    Paint paint;
    /**
     * For lamp styles this runs 0 to 1 and becomes the gradient's rotation angle; for breathe
     * styles it is an alpha factor between 0.2 and 1.0.
     */
    private float progress;
    private Shader shader;
    private Matrix matrix;
    /**
     * Set in onSizeChanged and used as the gradient and rotation centre; both are 0 until the
     * first size change.
     */
    private int width, height;
    private LightEffectBean lightEffectBean;
    /**
     * Chooses the drawing and animator branch; 2004 animates only the glow image, 2005 a solid
     * stroke, and any other value the rotating gradient.
     */
    private int styleId;
    private ValueAnimator alphaAnimator;
    LightEffectHandler handler;
    ImageView glowView;
    AnimationListener listener;
    ValueAnimator fadeOutAnimator;
    ValueAnimator fadeInAnimator;
    private ValueAnimator breatheAnimator;
    private ValueAnimator repeatAnimator;
    boolean stopped = false;
    /**
     * The dismiss animation scales the glow's image alpha from this value down to 0.
     */
    int imageAlpha = 0;
    /**
     * Shared counter for every update listener, so a redraw happens only on each frameInterval-th
     * update; with 2 that is every second update.
     */
    int frameCount = 0;
    private int frameInterval = 2;
    private int bottomRadius; // 屏幕底部边框圆角的像素
    private int topRadius; // 屏幕顶部边框圆角的像素
    /**
     * Rounded rectangle rebuilt in onSizeChanged; it is both stroked as the border and used as the
     * clip when clipping is on.
     */
    private Path path;
    /**
     * Set only through initDataWithClip.
     */
    private boolean clipEnabled;
    /**
     * Selects the full-screen glow drawable and the fold radii on folding devices, so it must be
     * set before attach and before the size change to take effect there.
     */
    private boolean fullScreenEffect;

    //View detach时自行释放
    private void releaseAnimators() {
        GbaLog.debug(TAG, "releaseAnim");
        stopped = true;
        // Pending messages are dropped first so a delayed stop cannot reach a view that is being
        // released.
        handler.removeCallbacksAndMessages(null);
        // 停止旋转和亮度动画
        if (animatorSet != null && animatorSet.isRunning()) {
            // Cancel runs before the listeners are removed, so the set's own cancel and end
            // callbacks still fire once.
            animatorSet.cancel();
            animatorSet.removeAllListeners();
            // The rotate animator is reset only inside this branch, that is, only when the main
            // set was running.
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
                rotateAnimator.removeAllUpdateListeners();
                rotateAnimator.removeAllListeners();
            }
            animatorSet = null;
            rotateAnimator = null;
        }
        // 停止消失动画
        if (dismissAnimator != null && dismissAnimator.isRunning()) {
            dismissAnimator.cancel();
            dismissAnimator.removeAllUpdateListeners();
            dismissAnimator.removeAllListeners();
            dismissAnimator = null;
        }
        if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
            fadeOutAnimator.cancel();
            fadeOutAnimator.removeAllUpdateListeners();
            fadeOutAnimator.removeAllListeners();
            fadeOutAnimator = null;
        }
        if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
            fadeInAnimator.cancel();
            fadeInAnimator.removeAllUpdateListeners();
            fadeInAnimator.removeAllListeners();
            fadeInAnimator = null;
        }
        if (repeatAnimator != null && repeatAnimator.isRunning()){
            repeatAnimator.cancel();
            repeatAnimator.removeAllUpdateListeners();
            repeatAnimator.removeAllListeners();
            repeatAnimator = null;
        }
    }

    public LightEffectView(Context context) {
        super(context);
        initView();
    }

    public LightEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LightEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LightEffectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 解析 "a|b|c|d" 格式的颜色参数
     */
    private int[] assembleColor(String colorParams) {
        GbaLog.debug(TAG, "assembleColor, colorParams = " + colorParams);
        int[] colors = {0, 0, 0, 0};
        String[] parts = colorParams.split("\\|");
        if (parts != null && parts.length >= 4) {
            colors[0] = Integer.valueOf(parts[0]);
            colors[1] = Integer.valueOf(parts[1]);
            colors[2] = Integer.valueOf(parts[2]);
            colors[3] = Integer.valueOf(parts[3]);
        } else {
            GbaLog.error(TAG, "notificationParams error!");
        }
        GbaLog.debug(TAG, "assembleColor, color = " + Arrays.toString(colors));
        return colors;
    }

    /**
     * 根据设置中保存的样式与颜色读取灯效颜色，出错时使用默认颜色
     */
    @SuppressLint("SecDev_Quality_DR_24")
    private int[] loadLightEffectColors(int mode) {
        ArrayList<EffectStyleBean> styleList = new ArrayList<>();
        ArrayList<ColorStyleBean> colorList = new ArrayList<>();
        int savedStyleId;
        int colorId;
        String colorParams;
        if (mode == 0) {
            savedStyleId = SettingsUtils.getIncomingCallStyle(GlobalAnimationApplication.getAppContext());
            colorId = SettingsUtils.getIncomingCallColor(GlobalAnimationApplication.getAppContext());
            colorParams = SettingsUtils.getIncomingCallApplyColor(GlobalAnimationApplication.getAppContext());
        } else {
            savedStyleId = SettingsUtils.getNotificationStyle(GlobalAnimationApplication.getAppContext());
            colorId = SettingsUtils.getNotificationColor(GlobalAnimationApplication.getAppContext());
            colorParams = SettingsUtils.getNotificationApplyColor(GlobalAnimationApplication.getAppContext());
        }
        GbaLog.debug(TAG, "getLightEffectData, applyColorParams = " + colorParams);
        GbaLog.debug(TAG, "getLightEffectData mode = " + mode + " , styleId = " + savedStyleId + " , colorId = " + colorId);
        LightEffectStyleUtils.fillEffectStyles(styleList, mode);
        // The style index is looked up outside the try, so the fallback below does not cover it.
        LightEffectStyleUtils.fillColorStyles(colorList, styleList.get(LightEffectStyleUtils.indexOfEffectStyle(styleList, savedStyleId)).getType());
        int[] colors;
        try {
            colors = colorParams != null ? assembleColor(colorParams)
                    : colorList.get(LightEffectStyleUtils.indexOfColorStyle(colorList, colorId)).getColors();
            if (styleId == 2003) {
                colors = colorList.get(LightEffectStyleUtils.indexOfColorStyle(colorList, colorId)).getColors();
            }
        } catch (IndexOutOfBoundsException e) {
            GbaLog.error(TAG, "getLightEffectData error, use default style instead");
            colors = new int[]{0, -10897409, -6274049, 0};
        }
        return colors;
    }

    /**
     * Checks only the main set; a running dismiss animation does not count.
     */
    public boolean isAnimating() {
        return animatorSet != null && animatorSet.isRunning();
    }

    public void recycle() {
        GbaLog.debug(TAG, "recycle");
        releaseAnimators();
    }

    /**
     * Clears the listener; setListener cannot do this because it ignores null.
     */
    public void clearListener() {
        if (listener != null){
            listener = null;
        }
    }

    /**
     * 呼吸动画，StyleID 2004 与 2005 使用
     */
    private void initBreatheAnimator() {
        GbaLog.debug(TAG, "initBreatheAnimator");
        // Pending messages, including an earlier stop, are cleared before the new chain is
        // prepared.
        handler.removeCallbacksAndMessages(null);
        stopped = true;
        if (breatheAnimator != null) {
            breatheAnimator.cancel();
        }
        if (lightEffectBean != null) {
            GbaLog.info(TAG, "LightEffectBeanAlpha:" + (lightEffectBean.getAlpha() * 255));
        }
        if (breatheAnimator == null){
            breatheAnimator = ValueAnimator.ofFloat(0,1.0f);
            breatheAnimator.setDuration(900L);
            breatheAnimator.setInterpolator(new LinearInterpolator());
            breatheAnimator.addUpdateListener(animation -> {
                float alpha = (float) animation.getAnimatedValue();
                if (paint != null && styleId == 2005) {
                    // Alpha is bean alpha × value × 255; bean alpha 0.5 at value 0.6 gives 76.
                    paint.setAlpha((int) (lightEffectBean.getAlpha() * (alpha * 255)));
                }
                if (glowView != null && styleId == 2004){
                    glowView.setImageAlpha((int) (lightEffectBean.getAlpha() * alpha * 255));
                }
                invalidate();
            });
            breatheAnimator.addListener(new BreatheAnimatorListener(this));
        }

        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
        }

        if (fadeOutAnimator == null) {
            fadeOutAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            fadeOutAnimator.addUpdateListener(animation -> {
                // Maps 0..1 to 1.0..0.2; value 0.5 gives progress 0.6.
                progress = 1.0f - ((float) animation.getAnimatedValue()) * 0.8f;
                if (paint != null && styleId == 2005) {
                    // Alpha and redraw are applied only on every frameInterval-th update, which
                    // halves the invalidations.
                    if ((++frameCount) % frameInterval == 0) {
                        if (lightEffectBean != null) {
                            paint.setAlpha((int) (lightEffectBean.getAlpha() * progress * 255));
                        } else {
                            paint.setAlpha((int) (progress * 100 * 255));
                        }
                        invalidate();
                    }
                }
                if (glowView != null && styleId == 2004){
                    if ((++frameCount) % frameInterval == 0) {
                        if (lightEffectBean != null) {
                            glowView.setImageAlpha((int) (lightEffectBean.getAlpha() * progress * 255));
                        } else {
                            glowView.setImageAlpha((int) (progress * 100 * 255));
                        }
                        invalidate();
                    }
                }
            });
            fadeOutAnimator.addListener(new BreatheInListener(this));
            fadeOutAnimator.setInterpolator(new PathInterpolator(0.33f,0.0f,0.67f,1.0f));
            fadeOutAnimator.setDuration(900L);
        }
        if (fadeInAnimator == null) {
            fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            fadeInAnimator.addUpdateListener(animation -> {
                // Maps 0..1 to 0.2..1.0, the reverse of the fade-out range, so the two meet at 0.2
                // and 1.0.
                progress = 0.8f * (float) animation.getAnimatedValue() + 0.2f;
                if (paint != null && styleId == 2005) {
                    if ((++frameCount) % frameInterval == 0) {
                        if (lightEffectBean != null) {
                            paint.setAlpha((int) (lightEffectBean.getAlpha() * progress * 255));
                        } else {
                            paint.setAlpha((int) (progress * 100 * 255));
                        }
                        invalidate();
                    }
                }
                if (glowView != null && styleId == 2004){
                    if ((++frameCount) % frameInterval == 0) {
                        if (lightEffectBean != null) {
                            glowView.setImageAlpha((int) (lightEffectBean.getAlpha() * progress * 255));
                        } else {
                            glowView.setImageAlpha((int) (progress * 100 * 255));
                        }
                        invalidate();
                    }
                }
            });
            fadeInAnimator.setInterpolator(new PathInterpolator(0.33f,0.0f,0.67f,1.0f));
            fadeInAnimator.setDuration(900L);
            fadeInAnimator.addListener(new BreatheOutListener(this));
        }
        // Listeners are removed before cancel so the old set's end callback does not reach code
        // meant for the set that replaces it.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        if (repeatAnimator != null) {
            repeatAnimator.removeAllListeners();
            repeatAnimator.cancel();
        }
        // The set and the repeat animator are made fresh on each call, while the breathe and fade
        // animators are reused.
        animatorSet = new AnimatorSet();
        repeatAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        if (repeatAnimator != null) {
            GbaLog.info(TAG, "repeatCount" + lightEffectBean.getRepeatCount());
            if (lightEffectBean != null && lightEffectBean.getRepeatCount() != 0) {
                // A count of 3 gives 4 runs of 500 ms, which is 2 s.
                repeatAnimator.setRepeatCount(lightEffectBean.getRepeatCount());
            } else {
                repeatAnimator.setRepeatCount(REPEAT_COUNT);
            }
            repeatAnimator.setRepeatMode(ValueAnimator.RESTART);
            repeatAnimator.setDuration(500L);
            repeatAnimator.addListener(new LogAnimatorListener(this));
        }
        // Both start together, and the set ends when the longer of the two ends, usually the
        // repeat animator.
        animatorSet.play(breatheAnimator).with(repeatAnimator);
        animatorSet.addListener(new AnimatorSetListener(this));
    }
    /**
     * startAnim、initData中使用
     * 2004 与 2005 使用呼吸动画，其余样式使用旋转灯效动画
     */
    private void setupAnimators() {
        if (styleId == 2004){
            if (glowView != null){
                if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen() && fullScreenEffect) {
                    glowView.setImageResource(R.drawable.fullscreen_glow_power_lamp);
                    GbaLog.info(TAG, "mGlowView = false");
                } else {
                    glowView.setImageResource(R.drawable.glow_power_lamp);
                }
            }
            initBreatheAnimator();
        } else if (styleId == 2005){
            if (glowView != null){
                glowView.setVisibility(GONE);
            }
            initBreatheAnimator();
        } else {
            if (glowView != null){
                if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen() && fullScreenEffect) {
                    glowView.setImageResource(R.drawable.fullscreen_glow_power_lamp);
                    GbaLog.info(TAG, "mGlowView = false");
                } else {
                    glowView.setImageResource(R.drawable.glow_power_lamp);
                }
            }
            initLampAnimator();
        }
    }

    /**
     * setupAnimators中使用
     * 渐入 + 旋转灯效动画，非 2004/2005 样式使用
     */
    private void initLampAnimator() {
        GbaLog.debug(TAG, "initLampAnimator");
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        if (alphaAnimator == null) {
            alphaAnimator = ValueAnimator.ofFloat(0, 1.0f);
            alphaAnimator.setDuration(250L);
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.addUpdateListener(animation -> {
                float alpha = (float) animation.getAnimatedValue();
                if (lightEffectBean != null) {
                    // Bean alpha 0.8 at value 0.5 gives 102.
                    paint.setAlpha((int) (lightEffectBean.getAlpha() * (alpha * 255)));
                } else {
                    paint.setAlpha((int) (alpha * 255 * 100));
                }
                // Only style 2000 fades the glow image in with the border.
                if (glowView != null && styleId == 2000){
                    glowView.setImageAlpha((int) (alpha * 255));
                }
            });
        }
        if (rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            rotateAnimator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                // progress updates on every frame, but a redraw happens only every
                // frameInterval-th frame.
                if ((++frameCount) % frameInterval == 0) {
                    invalidate();
                }
            });
            rotateAnimator.addListener(new LightEffectAnimatorListener(this));
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setDuration(2000L);
        }
        animatorSet.play(alphaAnimator).with(rotateAnimator);
        animatorSet.addListener(new ViewAnimatorListener(this, 1));
    }

    /**
     * 开始灯效动画
     */
    public void startAnim(LightEffectBean bean) {
        GbaLog.debug(TAG, "startAnim" + " bean = " + bean);
        lightEffectBean = bean;
        if (lightEffectBean == null) {
            GbaLog.error(TAG, "Light effect data error!");
            return;
        }
        repeatMode = lightEffectBean.getRepeatMode();
        styleId = lightEffectBean.getStyleId();
        // This must run before the lamp branch below, because it creates the rotate animator that
        // the branch configures.
        setupAnimators();

        if (styleId == 2000 || styleId == 2004) {
            if (glowView == null){
                GbaLog.debug(TAG, "startAnim : null == mGlowView");
                // Looked up here when startAnim runs before onAttachedToWindow has set the field.
                glowView = findViewById(R.id.glow);
            }
            glowView.setVisibility(VISIBLE);
            // Index 1 of the colours is used as the tint, so the bean needs at least two colours
            // for styles 2000 and 2004.
            glowView.setColorFilter(lightEffectBean.getColors()[1]);
            glowView.setImageAlpha((int) (lightEffectBean.getAlpha() * 255));
        } else {
            if (glowView != null) {
                glowView.setVisibility(GONE);
            }
        }

        if (styleId != 2004){
            if (styleId == 2005){
                paint.setAlpha((int) (lightEffectBean.getAlpha() * 255));
                paint.setColor(lightEffectBean.getColors()[1]);
                paint.setStrokeWidth(lightEffectBean.getPaintWidth());
                paint.setShader(null);
            } else {
                paint.setAlpha((int) (lightEffectBean.getAlpha() * 255));
                rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
                GbaLog.info(TAG, "repeatCount" + lightEffectBean.getRepeatCount());
                if (lightEffectBean != null && lightEffectBean.getRepeatCount() != 0) {
                    rotateAnimator.setRepeatCount(lightEffectBean.getRepeatCount());
                } else {
                    rotateAnimator.setRepeatCount(REPEAT_COUNT);
                }
                // The cycle time is the length of one full turn; each repeat restarts from 0°.
                rotateAnimator.setDuration(lightEffectBean.getCycleTime());
                // Missing colours are loaded from settings for the bean's mode before the gradient
                // is built.
                if (lightEffectBean.getColors() == null) {
                    GbaLog.debug(TAG, "Light mLightEffectBean getColors() ==null");
                    lightEffectBean.setColors(loadLightEffectColors(lightEffectBean.getMode()));
                }
                try {
                    // The gradient is centred on the last measured size. A SweepGradient
                    // constructor error, such as positions whose length differs from the colours,
                    // is logged and leaves the previous shader in place.
                    shader = new SweepGradient(width / 2.0f, height / 2.0f,
                            lightEffectBean.getColors(),
                            lightEffectBean.getPositions());
                    paint.setStrokeWidth(lightEffectBean.getPaintWidth());
                    paint.setShader(shader);
                } catch (Exception e) {
                    GbaLog.error(TAG, "SweepGradient error");
                }
            }
            GbaLog.debug(TAG, "AnimatorSet.start");
            animatorSet.start();
        } else {
            GbaLog.debug(TAG, "AnimatorSet.start");
            animatorSet.start();
        }
        if (handler != null) {
            if (handler.hasMessages(MSG_STOP_ANIM)) {
                handler.removeMessages(MSG_STOP_ANIM);
            }
            // 只有在重复模式为0的情况下，才需要主动发送消息关闭动画
            if (repeatMode == 0) {
                // Breathe styles get 900 ms more, one extra fade phase; a duration of 3000 posts
                // the stop at 3900 ms.
                int delay = 0;
                if (styleId == 2004 || styleId == 2005){
                    delay = 900;
                }
                GbaLog.debug(TAG, "sendEmptyMessageDelayed MSG_STOP_ANIM duration = " + (lightEffectBean.getDuration() + delay));
                handler.sendEmptyMessageDelayed(MSG_STOP_ANIM, lightEffectBean.getDuration() + delay);
            }
        }
    }


    /**
     * With needDismiss, the paint and glow alpha fade to 0 over 600 ms while the main set keeps
     * running. Without it, a running main set is cancelled at once.
     */
    public void stopAnim(boolean needDismiss) {
        GbaLog.debug(TAG, "stopAnim");
        stopped = true;
        //移除上一次的停止消息
        if (handler != null && handler.hasMessages(MSG_STOP_ANIM)) {
            GbaLog.debug(TAG, "Remove MSG_STOP_ANIM!");
            handler.removeMessages(MSG_STOP_ANIM);
        }

        if (handler != null) {
            if (handler.hasMessages(MSG_RECYCLE)) {
                handler.removeMessages(MSG_RECYCLE);
            }
            if (handler.hasMessages(MSG_PALETTE_CANCEL)) {
                handler.removeMessages(MSG_PALETTE_CANCEL);
            }
        }

        // Running fades are cancelled so their updates do not fight the dismiss alpha.
        if (fadeOutAnimator != null && fadeOutAnimator.isRunning())
            fadeOutAnimator.cancel();
        if (fadeInAnimator != null && fadeInAnimator.isRunning())
            fadeInAnimator.cancel();

        if (needDismiss) {
            // The dismiss animator is created once and restarted on later calls.
            if (dismissAnimator == null) {
                dismissAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                dismissAnimator.setDuration(600L);
                dismissAnimator.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.67f, 1.0f));
                dismissAnimator.addUpdateListener(animation -> {
                    float value = (float) animation.getAnimatedValue();
                    if (lightEffectBean != null) {
                        paint.setAlpha((int) (lightEffectBean.getAlpha() * (255 * value)));
                    } else {
                        GbaLog.debug(TAG, "dismissAnim mLightEffectBean ==null");
                        paint.setAlpha((int) (255 * value * 100));
                    }
                    if (glowView != null && (styleId == 2000 || styleId == 2004)) {
                        glowView.setImageAlpha((int) (value * imageAlpha));
                    }
                    invalidate();
                });
                dismissAnimator.addListener(new AlphaExitListener(this));
            }
            dismissAnimator.start();
        } else {
            if (animatorSet != null && animatorSet.isRunning()) {
                if (dismissAnimator != null) {
                    dismissAnimator.cancel();
                }
                animatorSet.cancel();
            }
        }
    }

    /**
     * Changes alpha, colour, stroke and shader in place, with no call to setupAnimators and no
     * restart, so the running animators keep the kind chosen at the last start. The stop is
     * rescheduled without the 900 ms breathe extra that startAnim adds.
     */
    public void updateAnim(LightEffectBean bean) {
        GbaLog.info(TAG, "updateAnim" + " bean = " + bean);
        stopped = false;
        lightEffectBean = bean;
        if (lightEffectBean == null) {
            GbaLog.error(TAG, "Light effect data error!");
            return;
        }
        repeatMode = lightEffectBean.getRepeatMode();
        styleId = lightEffectBean.getStyleId();

        if (styleId == 2000 || styleId == 2004) {
            if (glowView != null) {
                glowView.setColorFilter(lightEffectBean.getColors()[1]);
                // Both 2000 and 2004 start from 255 each time, so repeated calls do not compound.
                glowView.setImageAlpha((int) (lightEffectBean.getAlpha() * 255));
            }
        }

        if (styleId != 2004){
            if (styleId == 2005){
                // The new alpha is taken from 255, so repeated updates do not compound.
                int currentAlpha = (int) (255 * lightEffectBean.getAlpha());
                paint.setAlpha(currentAlpha);
                paint.setColor(lightEffectBean.getColors()[1]);
                paint.setStrokeWidth(lightEffectBean.getPaintWidth());
                paint.setShader(null);
            } else {
                paint.setAlpha((int) (lightEffectBean.getAlpha() * 255));
                if (lightEffectBean.getColors() == null) {
                    lightEffectBean.setColors(loadLightEffectColors(lightEffectBean.getMode()));
                    GbaLog.debug(TAG, "Light mLightEffectBean getColors() ==null");
                }
                try{
                    // The gradient is rebuilt from the new colours around the current centre;
                    // dispatchDraw sets the rotation on it each frame.
                    shader = new SweepGradient(width / 2.0f, height / 2.0f,
                            lightEffectBean.getColors(),
                            lightEffectBean.getPositions());
                    paint.setStrokeWidth(lightEffectBean.getPaintWidth());
                    paint.setShader(shader);
                } catch (Exception e) {
                    GbaLog.error(TAG, "SweepGradient error");
                }
            }
        }
        if (handler != null) {
            if (handler.hasMessages(MSG_STOP_ANIM)) {
                handler.removeMessages(MSG_STOP_ANIM);
            }
            // 只有在重复模式为0的情况下，才需要主动发送消息关闭动画
            if (repeatMode == 0) {
                GbaLog.debug(TAG, "sendEmptyMessageDelayed MSG_STOP_ANIM duration = " + lightEffectBean.getDuration());
                handler.sendEmptyMessageDelayed(MSG_STOP_ANIM, lightEffectBean.getDuration());
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        app.animation.ReflectHelper.setNightMode(canvas, 0);
        if (clipEnabled) {
            canvas.clipPath(path);
        }

        //画边框呼吸效果
        if (styleId == 2005){
            // Style 2005 strokes the path with the paint's colour and alpha, with no rotation.
            canvas.drawPath(path, paint);
            return;
        }

        // Nothing more is drawn before a gradient exists or for glow-only style 2004.
        if (shader == null || 2004 == styleId) {
            return;
        }
        // progress 0.25 rotates the gradient 90° about the view centre.
        matrix.setRotate(progress * 360, width / 2.0f, height / 2.0f);
        shader.setLocalMatrix(matrix);
        // The shader is attached again because the 2005 branch of start or update sets it to null.
        paint.setShader(shader);
        canvas.drawPath(path, paint);
    }

    public int getCurrentRepeatMode() {
        return repeatMode;
    }

    /**
     * A null argument is ignored; use clearListener to drop the listener.
     */
    public void setListener(AnimationListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setFullScreenEffect(boolean state) {
        fullScreenEffect = state;
    }

    /**
     * Hides the effect and pauses its main set while suspended; resuming shows it and goes on
     * from where it paused.
     */
    public void setSuspended(boolean suspended) {
        GbaLog.debug(TAG, "setSuspended, suspended = " + suspended);
        setVisibility(suspended ? INVISIBLE : VISIBLE);
        if (animatorSet != null) {
            if (suspended) {
                animatorSet.pause();
            } else {
                animatorSet.resume();
            }
        }
    }

    /**
     * A default bean with style ID 2002 and repeat mode 0 is set, so a size change before any
     * caller bean still starts a timed animation. Corner radii come from the loaded config, or 105
     * and 110 when it has none. On multi-display devices they are scaled by the ratio of the
     * smallest supported resolution to the physical width.
     */
    public void initView() {
        handler = new LightEffectHandler(this);
        lightEffectBean = new LightEffectBean(2002,
                AnimationConstants.defaultTints, 100.0f,
                24, 2000,
                AnimationConstants.scaleFactors,
                2000);
        lightEffectBean.setRepeatMode(0);
        lightEffectBean.setRepeatCount(REPEAT_COUNT);


        // The custom config is loaded once when it is not there yet, before it is read below.
        if (AnimationConstants.config.getSettingLightEffect() == null) {
            ConfigManager.loadCustomConfig();
        }

        int dnRadius = 105;
        int upRadius = 110;
        Config.SettingLightEffectBean data = AnimationConstants.config.getSettingLightEffect();

        if (data == null) {
            GbaLog.info(TAG, "null of SettingLightEffectBean");
        } else {
            dnRadius = Integer.valueOf(data.getScreenBottomCorner());
            upRadius = Integer.valueOf(data.getScreenTopCorner());
            GbaLog.info(TAG, "dnRadius = " + dnRadius + "upRadius =" + upRadius);
            if (VivoUtils.isMultiDisplay(GlobalAnimationApplication.getAppContext())) {
                List<Integer> resolutionsList = new ArrayList<>();
                ArraySet<Integer> sr = VivoUtils.getSupportedResolutions(GlobalAnimationApplication.getAppContext());
                // Copied and sorted ascending, so index 0 is the smallest supported resolution.
                if (sr.size() > 0) {
                    for (Integer r : sr) {
                        resolutionsList.add(r);
                    }
                }
                Collections.sort(resolutionsList);
                if (resolutionsList.size() > 0) {
                    int min = resolutionsList.get(0);
                    DisplayManager mDisplayManager = GlobalAnimationApplication.getAppContext().getSystemService(DisplayManager.class);
                    Display limitDisplay = mDisplayManager.getDisplay(Display.DEFAULT_DISPLAY);
                    Display.Mode mode = limitDisplay.getMode();
                    int limitWidth = mode.getPhysicalWidth();
                    // 按最小分辨率与物理宽度的比例缩放圆角
                    if (min != limitWidth) {
                        try {
                            // The quotient is rounded half up to two decimals, so
                            // 1080/1600 = 0.675 becomes 0.68.
                            BigDecimal bigDecimal = BigDecimal.valueOf(min).divide(BigDecimal.valueOf(limitWidth), 2, RoundingMode.HALF_UP);
                            BigDecimal factor = bigDecimal.setScale(2);
                            // The result keeps the radius's scale of 0, so it is rounded half up
                            // to an int: with factor 0.75, 105 gives 140 and 110 gives 146.67,
                            // which becomes 147.
                            dnRadius = BigDecimal.valueOf(dnRadius).divide(factor, RoundingMode.HALF_UP).intValue();
                            upRadius = BigDecimal.valueOf(upRadius).divide(factor, RoundingMode.HALF_UP).intValue();
                        } catch (Exception e) {
                            dnRadius = Integer.valueOf(data.getScreenBottomCorner());
                            upRadius = Integer.valueOf(data.getScreenTopCorner());
                            GbaLog.error(TAG, "getResolution e");
                        }
                        GbaLog.info(TAG, "dnRadius2 = " + dnRadius + "upRadius2 =" + upRadius);
                    }
                }
            }
        }
        // The stroke starts at 20 px, and onSizeChanged reduces it to 16 px on folding devices.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20.0f);
        bottomRadius = dnRadius;
        topRadius = upRadius;
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.ADD);
        path = new Path();
        matrix = new Matrix();
        app.animation.ReflectHelper.setNightMode(this, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GbaLog.debug(TAG, "onAttachedToWindow");
        glowView = findViewById(R.id.glow);
        ((RoundRectImageView) glowView).setFullScreenEffect(fullScreenEffect);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GbaLog.debug(TAG, "onDetachedFromWindow");
        releaseAnimators();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int index = 0, count = getChildCount(); index < count; index++) {
            final View child = getChildAt(index);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        GbaLog.debug(TAG, "onSizeChanged");
        width = w;
        height = h;
        path.reset();
        if (VivoUtils.isDeviceFold()){
            paint.setStrokeWidth(16.0f);
            if (VivoUtils.isTallScreen()){
                if (fullScreenEffect) {
                    bottomRadius = (int) getResources().getDimension(R.dimen.fold_radius);
                    topRadius =  (int) getResources().getDimension(R.dimen.fold_radius);
                } else {
                    bottomRadius = (int) getResources().getDimension(R.dimen.origin_radius);
                    topRadius = (int) getResources().getDimension(R.dimen.origin_radius);
                }
            } else {
                if (fullScreenEffect) {
                    bottomRadius = (int) getResources().getDimension(R.dimen.fullfold_radius);
                    topRadius = (int) getResources().getDimension(R.dimen.fullfold_radius);
                } else {
                    bottomRadius = (int) getResources().getDimension(R.dimen.origin_radius);
                    topRadius = (int) getResources().getDimension(R.dimen.origin_radius);
                }
            }
        }
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius}, Path.Direction.CCW);
        startAnim(lightEffectBean);
    }

    /**
     * Prepares the animators for the bean's style without starting them; repeatMode is not
     * updated, and the start comes from startAnim or the next size change.
     */
    public void initData(LightEffectBean bean) {
        GbaLog.info(TAG, "initData data = " + bean);
        lightEffectBean = bean;
        if (lightEffectBean == null) {
            GbaLog.error(TAG, "Light effect data error!");
            return;
        }
        styleId = lightEffectBean.getStyleId();
        setupAnimators();
    }
    /**
     * The clip flag is set before initData, and the next dispatchDraw clips to the path.
     */
    public void initDataWithClip(LightEffectBean bean, boolean enable) {
        clipEnabled = enable;
        initData(bean);
    }
}
