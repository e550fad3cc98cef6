/*
 * Dispatches two message codes for a VirtualLightController that it holds only weakly, so once the
 * controller is collected every message does nothing. Code 1 drops any further queued code-1
 * messages and shows the dialog. Code 2 applies the RemoteConfigBean in message.obj to the
 * whitelist and to the music and notification config, then rechecks music playback.
 */
package app.lighteffect;

import android.os.Handler;
import android.os.Message;

import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.VivoUtils;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.bean.RemoteConfigBean;

import java.lang.ref.WeakReference;

class ConfigHandler extends Handler {
    /**
     * A weak reference keeps a message still sitting in the queue from holding the controller in
     * memory.
     */
    private WeakReference<VirtualLightController> controllerRef;
    ConfigHandler(VirtualLightController virtualLightController) {
        this.controllerRef = new WeakReference<>(virtualLightController);
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        VirtualLightController c = this.controllerRef.get();
        if (c == null) {
            return;
        }
        int i = message.what;
        if (i != 1) {
            if (i == 2) {
                RemoteConfigBean cloudBean = (RemoteConfigBean) message.obj;
                // A null bean skips only the whitelist update; the two FunctionConfig updates and
                // the music check still run and receive null.
                if (cloudBean != null) {
                    GbaLog.debug("VirtualLightControllerImpl", "bean: " + cloudBean);
                    VivoUtils.updateWhitelist(GlobalAnimationApplication.getAppContext(), cloudBean);
                }
                FunctionConfig.updateMusicConfig(cloudBean);
                FunctionConfig.updateNotificationConfig(cloudBean);
                VirtualLightController.checkMusicPlaying();
            }
        } else {
            // Removing the other pending code-1 messages merges a burst of show requests into this
            // one, so the dialog is shown once.
            removeMessages(1);
            GbaLog.debug("VirtualLightControllerImpl", "receive MSG_SHOW_DIALOG");
            VirtualLightController.showDialog(c);
        }
    }
}
