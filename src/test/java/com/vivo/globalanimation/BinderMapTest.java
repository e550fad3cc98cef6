package com.vivo.globalanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.globalanimation.bean.EffectInfoToServiceBean;

import animation.IEffectService;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawing binders (IProtectService, IEffectService) carry their maps whole from the proxy to the stub. */
@RunWith(RobolectricTestRunner.class)
public class BinderMapTest {
    private final Map<Integer, Map<String, String>> received = new HashMap<>();

    private final CallbackListenerStub stub = new CallbackListenerStub() {
        @Override
        public void sendEffectInfo(int type, Map<String, String> map, EffectInfoToServiceBean bean) {
            received.put(type, map);
        }

        @Override
        public void sendEffectMap(int type, Map<String, String> map) {
            received.put(type, map);
        }
    };

    @Test
    public void effectMapArrivesWholeAndNullStaysNull() throws Exception {
        Map<String, String> sent = new HashMap<>();
        sent.put("animationType", "2");
        sent.put("effectViewAction", "1");
        CallbackListenerProxy proxy = new CallbackListenerProxy(stub);
        proxy.sendEffectInfo(1, sent, null);
        proxy.sendEffectMap(9, null);
        assertEquals(sent, received.get(1));
        assertNull(received.get(9));
    }

    @Test
    public void protectMapArrivesWhole() throws Exception {
        DrawingInterfaceStub protectStub = new DrawingInterfaceStub() {
            @Override
            public void updateProtectInfo(int type, Map<String, String> map) {
                received.put(type, map);
            }

            @Override
            public void registerCallback(IEffectService callback) {
            }

            @Override
            public void unregisterCallback(IEffectService callback) {
            }
        };
        Map<String, String> sent = new HashMap<>();
        sent.put("fromType", "1");
        sent.put("fromKey", "virtual_update_ui_key_music_volume");
        new DrawingServiceProxy(protectStub).updateProtectInfo(-6, sent);
        assertEquals(sent, received.get(-6));
    }
}
