/*
 * Handles a tap on a gesture style item that sits on the first page, so the tapped adapter
 * position indexes styleList directly. It stores that index and the style id as the pending
 * choice, highlights it on page 0 and updates the seek bar. A real id previews the style and
 * enables controls; an id of -1 stops the animation, resets the preview and disables controls.
 * Apply becomes available only when the pending id differs from the applied one. Otherwise apply
 * is disabled, and applyLocked may be cleared first.
 */
package com.vivo.globalanimation.settings;

import android.view.View;

import androidx.appcompat.widget.LogHelper;

import animation.picker.OnGestureItemClickListener;

import com.vivo.globalanimation.bean.GestureStyleBean;

import app.animation.GbaLog;

class GestureStyleItemClickListener implements OnGestureItemClickListener {
    final GestureStyleSettingsActivity activity;

    GestureStyleItemClickListener(GestureStyleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view) {
        int position = activity.firstPageList.getChildAdapterPosition(view);
        // A negative position means the view has no adapter position; the click is logged and
        // otherwise ignored.
        if (position < 0) {
            GbaLog.warn("GestureStyleSettingsActivity", "RecyclerView get error position " + position);
            return;
        }
        GestureStyleSettingsActivity gestureStyleSettingsActivity = activity;
        // The multiplier 0 makes lastPosition equal position; for example, a tap at position 3
        // gives lastPosition 3.
        gestureStyleSettingsActivity.lastPosition = gestureStyleSettingsActivity.maxVisibleItems * 0 + position;
        gestureStyleSettingsActivity.tempSelectedId = ((GestureStyleBean) gestureStyleSettingsActivity.styleList.get(position)).getId();
        StringBuilder builder = LogHelper.buildMessage("onItemClick position = ", position, " , mTempPosition = ");
        builder.append(activity.lastPosition);
        builder.append(" , tempSelectedId = ");
        builder.append(activity.tempSelectedId);
        builder.append(" , mAlreadySelectedId=");
        LogHelper.appendAndLog(builder, activity.selectedId, "GestureStyleSettingsActivity");
        GestureStyleSettingsActivity gestureStyleSettingsActivity2 = activity;
        gestureStyleSettingsActivity2.highlightPosition(0, gestureStyleSettingsActivity2.lastPosition);
        activity.updateSeekBar();
        // -1 marks a style with no id. It stops the animation and disables the controls instead of
        // previewing.
        if (activity.tempSelectedId != -1) {
            GestureStyleSettingsActivity.previewStyleAt(activity, activity.lastPosition);
            activity.enableControls();
        } else {
            activity.gestureView.stopAnim();
            GestureStyleSettingsActivity.resetPreviewIfNoneSelected(activity);
            activity.disableControls();
        }
        // Picking a style other than the one already applied makes the apply button available.
        if (activity.tempSelectedId != activity.selectedId) {
            GestureStyleSettingsActivity.enableApplyButton(activity);
        } else {
            GestureStyleSettingsActivity gestureStyleSettingsActivity3 = activity;
            // The map lookup must find tempSelectedId. A missing entry unboxes null and throws
            // NullPointerException.
            int intValue = ((Integer) gestureStyleSettingsActivity3.particlesValues.get(Integer.valueOf(gestureStyleSettingsActivity3.tempSelectedId))).intValue();
            // When the stored value equals getGestureParticles for this id, applyLocked is cleared before apply
            // is disabled.
            if (intValue == androidx.constraintlayout.motion.widget.LightEffectStyleUtils.getGestureParticles(gestureStyleSettingsActivity3.tempSelectedId)) {
                activity.applyLocked = false;
            }
            activity.disableApplyButton();
        }
    }
}
