/*
 * Routes style-picker taps to three settings activities through one listener object. The
 * single-argument click serves the fade grid (styleType 0) and the USB grid (every other
 * styleType). It turns the tapped view into an adapter position, records that position and its
 * style id as the pending choice, and updates the selection and preview. It enables confirm only
 * when the pending id differs from the saved one. The two-argument click serves
 * VirtualLightChooseStyleActivity: it swaps in and starts a new animation view for the tapped
 * style, then toggles apply against the style saved for the current scene. The activity is held as
 * Object and cast in each path, so its type must match the path used.
 */
package com.vivo.globalanimation.settings;

import android.view.View;

import com.vivo.app.VivoBaseActivity;
import com.vivo.globalanimation.GlobalAnimationApplication;

import animation.picker.OnItemClickListener;
import animation.picker.OnStyleItemClickListener;

import app.animation.ConfigManager;
import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;
import app.animation.frame.LightView;

class StyleItemClickListener implements OnStyleItemClickListener, OnItemClickListener {
    /**
     * Chooses the branch in the single-argument click: 0 means the fade activity, any other value
     * the USB activity.
     */
    public final int styleType;
    final Object activity;

    public StyleItemClickListener(VivoBaseActivity activity, int styleType) {
        this.styleType = styleType;
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view) {
        switch (styleType) {
            case 0: {
                // getChildAdapterPosition gives a negative value (RecyclerView.NO_POSITION) when
                // the view has no adapter position. That case is logged and the tap is ignored.
                int position = ((FadeStyleSettingsActivity) activity).styleRecyclerView.getChildAdapterPosition(view);
                if (position < 0) {
                    GbaLog.error("FadeStyleSettingsActivity", "RecyclerView get error position " + position);
                    return;
                }
                ((FadeStyleSettingsActivity) activity).tempPosition = 0 * ((FadeStyleSettingsActivity) activity).pageSize + position;
                ((FadeStyleSettingsActivity) activity).tempSelectedId = ((FadeStyleSettingsActivity) activity).styleList.get(position).getId();
                // tempPosition works out to the same value as position because the page multiplier
                // is zero. For example, position 4 with pageSize 8 gives 0*8+4 = 4. The selection
                // and the preview below both use it.
                GbaLog.debug("FadeStyleSettingsActivity", "onItemClick position = " + position + " , mTempPosition = " + ((FadeStyleSettingsActivity) activity).tempPosition + " , tempSelectedId = " + ((FadeStyleSettingsActivity) activity).tempSelectedId);
                ((FadeStyleSettingsActivity) activity).setSelectedPosition(0, ((FadeStyleSettingsActivity) activity).tempPosition);
                FadeStyleSettingsActivity.previewStyleAt(((FadeStyleSettingsActivity) activity), ((FadeStyleSettingsActivity) activity).tempPosition);
                // Confirm is enabled only for a pending id that differs from the saved selectedId,
                // so tapping the saved style again disables it.
                if (((FadeStyleSettingsActivity) activity).tempSelectedId != ((FadeStyleSettingsActivity) activity).selectedId) {
                    FadeStyleSettingsActivity.enableConfirmButton(((FadeStyleSettingsActivity) activity));
                } else {
                    ((FadeStyleSettingsActivity) activity).disableConfirmButton();
                }
                break;
            }
            default: {
                // Same steps as the fade branch, applied to the USB activity's primaryList and
                // styleBeans.
                int position2 = ((UsbStyleSettingsActivity) activity).primaryList.getChildAdapterPosition(view);
                if (position2 < 0) {
                    GbaLog.error("UsbStyleSettingsActivity", "RecyclerView get error position " + position2);
                    return;
                }
                ((UsbStyleSettingsActivity) activity).tempPosition = 0 * ((UsbStyleSettingsActivity) activity).pageSize + position2;
                ((UsbStyleSettingsActivity) activity).tempSelectedId = ((UsbStyleSettingsActivity) activity).styleBeans.get(position2).getId();
                GbaLog.debug("UsbStyleSettingsActivity", "onItemClick position = " + position2 + " , mTempPosition = " + ((UsbStyleSettingsActivity) activity).tempPosition + " , tempSelectedId = " + ((UsbStyleSettingsActivity) activity).tempSelectedId);
                ((UsbStyleSettingsActivity) activity).setSelection(0, ((UsbStyleSettingsActivity) activity).tempPosition);
                // A pending id of -1 stops any running preview instead of previewing the tapped
                // slot.
                if (((UsbStyleSettingsActivity) activity).tempSelectedId != -1) {
                    UsbStyleSettingsActivity.previewStyleAt(((UsbStyleSettingsActivity) activity), ((UsbStyleSettingsActivity) activity).tempPosition);
                } else {
                    UsbStyleSettingsActivity.stopPreviewIfUnselected(((UsbStyleSettingsActivity) activity));
                }
                // Compared with selectedStyleId, so re-choosing the saved style disables confirm.
                if (((UsbStyleSettingsActivity) activity).tempSelectedId != ((UsbStyleSettingsActivity) activity).selectedStyleId) {
                    UsbStyleSettingsActivity.enableConfirm(((UsbStyleSettingsActivity) activity));
                } else {
                    ((UsbStyleSettingsActivity) activity).disableConfirm();
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // Tapping the index that is already selected does nothing, so the running animation is not
        // restarted.
        if (((VirtualLightChooseStyleActivity) activity).selectedIndex == position) {
            return;
        }

        ((VirtualLightChooseStyleActivity) activity).selectedIndex = position;
        // The old LightView is released and detached before a new one is created, so only one
        // animation view sits in the container at a time.
        if (((VirtualLightChooseStyleActivity) activity).animationView != null) {
            ((LightView) ((VirtualLightChooseStyleActivity) activity).animationView).release();
            ((VirtualLightChooseStyleActivity) activity).container.removeView(((VirtualLightChooseStyleActivity) activity).animationView);
        }

        ((VirtualLightChooseStyleActivity) activity).animationView = ConfigManager
                .createAnimationView(((VirtualLightChooseStyleActivity) activity).animations.get(position).getId());
        // If no view can be built for the style id, the method stops here. animationView stays
        // null, selectedIndex has already moved to the new position, and the apply button is left
        // as it was.
        if (((VirtualLightChooseStyleActivity) activity).animationView == null) {
            return;
        }

        ((VirtualLightChooseStyleActivity) activity).addAnimationView(((VirtualLightChooseStyleActivity) activity).container,
                ((VirtualLightChooseStyleActivity) activity).animationView);

        // The runnable is bound to the new view before it is posted on that view. It therefore
        // runs later on the UI thread against the current view, not the one just removed.
        VirtualLightAnimationRunnable.configure(((VirtualLightChooseStyleActivity) activity).animationRunnable,
                ((VirtualLightChooseStyleActivity) activity).animationView,
                true);

        ((VirtualLightChooseStyleActivity) activity).animationView.post(((VirtualLightChooseStyleActivity) activity).animationRunnable);

        // Index of the style currently saved for this scene (1 music, 2 incoming call, else notification)
        int curIndex;
        if (((VirtualLightChooseStyleActivity) activity).animationType == 1) {
            int musicAnimation = VivoUtils.indexOfAnimation(SettingsUtils
                    .getMusicAnimation(GlobalAnimationApplication.getAppContext()), ((VirtualLightChooseStyleActivity) activity).animations);
            curIndex = musicAnimation;
        } else if (((VirtualLightChooseStyleActivity) activity).animationType == 2) {
            int incomingAnimation = VivoUtils.indexOfAnimation(SettingsUtils
                    .getIncomingAnimation(GlobalAnimationApplication.getAppContext()), ((VirtualLightChooseStyleActivity) activity).animations);
            curIndex = incomingAnimation;
        } else {
            int notificationAnimation = VivoUtils.indexOfAnimation(SettingsUtils
                    .getNotificationAnimation(GlobalAnimationApplication.getAppContext()), ((VirtualLightChooseStyleActivity) activity).animations);
            curIndex = notificationAnimation;
        }

        // Marks position as the temporary choice, passing curIndex alongside. For example, with
        // the saved style at index 2, a tap on 2 disables apply and a tap on 5 enables it.
        VirtualLightChooseStyleActivity.selectTempPosition(((VirtualLightChooseStyleActivity) activity), 0, position, curIndex);
        if (position == curIndex) {
            VirtualLightChooseStyleActivity.disableApplyButton(((VirtualLightChooseStyleActivity) activity));
        } else {
            VirtualLightChooseStyleActivity.enableApplyButton(((VirtualLightChooseStyleActivity) activity));
        }
    }
}
