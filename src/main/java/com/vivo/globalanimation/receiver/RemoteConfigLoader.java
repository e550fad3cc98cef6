/*
 * Runs on a background thread and fetches the virtual light remote configuration through
 * VivoUtils, using the config URI from BrataVo. It hands the result, which may be null, to the
 * receiver's handler as message 769.
 */
package com.vivo.globalanimation.receiver;

import android.content.Context;
import android.os.Message;

import app.animation.VivoUtils;

import com.vivo.globalanimation.bean.RemoteConfigBean;

import bratavo.BrataVo;

class RemoteConfigLoader implements Runnable {

    final RemoteConfigReceiver receiver;
    final Context context;

    RemoteConfigLoader(RemoteConfigReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        BrataVo config = new BrataVo(context);
        RemoteConfigBean remoteConfigBean = VivoUtils.queryRemoteConfig(context, config.getConfigUri(), "VirtualLight", "1", "1.0", "virtual_light_config");
        Message message = Message.obtain();
        message.what = 769;
        message.obj = remoteConfigBean;
        // Any 769 message still waiting in the queue is removed first, so when loads finish close
        // together only the newest result is applied.
        receiver.handler.removeMessages(769);
        receiver.handler.sendMessage(message);
    }
}
