/*
 * Parses audio track-state strings from AudioFeatures into fields of the VirtualLightController
 * and passes each event to the registered TrackStateListeners. For stream type 3 it marks the
 * controller active, caches the process name for the pid and reports whether that pid is playing.
 * After the listeners are notified, a pid whose state is not 1 is removed from the cache. The
 * method is synchronized, so concurrent callbacks update the controller fields one at a time.
 */
package app.lighteffect;

import android.content.Context;
import android.media.AudioFeatures;
import android.text.TextUtils;

import app.animation.GbaLog;
import app.animation.VivoUtils;

class TrackStateCallback extends AudioFeatures.AudioFeatureCallback {
    final VirtualLightController controller;
    TrackStateCallback(VirtualLightController virtualLightController, Context context, String str, Object obj) {
        super(context, str, obj);
        this.controller = virtualLightController;
    }

    @Override // android.media.AudioFeatures.AudioFeatureCallback
    public synchronized String onCallback(String str, Object obj) {
        GbaLog.debug("VirtualLightControllerImpl", "onCallback arg0=" + str);
        try {
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            if (!str.startsWith("TrackState:")) {
                return null;
            }
            // Payload after the prefix: pid=<pid>;type=<streamType>;state=<playState>
            String[] split = str.substring(11).split(";");
            if (split.length >= 3) {
                // Fields are read by position, not by key, so the order must be pid, type, state;
                // the text before each '=' is ignored.
                String pidValue = split[0].split("=")[1];
                String typeValue = split[1].split("=")[1];
                String stateValue = split[2].split("=")[1];
                GbaLog.debug("VirtualLightControllerImpl", "pid: " + pidValue + ", type: " + typeValue + ", state: " + stateValue);
                // The pid goes into displayMode, the stream type into sceneType and the play state
                // into sceneState. Non-numeric text throws NumberFormatException, which is logged
                // below and leads to null.
                this.controller.displayMode = Integer.valueOf(pidValue).intValue();
                this.controller.sceneType = Integer.valueOf(typeValue).intValue();
                this.controller.sceneState = Integer.valueOf(stateValue).intValue();
                String processName = VivoUtils.getProcessName(this.controller.context, this.controller.displayMode);
                GbaLog.debug("VirtualLightControllerImpl", "processName: " + processName);
                GbaLog.debug("VirtualLightControllerImpl", "onCallback->pid: " + this.controller.displayMode + ", streamType: " + this.controller.sceneType + ", playState: " + this.controller.sceneState);
                GbaLog.debug("VirtualLightControllerImpl", "mapping: " + this.controller.pidPackageNames);
                if (this.controller.sceneType == 3) {
                    this.controller.active = true;
                    // A cached name wins over the fresh lookup; a null lookup is cached as "".
                    if (!this.controller.pidPackageNames.containsKey(Integer.valueOf(this.controller.displayMode))) {
                        if (processName == null) {
                            processName = "";
                        }
                        this.controller.pidPackageNames.put(Integer.valueOf(this.controller.displayMode), processName);
                    } else {
                        processName = (String) this.controller.pidPackageNames.get(Integer.valueOf(this.controller.displayMode));
                    }
                    VirtualLightController virtualLightController = this.controller;
                    int i = virtualLightController.displayMode;
                    boolean z = true;
                    // Only play state 1 counts as playing.
                    if (virtualLightController.sceneState != 1) {
                        z = false;
                    }
                    VirtualLightController.updatePlayingPid(virtualLightController, i, z);
                }
                // For stream types other than 3, listeners get the fresh lookup, which may be
                // null.
                for (TrackStateListener trackStateListener : VirtualLightController.listeners) {
                    trackStateListener.onTrackState(processName, this.controller.sceneType, this.controller.sceneState);
                }
                // Removing after notifying lets listeners see the name for the stopping event. For
                // example, pid 1234 with state 2 is reported with its cached name and then
                // dropped.
                if (this.controller.sceneState != 1) {
                    this.controller.pidPackageNames.remove(Integer.valueOf(this.controller.displayMode));
                }
                return null;
            }
            return null;
        } catch (NumberFormatException e) {
            GbaLog.errorDetailed("VirtualLightControllerImpl", "AudioFeatureCallback error", e);
        }
        return null;
    }
}
