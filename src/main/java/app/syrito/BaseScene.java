/*
 * Base for scenes that are switched on and off through setActive, which calls onStart or onDestroy
 * only when the flag actually changes, so repeating the same value does nothing. It also keeps a
 * super-save-power flag for subclasses to read, and it can report whether the notification service
 * is in a zen mode.
 */
package app.syrito;

import android.app.NotificationManager;
import android.content.Context;

import app.animation.GbaLog;

public abstract class BaseScene {
    private boolean active = false;
    private boolean superSavePower = false;

    protected abstract void onDestroy();

    protected abstract void onStart();

    /**
     * A zen mode of 0 means off. Any other value counts as disturb mode and is logged.
     */
    public boolean isDisturbMode(Context context) {
        boolean result = ((NotificationManager) context.getSystemService("notification")).getZenMode() != 0;
        if (result) {
            GbaLog.debug("BaseScene", "isDisturbMode");
        }
        return result;
    }

    public boolean getSuperSavePower() {
        return this.superSavePower;
    }

    public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            if (active) {
                onStart();
            } else {
                onDestroy();
            }
        }
    }

    public void setSuperSavePower(boolean superSavePower) {
        GbaLog.debug("BaseScene", "setSuperSavePower->isSuperSavePower: " + superSavePower);
        this.superSavePower = superSavePower;
    }
}
