package com.vivo.globalanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.globalanimation.bean.EffectInfoToServiceBean;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The callback binder (IEffectService) carries its map whole from the proxy to the stub. */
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
}
