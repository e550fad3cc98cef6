/*
 * Turns numbered messages on the given Looper into end-of-animation requests, problem reports and
 * cancellations for CommunicationManager. Messages 1 to 4 each drop any still-queued copies of
 * themselves, build a string parameter map and ask the singleton to draw an ending state. Messages
 * 5 to 9 only log and report fixed code pairs through LightEffectUtils. Messages 16 to 19 remove a
 * queued 6 to 9 so its report is not made. All cases run one at a time on that Looper's thread.
 */
package com.vivo.globalanimation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.globalanimation.bean.Config;
import com.vivo.globalanimation.bean.EffectInfoToServiceBean;
import com.vivo.globalanimation.bean.LightEffectBean;
import com.vivo.globalanimation.bean.SettingLightEffectBeanToServiceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import animation.AnimationConstants;
import app.animation.ConfigManager;
import app.animation.GbaLog;
import app.animation.LightEffectUtils;

class CommunicationHandler extends Handler {
    /**
     * The manager whose light-effect data case 2 fills; every draw call goes through
     * CommunicationManager.getInstance() instead.
     */
    final CommunicationManager communicationManager;

    CommunicationHandler(CommunicationManager communicationManager, Looper looper) {
        super(looper);
        this.communicationManager = communicationManager;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        int i = message.what;
        switch (i) {
            case 1:
                GbaLog.debug("CommunicationManager", "receive MSG_NEED_DEAL_END_CALL");
                // Removing other queued what=1 messages first means a burst of end-call requests
                // draws the ending once rather than once per message; cases 2 to 4 do the same for
                // their own codes.
                removeMessages(1);
                // inCallType is sent as the string "8" with drawAnimation type 5, followed by
                // false and true, the same flag pair that cases 3 and 4 pass.
                HashMap hashMap = new HashMap();
                hashMap.put("inCallType", String.valueOf(8));
                CommunicationManager.getInstance().drawAnimation(5, hashMap, false, true);
                return;
            case 2:
                GbaLog.debug("CommunicationManager", "receive MSG_NEED_DEAL_END_EFFECT");
                removeMessages(2);
                HashMap hashMap2 = new HashMap();
                hashMap2.put("effectViewAction", "0");
                CommunicationManager manager = CommunicationManager.getInstance();
                LightEffectBean lightEffectBean = new LightEffectBean();
                // Fills the new bean from this handler's own manager, with a final argument of 0,
                // while the draw at the end of this case goes through the singleton held in
                // manager.
                CommunicationManager.fillLightEffectData(communicationManager, lightEffectBean, 0);
                Objects.requireNonNull(communicationManager);
                SettingLightEffectBeanToServiceBean settingLightEffectBeanToServiceBean = new SettingLightEffectBeanToServiceBean();
                // Effect list and corner values come from the loaded config when present;
                // otherwise the custom config is reloaded once and read again.
                if (AnimationConstants.config.getSettingLightEffect() != null) {
                    settingLightEffectBeanToServiceBean.setAnimationsLightEffect(AnimationConstants.config.getSettingLightEffect().getAnimationsLightEffect());
                    settingLightEffectBeanToServiceBean.setScreenTopCorner(AnimationConstants.config.getSettingLightEffect().getScreenTopCorner());
                    settingLightEffectBeanToServiceBean.setScreenBottomCorner(AnimationConstants.config.getSettingLightEffect().getScreenBottomCorner());
                } else {
                    ConfigManager.loadCustomConfig();
                    Config.SettingLightEffectBean settingLightEffect = AnimationConstants.config.getSettingLightEffect();
                    // If the reload still yields nothing, fixed fallbacks are sent: an effect list
                    // holding only -1000, bottom corner "105" and top corner "110".
                    if (settingLightEffect == null) {
                        GbaLog.debug("CommunicationManager", "null of SettingLightEffectBean");
                        ArrayList<Integer> arrayList = new ArrayList<>();
                        arrayList.add(-1000);
                        settingLightEffectBeanToServiceBean.setAnimationsLightEffect(arrayList);
                        settingLightEffectBeanToServiceBean.setScreenBottomCorner(String.valueOf(105));
                        settingLightEffectBeanToServiceBean.setScreenTopCorner(String.valueOf(110));
                    } else {
                        GbaLog.debug("CommunicationManager", "sleBean SettingLightEffectBean");
                        settingLightEffectBeanToServiceBean.setAnimationsLightEffect(settingLightEffect.getAnimationsLightEffect());
                        settingLightEffectBeanToServiceBean.setScreenTopCorner(settingLightEffect.getScreenTopCorner());
                        settingLightEffectBeanToServiceBean.setScreenBottomCorner(settingLightEffect.getScreenBottomCorner());
                    }
                }
                // Both beans travel inside one EffectInfoToServiceBean built with 2 and false,
                // next to the map carrying effectViewAction "0".
                manager.drawAnimationWithBean(2, hashMap2, false, true, new EffectInfoToServiceBean(2, false, lightEffectBean, settingLightEffectBeanToServiceBean));
                return;
            case 3:
                GbaLog.debug("CommunicationManager", "receive MSG_NEED_DEAL_END_GESTRUEVIEW");
                removeMessages(3);
                HashMap hashMap3 = new HashMap();
                hashMap3.put("isAddView", "false");
                CommunicationManager.getInstance().drawAnimation(0, hashMap3, false, true);
                return;
            case 4:
                GbaLog.debug("CommunicationManager", "receive MSG_NEED_DEAL_END_VIRTUAL_NOTIFY");
                removeMessages(4);
                HashMap hashMap4 = new HashMap();
                hashMap4.put("notifyType", String.valueOf(-1));
                CommunicationManager.getInstance().drawAnimation(4, hashMap4, false, true);
                return;
            case 5:
                GbaLog.debug("CommunicationManager", "receive MSG_REPORT_NOT_KILL");
                // Cases 5 to 9 draw nothing and remove nothing; each delivered message makes
                // exactly one report.
                LightEffectUtils.reportCrash("10118_8_1");
                return;
            case 6:
                GbaLog.debug("CommunicationManager", "receive MSG_EFFECT_NOTIFICA_CHECK_STATE");
                LightEffectUtils.reportWarning("10118_5", "10118_5_5");
                return;
            case 7:
                GbaLog.debug("CommunicationManager", "receive MSG_EFFECT_INCOMING_CHECK_STATE");
                LightEffectUtils.reportWarning("10118_3", "10118_3_5");
                return;
            case 8:
                GbaLog.debug("CommunicationManager", "receive MSG_VIRTUAL_NOTIFICA_CHECK_STATE");
                LightEffectUtils.reportWarning("10118_5", "10118_5_6");
                return;
            case 9:
                GbaLog.debug("CommunicationManager", "receive MSG_VIRTUAL_INCOMING_CHECK_STATE");
                LightEffectUtils.reportWarning("10118_3", "10118_3_6");
                return;
            default:
                // Values 10 to 15 and above 19 reach the inner default and are ignored. Each of 16
                // to 19 cancels one queued check message: 16 removes 9, 17 removes 7, 18 removes 6
                // and 19 removes 8, so that warning is skipped if it has not been delivered yet.
                switch (i) {
                    case 16:
                        removeMessages(9);
                        return;
                    case 17:
                        removeMessages(7);
                        return;
                    case 18:
                        removeMessages(6);
                        return;
                    case 19:
                        removeMessages(8);
                        return;
                    default:
                        return;
                }
        }
    }
}
