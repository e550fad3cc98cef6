/*
 * Serves two screens through its two callbacks, casting the Object activity to the type each one
 * expects. onItemClick handles a tap in the USB style grid: it records a temporary style, previews
 * it or stops the preview for id -1, and sets the confirm button against the applied id.
 * onSelectionChanged handles a checkbox in the virtual light app list: it adds or removes the
 * app's package for music or notification animation, keeps the all-apps switch in step with the
 * list, and makes the settings recompute the enabled state.
 */
package com.vivo.globalanimation.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.vivo.app.VivoBaseActivity;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.bean.AppInfo;
import com.vivo.globalanimation.bean.UsbStyleBean;

import animation.picker.OnSelectionChangedListener;
import animation.picker.OnStyleItemClickListener;

import app.animation.VivoUtils;
import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.SettingsUtils;

class UsbStyleClickListener implements OnStyleItemClickListener, OnSelectionChangedListener {
    final Object activity;

    public UsbStyleClickListener(VivoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v) {
        int position = ((UsbStyleSettingsActivity) this.activity).primaryList.getChildAdapterPosition(v);
        // Grid cells map to pageSize + position in styleBeans because this grid is the second
        // page. A negative position means the view has no adapter position, and it is only logged.
        if (position >= 0) {
            ((UsbStyleSettingsActivity) this.activity).tempPosition = (((UsbStyleSettingsActivity) this.activity).pageSize * 1) + position;
            ((UsbStyleSettingsActivity) this.activity).tempSelectedId = ((UsbStyleBean) ((UsbStyleSettingsActivity) this.activity).styleBeans.get(((UsbStyleSettingsActivity) this.activity).tempPosition)).getId();
            GbaLog.debug("UsbStyleSettingsActivity", "onItemClick position = " + position + " , mTempPosition = " + ((UsbStyleSettingsActivity) this.activity).tempPosition + " , tempSelectedId = " + ((UsbStyleSettingsActivity) this.activity).tempSelectedId);
            ((UsbStyleSettingsActivity) this.activity).setSelection(1, ((UsbStyleSettingsActivity) this.activity).tempPosition);
            // -1 is the no-style entry, so instead of a preview any running one is stopped.
            if (((UsbStyleSettingsActivity) this.activity).tempSelectedId != -1) {
                UsbStyleSettingsActivity.previewStyleAt((UsbStyleSettingsActivity) this.activity, ((UsbStyleSettingsActivity) this.activity).tempPosition);
            } else {
                UsbStyleSettingsActivity.stopPreviewIfUnselected((UsbStyleSettingsActivity) this.activity);
            }
            // Confirm is offered only when the tapped id differs from the applied one; tapping the
            // applied style again disables it.
            if (((UsbStyleSettingsActivity) this.activity).tempSelectedId != ((UsbStyleSettingsActivity) this.activity).selectedStyleId) {
                UsbStyleSettingsActivity.enableConfirm((UsbStyleSettingsActivity) this.activity);
            } else {
                ((UsbStyleSettingsActivity) this.activity).disableConfirm();
            }
        } else {
            GbaLog.error("UsbStyleSettingsActivity", "RecyclerView get error position " + position);
        }
    }

    @Override
    public void onSelectionChanged(int position, boolean isChecked) {
        GbaLog.debug("AppListActivity", "onCheckedChange->position: " + position+", checked: " + isChecked);
        // position indexes appList directly, so it must be a valid row of that list.
        AppInfo appInfo = (AppInfo) ((VirtualLightAppListActivity) this.activity).appList.get(position);
        // The music page edits the music animation packages, and the other page edits the
        // notification packages.
        if (((VirtualLightAppListActivity) this.activity).isMusicPage) {
            if (isChecked) {
                FunctionConfig.addAnimationPackage(GlobalAnimationApplication.getAppContext(), appInfo.getPackageName());
            } else {
                FunctionConfig.removeAnimationPackage(GlobalAnimationApplication.getAppContext(), appInfo.getPackageName());
            }
            // Only the music path sends this broadcast. Because a receiver permission is passed,
            // only receivers holding that permission get it.
            Intent intent = new Intent("com.vivo.globalanimation.receiver.SWITCH.CHANGE");
            intent.putExtra("update_change_state", "update_music_playing_state");
            ((VirtualLightAppListActivity) this.activity).sendBroadcast(intent, "com.vivo.globalanimation.receiver.SWITCH.CHANGE");
        } else {
            // Checking an app removes it from the turn-off list and adds it to the notification
            // packages. Unchecking passes it to updateTurnOffApps and removes it from those
            // packages.
            if (isChecked) {
                SettingsUtils.removeTurnOffApp(GlobalAnimationApplication.getAppContext(), appInfo.getPackageName());
                FunctionConfig.addNotificationPackage(GlobalAnimationApplication.getAppContext(), appInfo.getPackageName());
            } else {
                SettingsUtils.updateTurnOffApps(GlobalAnimationApplication.getAppContext(), appInfo.getPackageName());
                FunctionConfig.removeNotificationPackage(GlobalAnimationApplication.getAppContext(), appInfo.getPackageName());
            }
        }
        // The all-apps switch and its stored setting change only when they disagree with the list.
        // All rows checked turns both on, and any unchecked row turns both off. Nothing is written
        // when they already agree.
        if (VivoUtils.isAllSelected(((VirtualLightAppListActivity) this.activity).appList)) {
            if (!((VirtualLightAppListActivity) this.activity).allAppsSwitch.isChecked()) {
                ((VirtualLightAppListActivity) this.activity).allAppsSwitch.setChecked(true);
                if (((VirtualLightAppListActivity) this.activity).isMusicPage) {
                    SettingsUtils.setMusicAllAppsSwitch(GlobalAnimationApplication.getAppContext(), true);
                } else {
                    SettingsUtils.setNotificationAllAppsSwitch(GlobalAnimationApplication.getAppContext(), true);
                }
            }
        } else if (((VirtualLightAppListActivity) this.activity).allAppsSwitch.isChecked()) {
            ((VirtualLightAppListActivity) this.activity).allAppsSwitch.setChecked(false);
            if (((VirtualLightAppListActivity) this.activity).isMusicPage) {
                SettingsUtils.setMusicAllAppsSwitch(GlobalAnimationApplication.getAppContext(), false);
            } else {
                SettingsUtils.setNotificationAllAppsSwitch(GlobalAnimationApplication.getAppContext(), false);
            }
        }
        // The enabled state is recomputed after every toggle on either page.
        SettingsUtils.updateEnableState(((VirtualLightAppListActivity) this.activity).context);
        Context context = ((VirtualLightAppListActivity) this.activity).context;
    }
}
