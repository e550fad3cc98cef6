/*
 * Reapplies a saved instance-state Bundle to the light effect style screen once its views exist.
 * It restores the tab selection, effect page and temporary position, colour list, slider values,
 * colour selection, apply button state and, on folding devices, the preview animation. It reads
 * and writes the activity's fields directly, so the order matters: positions are settled before
 * the page and colour views that use them. Missing keys fall back to defaults, mostly 0.
 */
package com.vivo.globalanimation.settings;

import android.os.Bundle;
import android.os.FtBuild;
import android.view.View;

import com.vivo.globalanimation.bean.EffectStyleBean;
import com.vivo.globalanimation.bean.LightEffectBean;

import app.animation.VivoUtils;
import app.animation.GbaLog;

class LightEffectRestoreRunnable implements Runnable {
    final LightEffectStyleSettingsActivity activity;
    final int tabIndex;
    final Bundle savedState;

    LightEffectRestoreRunnable(LightEffectStyleSettingsActivity activity, int tabIndex, Bundle bundle) {
        this.activity = activity;
        this.tabIndex = tabIndex;
        this.savedState = bundle;
    }

    @Override
    public void run() {
        if (this.activity.mTabAdapter != null) {
            this.activity.mTabAdapter.setSelectedPosition(this.tabIndex);
        }
        // The tab's view is swapped in only when mViewList has an entry at tabIndex and the
        // container exists. Otherwise the container keeps what it shows.
        if (this.activity.mViewList != null && this.activity.mViewList.size() > this.tabIndex && this.activity.mViewContainer != null) {
            this.activity.mViewContainer.removeAllViews();
            this.activity.mViewContainer.addView((View) this.activity.mViewList.get(this.tabIndex));
        }
        this.activity.mEffectViewPreSelectPosition = this.savedState.getInt("mEffectViewPreSelectPosition", 0);
        this.activity.mEffectSelectedPosition = this.savedState.getInt("mEffectSelectedPosition", 0);
        this.activity.mTempPosition = this.savedState.getInt("mTempPosition", 0);
        // A saved temporary position of -1 means no pending pick, so the applied effect position
        // is used instead.
        if (this.activity.mTempPosition == -1) {
            this.activity.mTempPosition = this.activity.mEffectSelectedPosition;
        }
        // Which page holds positions 4 and up depends on the screen: page 0 on a folding, non-tall
        // screen and page 1 elsewhere. Lower positions keep the saved page; for example, temp
        // position 5 on a non-folding device opens page 1.
        if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen()) {
            if (this.activity.mTempPosition >= 4) {
                this.activity.mEffectViewPreSelectPosition = 0;
            }
        } else if (this.activity.mTempPosition >= 4) {
            this.activity.mEffectViewPreSelectPosition = 1;
        }
        if (this.activity.mViewPager != null) {
            this.activity.mViewPager.setCurrentItem(this.activity.mEffectViewPreSelectPosition);
        }
        this.activity.setEffectTempSelectedPosition(this.activity.mEffectViewPreSelectPosition, this.activity.mTempPosition);
        // The colour list is filled for the type of the applied style, found by searching
        // mEffectStyleList for mStyleId. This runs before updateColorView, which uses the type at
        // the temporary position.
        androidx.constraintlayout.motion.widget.LightEffectStyleUtils.fillColorStyles(this.activity.mColorStyleList, ((EffectStyleBean) this.activity.mEffectStyleList.get(androidx.constraintlayout.motion.widget.LightEffectStyleUtils.indexOfEffectStyle(this.activity.mEffectStyleList, this.activity.mStyleId))).getType());
        // After the fallback above, this is -1 only if the saved effect position was -1 too. The
        // colour position is looked up by mStyleId, not by the temporary position.
        if (this.activity.mTempPosition != -1) {
            this.activity.updateColorView(((EffectStyleBean) this.activity.mEffectStyleList.get(this.activity.mTempPosition)).getType(), this.activity.mColorPositionList.get(this.activity.mStyleId));
        }
        if (this.activity.mEffectStyleRecyclerView != null) {
            // Selecting the tab inside the list waits for a later message on the RecyclerView's
            // queue, after this restore has finished.
            this.activity.mEffectStyleRecyclerView.post(new TabPositionRunnable(this));
        }
        this.activity.mAlphaValue = this.savedState.getInt("mAlphaValue", 0);
        // mSbAlpha and mSbWidth are used without null checks, so both must exist before this runs.
        this.activity.mSbAlpha.setProgress(this.activity.mAlphaValue);
        this.activity.mWidthValue = this.savedState.getInt("mWidthValue", 0);
        this.activity.mSbWidth.setProgress(this.activity.mWidthValue);
        this.activity.mDurationValue = this.savedState.getInt("mDurationValue", 0);
        if (FtBuild.getRomVersion() >= 13.0f) {
            // Called reflectively; the tick level setter is only used from ROM 13 on.
            try {
                // indexOfDuration turns the saved duration into its index in mDurationList. That
                // index is the tick level here and the progress below ROM 13. A null mRsbDuration,
                // a missing method or a failing call ends in the catch and is only logged.
                this.activity.mRsbDuration.getClass().getMethod("setCurrentTickLevel", new Class[] { Integer.TYPE }).invoke(this.activity.mRsbDuration, new Object[] { Integer.valueOf(androidx.constraintlayout.motion.widget.LightEffectStyleUtils.indexOfDuration(this.activity.mDurationList, this.activity.mDurationValue)) });
            } catch (IllegalArgumentException e) {
                GbaLog.error("LightEffectStyleSettingsActivity", e.toString());
            } catch (Exception e2) {
                GbaLog.error("LightEffectStyleSettingsActivity", e2.toString());
            }
        } else if (this.activity.mRsbDuration != null) {
            this.activity.mRsbDuration.setProgress(androidx.constraintlayout.motion.widget.LightEffectStyleUtils.indexOfDuration(this.activity.mDurationList, this.activity.mDurationValue));
        }
        int colorSelect = this.savedState.getInt("colorSelect", 0);
        // mColorId falls back to 108 when the key is absent, while the selected colour row falls
        // back to 0.
        this.activity.mColorId = this.savedState.getInt("mColorId", 108);
        if (this.activity.mColorStyleAdapter != null) {
            this.activity.mColorStyleAdapter.setSelectedPosition(colorSelect);
        }
        // The apply button gets its saved enabled state and stays disabled when none was saved.
        boolean buttonEnabled = this.savedState.getBoolean("buttonEnabled", false);
        if (this.activity.mApply != null) {
            this.activity.mApply.setEnabled(buttonEnabled);
        }
        // On folding devices the preview is stopped and restarted from the saved bean with repeat
        // mode 0. Without a bean or a preview view, it stays stopped.
        if (VivoUtils.isDeviceFold()) {
            this.activity.stopAnim(false);
            this.activity.mLightEffectBean = (LightEffectBean) this.savedState.getParcelable("mLightEffectBean");
            if (!(this.activity.mLevPreview == null || this.activity.mLightEffectBean == null)) {
                this.activity.mLightEffectBean.setRepeatMode(0);
                this.activity.mLevPreview.startAnim(this.activity.mLightEffectBean);
            }
        }
    }
}
