package app.syrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.vivo.globalanimation.widget.ParticleWarmView;

import java.util.concurrent.TimeUnit;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IncomingSceneTest {

    @Test
    public void ringingCallShowsChosenOverlayUntilTheCallEnds() throws Exception {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "virtual_light_incoming_switch", 1);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "virtual_light_incoming_animation", 2002);
        Application app = SceneHost.start();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SceneHost.runDrawing(app);
        assertEquals(1, SceneHost.overlays(app).size());
        assertTrue(SceneHost.overlays(app).get(0) instanceof ParticleWarmView);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        SceneHost.runDrawing(app);
        assertEquals(0, SceneHost.overlays(app).size());
    }
}
