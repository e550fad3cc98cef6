/*
 * Periodic job that picks an analytics task from the animation-style entry of the switch list.
 * onStartJob uses the list already loaded in AnimationConstants.config when there is one.
 * Otherwise it reads a config source, parses it with Gson and reduces it to the switch list's
 * string form. It then parses that list and starts the effect task for style 1 or the report task
 * for style 2, all synchronously within onStartJob.
 */
package com.vivo.globalanimation;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vivo.globalanimation.bean.Config;
import com.vivo.globalanimation.bean.ConfigBean;

import analytics.daily.DataAnalyticsUtils;
import animation.AnimationConstants;
import app.animation.ConfigManager;
import app.animation.GbaLog;
import app.animation.GestureUtils;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

import java.util.ArrayList;
import java.util.List;

public class GlobalAnimationJobService  extends JobService {

    private static final String TAG = "GlobalAnimationJobService";

    public GlobalAnimationJobService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GbaLog.debug(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GbaLog.debug(TAG, "onDestroy");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        GbaLog.debug(TAG, "onStartJob");
        String configStr = "";
        List<Integer> configListInt = AnimationConstants.config.getSwitchX();
        if (configListInt != null) {
            configStr = AnimationConstants.config.getSwitchX().toString();
        } else {
            // With no loaded switch list, sources are tried in order: feature-debug mode reads the
            // bundled global_config.json, then non-empty queried bytes, then the system etc
            // config, and last the bundled asset if that is empty. The bytes are queried even when
            // debug mode then ignores them.
            byte[] configBytes = GestureUtils.queryConfigBytes(GestureUtils.getConfigKey(),
                    "globalanimation", "1",
                    "1.0", "global_animation_custom_config");
            if (SettingsUtils.isFeatureDebug(GlobalAnimationApplication.getAppContext())) {
                GbaLog.info(TAG, "Feature debug mode !");
                configStr = ConfigManager.readAssetFile("global_config.json");
            } else if (configBytes != null && configBytes.length > 0) {
                GbaLog.info(TAG, "get from abe");
                // new String uses the platform default charset, which is UTF-8 on Android.
                configStr = new String(configBytes);
            } else {
                GbaLog.info(TAG, "get from etc");
                configStr = ConfigManager.readSystemEtcConfig();
                if (TextUtils.isEmpty(configStr)) {
                    GbaLog.info(TAG, "get from assets");
                    configStr = ConfigManager.readAssetFile("global_config.json");
                }
            }

            // Each failure path sets configStr to the empty string rather than leaving raw JSON,
            // so only a switch list's string form reaches parseJsonList below.
            try {
                Gson gson = new GsonBuilder().create();
                ConfigBean config = gson.fromJson(configStr, ConfigBean.class);
                if (config != null) {
                    Config currentConfig = VivoUtils.getConfig2(config);
                    if (currentConfig != null && currentConfig.getSwitchX() != null) {
                        configStr = currentConfig.getSwitchX().toString();
                    } else {
                        GbaLog.debug(TAG, "sConfigBeanConfig == null");
                        configStr = "";
                    }
                } else {
                    GbaLog.error(TAG, "get null configList fromJson");
                    configStr = "";
                }
            } catch (Exception e) {
                GbaLog.warn(TAG, "updateCustomList: json config error :" + e.getMessage());
                configStr = "";
            }
        }

        try {
            ArrayList<Integer> configSwitchX = (ArrayList<Integer>) VivoUtils.parseJsonList(configStr, Integer.class);
            // Index 2 holds the animation style, as in registerComponentsByConfig: 1 starts the
            // effect task, 2 starts the report task, and any other value starts neither. A list
            // shorter than three entries or a null entry throws, and the catch below logs it.
            if (configSwitchX != null && Integer.valueOf(configSwitchX.get(2))  == 1) {
                DataAnalyticsUtils.startEffectTask();
            } else if (configSwitchX != null && Integer.valueOf(configSwitchX.get(2)) == 2) {
                DataAnalyticsUtils.startReportTask();
            }
        } catch (Exception e) {
            GbaLog.error(TAG, "onStartJob configSwitchX" + e.getMessage());
        }

        // false tells JobScheduler the work is already complete, so it does not wait for a
        // jobFinished call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        GbaLog.debug(TAG, "onStopJob");
        // false asks JobScheduler not to reschedule this run when it is stopped early; the
        // periodic schedule itself continues.
        return false;
    }
}
