package app.lighteffect;

import android.os.Message;

import app.animation.VivoUtils;

import com.vivo.globalanimation.bean.RemoteConfigBean;

import bratavo.BrataVo;

class RemoteConfigFetchRunnable implements Runnable {
    final VirtualLightControllerImpl controller;

    RemoteConfigFetchRunnable(VirtualLightControllerImpl controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Queries remote config and passes the result to the main handler as message what=2.
        BrataVo config = new BrataVo(this.controller.mContext);
        RemoteConfigBean remoteConfig = VivoUtils.queryRemoteConfig(this.controller.mContext, config.getConfigUri(), "VirtualLight", "1", "1.0", "virtual_light_config");
        Message mainHandlerMsg = Message.obtain();
        mainHandlerMsg.what = 2;
        mainHandlerMsg.obj = remoteConfig;
        // Pending what=2 messages are dropped first so only the newest config arrives; without a
        // handler the result is discarded.
        if (this.controller.mMainHandler != null) {
            this.controller.mMainHandler.removeMessages(2);
            this.controller.mMainHandler.sendMessage(mainHandlerMsg);
        }
    }
}
