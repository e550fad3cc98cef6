/*
 * Wires charging and USB events to the light-effect animation. The constructor registers a
 * UsbSettingsObserver on the global_animation_usb_style setting, and a UsbReceiver for
 * battery-changed, power-connected, power-disconnected and USB_REMOVE_LIVE broadcasts. The
 * receiver posts its work to the handler field. destroy unregisters both and nulls the fields, so
 * a second destroy does nothing.
 */
package app.lighteffect;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import com.vivo.globalanimation.GlobalAnimationApplication;

public class UsbController {
    private Context context = GlobalAnimationApplication.getAppContext();
    /**
     * Package-visible so UsbReceiver can post show and hide messages. It is bound to the main
     * looper, so message handling runs on the main thread whatever thread delivered the broadcast.
     */
    UsbHandler handler = new UsbHandler(this, Looper.getMainLooper());
    private UsbSettingsObserver settingsObserver;
    private UsbReceiver usbReceiver;

    public UsbController() {
        if (settingsObserver == null) {
            settingsObserver = new UsbSettingsObserver(this);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor("global_animation_usb_style"), false, settingsObserver);
        }
        if (usbReceiver == null) {
            usbReceiver = new UsbReceiver(this, null);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
            intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
            intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
            intentFilter.addAction("com.vivo.globalanimation.receiver.USB_REMOVE_LIVE");
            LightEffectUtils.registerReceiverCompat(context, usbReceiver, intentFilter);
        }
    }

    public void destroy() {
        GbaLog.info("UsbControllerImpl", "onDestroy");
        if (settingsObserver != null) {
            context.getContentResolver().unregisterContentObserver(settingsObserver);
            settingsObserver = null;
        }
        if (usbReceiver != null) {
            context.unregisterReceiver(usbReceiver);
            usbReceiver = null;
        }
    }
}
