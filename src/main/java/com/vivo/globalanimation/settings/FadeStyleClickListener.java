/*
 * Item clicks for two screens, picked by which overload is called. The one-argument form serves
 * the fade style grid, and the two-argument form serves the virtual light style chooser. The
 * activity is held as Object and cast in each method, so each overload must only be reached from
 * its own activity type. Both paths record a temporary choice and start its preview. The apply or
 * confirm button is enabled only when that choice differs from the stored one.
 */
package com.vivo.globalanimation.settings;

import android.view.View;

import com.vivo.app.VivoBaseActivity;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.bean.AnimationBean;
import com.vivo.globalanimation.bean.FadeStyleBean;

import animation.picker.OnItemClickListener;
import animation.picker.OnStyleItemClickListener;

import app.animation.VivoUtils;
import app.animation.ConfigManager;
import app.animation.GbaLog;
import app.animation.SettingsUtils;

import app.animation.frame.LightView;

class FadeStyleClickListener implements OnStyleItemClickListener, OnItemClickListener {
    final Object activity;

    public FadeStyleClickListener(VivoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v) {
        int position = ((FadeStyleSettingsActivity) this.activity).styleRecyclerView.getChildAdapterPosition(v);
        // getChildAdapterPosition returns a negative value when the view has no adapter position,
        // and that case is only logged. Cells of this grid are the second page, so the absolute
        // index is pageSize + position; with pageSize 8, cell 2 is style 10.
        if (position >= 0) {
            ((FadeStyleSettingsActivity) this.activity).tempPosition = (((FadeStyleSettingsActivity) this.activity).pageSize * 1) + position;
            ((FadeStyleSettingsActivity) this.activity).tempSelectedId = ((FadeStyleBean) ((FadeStyleSettingsActivity) this.activity).styleList.get(((FadeStyleSettingsActivity) this.activity).tempPosition)).getId();
            GbaLog.debug("FadeStyleSettingsActivity", "onItemClick position = " + position + " , mTempPosition = " + ((FadeStyleSettingsActivity) this.activity).tempPosition + " , tempSelectedId = " + ((FadeStyleSettingsActivity) this.activity).tempSelectedId);
            ((FadeStyleSettingsActivity) this.activity).setSelectedPosition(1, ((FadeStyleSettingsActivity) this.activity).tempPosition);
            // The preview starts for every valid click, even when the clicked style is already
            // applied.
            FadeStyleSettingsActivity.previewStyleAt((FadeStyleSettingsActivity) this.activity, ((FadeStyleSettingsActivity) this.activity).tempPosition);
            // Confirm is enabled only when the clicked id differs from the applied selectedId, so
            // tapping the applied style again disables it.
            if (((FadeStyleSettingsActivity) this.activity).tempSelectedId != ((FadeStyleSettingsActivity) this.activity).selectedId) {
                FadeStyleSettingsActivity.enableConfirmButton((FadeStyleSettingsActivity) this.activity);
            } else {
                ((FadeStyleSettingsActivity) this.activity).disableConfirmButton();
            }
        } else {
            GbaLog.error("FadeStyleSettingsActivity", "RecyclerView get error position " + position);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Tapping the current item returns at once and leaves the running preview alone.
        if (((VirtualLightChooseStyleActivity) this.activity).selectedIndex == position) {
            return;
        }
        ((VirtualLightChooseStyleActivity) this.activity).selectedIndex = position;
        // The old preview view is released and removed before a new one is built, so the container
        // holds only one.
        if (((VirtualLightChooseStyleActivity) this.activity).animationView != null) {
            ((LightView) ((VirtualLightChooseStyleActivity) this.activity).animationView).release();
            ((VirtualLightChooseStyleActivity) this.activity).container.removeView(((VirtualLightChooseStyleActivity) this.activity).animationView);
        }
        ((VirtualLightChooseStyleActivity) this.activity).animationView = ConfigManager.createAnimationView(((AnimationBean) ((VirtualLightChooseStyleActivity) this.activity).animations.get(position)).getId());
        // When no view can be made for the animation id, selectedIndex has already changed,
        // nothing is shown, and the button keeps its previous state.
        if (((VirtualLightChooseStyleActivity) this.activity).animationView == null) {
            return;
        }
        ((VirtualLightChooseStyleActivity) this.activity).addAnimationView(((VirtualLightChooseStyleActivity) this.activity).container, ((VirtualLightChooseStyleActivity) this.activity).animationView);
        // The shared runnable is pointed at the new view and posted to it, so the animation starts
        // later on the UI thread instead of inside this click.
        VirtualLightAnimationRunnable.configure(((VirtualLightChooseStyleActivity) this.activity).animationRunnable, ((VirtualLightChooseStyleActivity) this.activity).animationView, true);
        ((VirtualLightChooseStyleActivity) this.activity).animationView.post(((VirtualLightChooseStyleActivity) this.activity).animationRunnable);
        int selected;
        // animationType 1 reads the stored music animation, 2 the incoming-call one, and any other
        // value the notification one. indexOfAnimation turns the stored setting into an index in
        // animations so it can be compared with the clicked position.
        if (((VirtualLightChooseStyleActivity) this.activity).animationType == 1) {
            selected = VivoUtils.indexOfAnimation(SettingsUtils.getMusicAnimation(GlobalAnimationApplication.getAppContext()), ((VirtualLightChooseStyleActivity) this.activity).animations);
        } else if (((VirtualLightChooseStyleActivity) this.activity).animationType == 2) {
            selected = VivoUtils.indexOfAnimation(SettingsUtils.getIncomingAnimation(GlobalAnimationApplication.getAppContext()), ((VirtualLightChooseStyleActivity) this.activity).animations);
        } else {
            selected = VivoUtils.indexOfAnimation(SettingsUtils.getNotificationAnimation(GlobalAnimationApplication.getAppContext()), ((VirtualLightChooseStyleActivity) this.activity).animations);
        }
        VirtualLightChooseStyleActivity.selectTempPosition((VirtualLightChooseStyleActivity) this.activity, 1, position, selected);
        // Apply is disabled when the clicked item is the one already stored, and enabled
        // otherwise.
        if (position == selected) {
            VirtualLightChooseStyleActivity.disableApplyButton((VirtualLightChooseStyleActivity) this.activity);
        } else {
            VirtualLightChooseStyleActivity.enableApplyButton((VirtualLightChooseStyleActivity) this.activity);
        }
    }
}
