package com.vivo.globalanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.light.VirtualLightManager2;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawing binders (IProtectService, IEffectService) carry their maps whole from the proxy to the stub. */
@RunWith(RobolectricTestRunner.class)
public class BinderMapTest {

    @Test
    public void effectMapArrivesWholeAndNullStaysNull() throws Exception {
        DrawingService drawing = Robolectric.buildService(DrawingService.class).get();
        CallbackListenerProxy proxy = new CallbackListenerProxy(drawing.drawingListener.asBinder());
        Map<String, String> sent = new HashMap<>();
        sent.put("inCallType", "7");
        sent.put("mIsInfraredOcclusion", "true");
        proxy.sendEffectInfo(5, sent, null);
        assertTrue(DrawingService.isInfraredOcclusion && drawing.mainHandler.hasMessages(9));
        // A null map starts the ringing path; an empty one would not.
        proxy.sendEffectInfo(5, null, null);
        assertTrue(drawing.mainHandler.hasMessages(8));
    }

    @Test
    public void protectMapArrivesWhole() throws Exception {
        Intent bind = new Intent();
        CommunicationService communication = Robolectric.buildService(CommunicationService.class, bind).create().get();
        Map<String, String> sent = new HashMap<>();
        sent.put("lastScene", "1");
        sent.put("currentScene", "2");
        new DrawingServiceProxy(communication.onBind(bind)).updateProtectInfo(-8, sent);
        assertEquals(1, VirtualLightManager2.getInstance().getLastScene());
        assertEquals(2, VirtualLightManager2.getInstance().getCurrentScene());
    }
}
