/*
 * Checks that VivoUtils.parseJsonList turns a JSON array into an ArrayList of the requested
 * element type, including bean fields whose JSON keys differ from their getters. Null input gives
 * an empty list, and malformed JSON throws Gson's JsonParseException.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParseException;
import com.vivo.globalanimation.bean.Config;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** parseJsonList gives a typed list, an empty one for null, and throws on bad JSON (its callers catch). */
@RunWith(RobolectricTestRunner.class)
public class VivoUtilsTest {
    @Test
    public void parseJsonListReadsListsAndRejectsBadJson() {
        assertEquals(Arrays.asList(1, 0, 2), VivoUtils.parseJsonList("[1, 0, 2]", Integer.class));
        // The "phone" and "switch" JSON keys fill what getDeviceModel and getSwitchX return on
        // Config.
        ArrayList<Config> configs = VivoUtils.parseJsonList("[{\"phone\":\"PD0000\",\"switch\":[1,0]}]", Config.class);
        assertEquals("PD0000", configs.get(0).getDeviceModel());
        assertEquals(Arrays.asList(1, 0), configs.get(0).getSwitchX());
        assertTrue(VivoUtils.parseJsonList(null, Integer.class).isEmpty());
        // A truncated array and an object where an array is expected both throw instead of
        // yielding an empty list.
        assertThrows(JsonParseException.class, () -> VivoUtils.parseJsonList("[1, 2", Integer.class));
        assertThrows(JsonParseException.class, () -> VivoUtils.parseJsonList("{\"switch\":1}", Integer.class));
    }
}
