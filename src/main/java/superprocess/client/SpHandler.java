/*
 * Runs SpManager's reconnection work on the handler's thread: message 1 relinks to the server's
 * death notification and message 2 replays the stored registrations.
 */
package superprocess.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SpHandler extends Handler {
    final SpManager owner;

    SpHandler(SpManager spManager, Looper looper, SpDeathRecipient spDeathRecipient) {
        super(looper);
        this.owner = spManager;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        // Other message codes are ignored.
        if (what == 1) {
            SpManager.linkToServer(this.owner);
        } else if (what == 2) {
            SpManager.reRegisterAll(this.owner);
        }
    }
}
