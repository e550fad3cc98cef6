/*
 * Applies a loaded remote configuration on the handler's thread, ignoring every message code
 * except 769. Each 769 message, posted by RemoteConfigLoader, carries a RemoteConfigBean or null.
 * The whitelist is updated only for a non-null bean, while the music config, notification config
 * and music playing state are refreshed in either case.
 */
package com.vivo.globalanimation.receiver;

import android.os.Handler;
import android.os.Message;

import app.animation.FunctionConfig;
import app.animation.GbaLog;
import app.animation.VivoUtils;

import app.lighteffect.VirtualLightController;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.bean.RemoteConfigBean;

class RemoteConfigHandler extends Handler {

    RemoteConfigHandler(RemoteConfigLoader listener) {
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 769) {
            RemoteConfigBean bean = (RemoteConfigBean) msg.obj;
            if (bean != null) {
                GbaLog.debug("RemoteConfigReceiver", "bean: " + bean);
                VivoUtils.updateWhitelist(GlobalAnimationApplication.getAppContext(), bean);
            }
            FunctionConfig.updateMusicConfig(bean);
            FunctionConfig.updateNotificationConfig(bean);
            VirtualLightController.updateMusicPlayingState();
        }
    }
}
