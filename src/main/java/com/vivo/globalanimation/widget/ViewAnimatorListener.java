package com.vivo.globalanimation.widget;

import android.animation.Animator;
import android.view.View;

import app.animation.GbaLog;

/**
 * Kind 0 serves a GestureView, any other kind a LightEffectView.
 */
class ViewAnimatorListener implements Animator.AnimatorListener {
    public final int kind;
    final Object target;
    public ViewAnimatorListener(View view, int k) {
        kind = k;
        target = view;
    }

    /**
     * animating is set before the effect starts emitting at the rate a touch-down uses.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        switch(kind) {
            case 0:
                ((GestureView) target).animating = true;
                if (((GestureView) target).particleEffect != null) {
                    ((GestureView) target).particleEffect.setRate(((GestureView) target).deviceType);
                }
                break;
            default:
                GbaLog.info("LightEffectView", "onAnimationStart");
                if (((LightEffectView) target).listener != null) {
                    ((LightEffectView) target).listener.onStart();
                }
                break;
        }
    }

    /**
     * Animator also calls onAnimationEnd after onAnimationCancel, so this runs on cancel too. A
     * gesture whose effect was not released stops emitting, and the light effect is still hidden
     * and reported as ended.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        switch(kind) {
            case 0:
                GbaLog.debug("GestureView", "onAnimationEnd");
                ((GestureView) target).animating = false;
                if (((GestureView) target).particleEffect != null) {
                    ((GestureView) target).particleEffect.setActive(false);
                }
                break;
            // Alpha 0 on the paint and the glow view hides the effect before onEnd is
            // called.
            default:
                GbaLog.debug("LightEffectView", "mAnimatorSet onAnimationEnd");
                ((LightEffectView) target).paint.setAlpha(0);
                if (((LightEffectView) target).glowView != null) {
                    ((LightEffectView) target).glowView.setImageAlpha(0);
                }
                if (((LightEffectView) target).listener != null) {
                    ((LightEffectView) target).listener.onEnd();
                }
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch(kind) {
            case 0:
                ((GestureView) target).animating = false;
                break;
            default:
                GbaLog.debug("LightEffectView", "mLightAnim onAnimationCancel");
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        switch(kind) {
            case 0:

                break;
            default:
                GbaLog.debug("LightEffectView", "mLightAnim onAnimationRepeat");
                break;
        }
    }
}
