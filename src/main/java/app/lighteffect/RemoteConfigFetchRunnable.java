/*
 * Queries the "virtual_light_config" remote configuration, using the URI from a BrataVo built on
 * the controller's context. The result, which may be null, is handed to the controller's handler
 * as message 2.
 */
package app.lighteffect;

import android.os.Message;

import app.animation.VivoUtils;

import com.vivo.globalanimation.bean.RemoteConfigBean;

import bratavo.BrataVo;

class RemoteConfigFetchRunnable implements Runnable {
    final VirtualLightController controller;

    RemoteConfigFetchRunnable(VirtualLightController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        BrataVo config = new BrataVo(this.controller.context);
        RemoteConfigBean remoteConfig = VivoUtils.queryRemoteConfig(this.controller.context, config.getConfigUri(), "VirtualLight", "1", "1.0", "virtual_light_config");
        Message mainHandlerMsg = Message.obtain();
        mainHandlerMsg.what = 2;
        mainHandlerMsg.obj = remoteConfig;
        // If the controller has no handler, the fetched config is dropped.
        if (this.controller.handler != null) {
            // Removing any still-queued message 2 first means only the newest config reaches the
            // handler.
            this.controller.handler.removeMessages(2);
            this.controller.handler.sendMessage(mainHandlerMsg);
        }
    }
}
