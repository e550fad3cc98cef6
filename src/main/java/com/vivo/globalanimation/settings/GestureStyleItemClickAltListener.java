/*
 * Handles a tap on a gesture style item and treats it as an index one page into styleList, offset
 * by maxVisibleItems. It stores that index and the style id as the pending choice, highlights the
 * item and updates the seek bar. A real id previews the style and enables controls; an id of -1
 * stops the animation, resets the preview and disables controls. The apply button is enabled when
 * the pending id differs from the applied one. Otherwise it is disabled, after clearing
 * applyLocked if the stored particle value for that id equals getGestureParticles.
 */
package com.vivo.globalanimation.settings;

import android.view.View;

import androidx.appcompat.widget.LogHelper;

import animation.picker.OnGestureItemClickListener;

import com.vivo.globalanimation.bean.GestureStyleBean;

import app.animation.GbaLog;

class GestureStyleItemClickAltListener implements OnGestureItemClickListener {
    final GestureStyleSettingsActivity activity;

    GestureStyleItemClickAltListener(GestureStyleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view) {
        int position = activity.firstPageList.getChildAdapterPosition(view);
        // getChildAdapterPosition gives a negative value when the view has no adapter position. In
        // that case the click is only logged.
        if (position < 0) {
            GbaLog.warn("GestureStyleSettingsActivity", "RecyclerView get error position " + position);
        } else {
            GestureStyleSettingsActivity gestureStyleSettingsActivity = activity;
            // For example, with maxVisibleItems 8 and a tapped position of 2, lastPosition is 10,
            // and that is the index read from styleList.
            gestureStyleSettingsActivity.lastPosition = gestureStyleSettingsActivity.maxVisibleItems * 1 + position;
            gestureStyleSettingsActivity.tempSelectedId = ((GestureStyleBean) gestureStyleSettingsActivity.styleList.get(activity.lastPosition)).getId();
            StringBuilder builder = LogHelper.buildMessage("onItemClick position = ", position, " , mTempPosition = ");
            builder.append(activity.lastPosition);
            builder.append(" , tempSelectedId = ");
            builder.append(activity.tempSelectedId);
            builder.append(" , mAlreadySelectedId=");
            LogHelper.appendAndLog(builder, activity.selectedId, "GestureStyleSettingsActivity");
            // The 1 passed here is the same page factor used for the offset above.
            activity.highlightPosition(1, activity.lastPosition);
            activity.updateSeekBar();
            // A tempSelectedId of -1 takes the no-style path: the animation stops and the controls
            // are disabled instead of previewing.
            if (activity.tempSelectedId != -1) {
                GestureStyleSettingsActivity.previewStyleAt(activity, activity.lastPosition);
                activity.enableControls();
            } else {
                activity.gestureView.stopAnim();
                GestureStyleSettingsActivity.resetPreviewIfNoneSelected(activity);
                activity.disableControls();
            }
            if (activity.tempSelectedId != activity.selectedId) {
                GestureStyleSettingsActivity.enableApplyButton(activity);
            } else {
                GestureStyleSettingsActivity gestureStyleSettingsActivity2 = activity;
                // particlesValues must have an entry for tempSelectedId. A missing entry unboxes
                // null and throws NullPointerException.
                int intValue = ((Integer) gestureStyleSettingsActivity2.particlesValues.get(Integer.valueOf(gestureStyleSettingsActivity2.tempSelectedId))).intValue();
                if (intValue == androidx.constraintlayout.motion.widget.LightEffectStyleUtils.getGestureParticles(gestureStyleSettingsActivity2.tempSelectedId)) {
                    activity.applyLocked = false;
                }
                activity.disableApplyButton();
            }
        }
    }
}
