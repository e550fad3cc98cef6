/*
 * Collects report parameters off the main thread for one DailyTask and delivers them to that
 * task's callback. doInBackground returns a map with two entries: paramsLightEffect from
 * DailyTask.buildLightEffectParams, and paramsEffect holding whichever effect styles the switch
 * configuration enables. onPostExecute then runs on the main thread and calls either onParams or
 * onFailure.
 */
package analytics.daily;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.appcompat.app.StringBuilderUtils;
import androidx.constraintlayout.motion.widget.NumberUtils;

import com.vivo.globalanimation.GlobalAnimationApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import animation.AnimationConstants;
import animation.LogUtil;

import app.animation.SettingsUtils;
import app.animation.VivoUtils;

@SuppressLint({"StaticFieldLeak"})
class ParamsQueryTask extends AsyncTask<Void, Void, HashMap<String, HashMap<String, String>>> {
    // Gives onPostExecute access to the callback that was set alongside this task.
    final DailyTask owner;

    ParamsQueryTask(DailyTask dailyTask) {
        this.owner = dailyTask;
    }

    @Override // android.os.AsyncTask
    protected HashMap<String, HashMap<String, String>> doInBackground(Void... voids) {
        HashMap<String, HashMap<String, String>> result = new HashMap<>();
        result.put("paramsLightEffect", DailyTask.buildLightEffectParams());
        HashMap<String, String> effectParams = new HashMap<>();
        List<Integer> switchX = AnimationConstants.config.getSwitchX();
        if (switchX != null) {
            // The list goes through its toString form, a JSON array such as "[1, 0, 0, 0, 1]", and
            // is parsed back into Integers; fewer than four entries report no styles.
            ArrayList switchList = (ArrayList) VivoUtils.parseJsonList(switchX.toString(), Integer.class);
            if (switchList != null && switchList.size() >= 4) {
                // A value of 1 enables a style: index 1 for usb, index 0 for gesture, and index 4
                // for fade, which needs a fifth entry. Example: [1, 0, 0, 0, 1] yields
                // gesture_style and fade_style but no usb_style.
                if (NumberUtils.unbox((Integer) switchList.get(1)) == 1) {
                    effectParams.put("usb_style", String.valueOf(SettingsUtils.getUsbStyle(GlobalAnimationApplication.getAppContext())));
                }
                if (NumberUtils.unbox((Integer) switchList.get(0)) == 1) {
                    effectParams.put("gesture_style", String.valueOf(SettingsUtils.getGestureStyle(GlobalAnimationApplication.getAppContext())));
                }
                if (switchList.size() >= 5 && NumberUtils.unbox((Integer) switchList.get(4)) == 1) {
                    effectParams.put("fade_style", String.valueOf(SettingsUtils.getFadeStyle(GlobalAnimationApplication.getAppContext())));
                }
            }
        }
        result.put("paramsEffect", effectParams);
        return result;
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(HashMap<String, HashMap<String, String>> result) {
        super.onPostExecute(result);
        LogUtil.appendAndLog(StringBuilderUtils.newBuilder("---onPostExecute mIsTaskCanceled：").append(DailyTask.taskCanceled).append(", null != params:"), result != null, "DailyTask");
        // The flag is read again here, so a cancellation made while the background work ran still
        // turns a complete result into onFailure(-1).
        if (result == null || DailyTask.taskCanceled) {
            this.owner.callback.onFailure(-1);
        } else {
            this.owner.callback.onParams(result);
        }
    }
}
