/*
 * Turns a query result into analytics events. The light effect map goes out as one event, and each
 * available effect style becomes its own event with the style under the key "dyna". The current
 * date and app version are stored only after these sends; a failed query reaches onFailure and
 * leaves them unchanged.
 */
package analytics.daily;

import com.vivo.globalanimation.GlobalAnimationApplication;

import java.util.HashMap;

import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.VivoUtils;

class EffectParamsCallback implements DailyTaskCallback {
    @Override // DailyTaskCallback
    public void onParams(HashMap<String, HashMap<String, String>> params) {
        HashMap<String, String> lightEffectParams = params.get("paramsLightEffect");
        if (lightEffectParams != null) {
            GbaLog.debug("DataAnalyticsUtils", "withParam :1023_1023281");
        }
        // The send is skipped inside reportWithParams when the light effect map is null.
        DataAnalyticsUtils.reportWithParams("10001", lightEffectParams);
        HashMap<String, String> effectParams = params.get("paramsEffect");
        // ParamsQueryTask always puts a map under paramsEffect, though it may be empty. A missing
        // or empty style key just skips that style's event.
        String usbStyle = effectParams.get("usb_style");
        if (usbStyle != null && !usbStyle.isEmpty()) {
            HashMap<String, String> usbParams = new HashMap<>();
            usbParams.put("dyna", usbStyle);
            DataAnalyticsUtils.reportWithParams("10008", usbParams);
        }
        String gestureStyle = effectParams.get("gesture_style");
        if (gestureStyle != null && !gestureStyle.isEmpty()) {
            HashMap<String, String> gestureParams = new HashMap<>();
            gestureParams.put("dyna", gestureStyle);
            DataAnalyticsUtils.reportWithParams("10007", gestureParams);
        }
        String fadeStyle = effectParams.get("fade_style");
        if (fadeStyle != null && !fadeStyle.isEmpty()) {
            HashMap<String, String> fadeParams = new HashMap<>();
            fadeParams.put("dyna", effectParams.get("fade_style"));
            DataAnalyticsUtils.reportWithParams("10009", fadeParams);
        }
        LightEffectUtils.saveCurrentDate();
        LightEffectUtils.updateVersionCode(VivoUtils.getAppVersionCode(GlobalAnimationApplication.getAppContext(), "com.vivo.globalanimation"));
        GbaLog.debug("DataAnalyticsUtils", "---daily task success---");
    }

    @Override // DailyTaskCallback
    public void onFailure(int errorCode) {
        // Only logs; nothing is reported or stored.
        GbaLog.debug("DataAnalyticsUtils", "---daily task FAILED!---");
    }
}
