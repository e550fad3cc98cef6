/*
 * Holds shared static data for the animation code: fixed integer ID arrays grouped into effect,
 * pulse, ripple, bounce, fade, slide, zoom and frame sets, plus tint, scale and colour tables, a
 * shared Config object, two name strings and version values. The version values are filled once,
 * when the class initialises. Every field is static, so all callers share the same arrays and the
 * same Config instance.
 */
package animation;

import android.net.Uri;
import android.os.FtBuild;

import app.animation.VivoUtils;

import com.vivo.globalanimation.bean.Config;

import java.math.BigDecimal;

public class AnimationConstants {
    /**
     * A zero-length array can hold no data, so one instance can be shared by every caller that
     * needs an empty result.
     */
    public static final int[] EMPTY_INTS = new int[0];
    /**
     * These arrays are final references only: any code can still overwrite their elements, and
     * such a change is seen everywhere. Entries are listed in a fixed order that is not numeric
     * order, so sorting an array would change which ID sits at each index.
     */
    public static final int[] effectIdsPrimary = {2131427549, 2131427550, 2131427561, 2131427572, 2131427583,
            2131427594, 2131427603, 2131427604, 2131427605, 2131427606, 2131427551, 2131427552, 2131427553,
            2131427554, 2131427555, 2131427556, 2131427557, 2131427558, 2131427559, 2131427560, 2131427562,
            2131427563, 2131427564, 2131427565, 2131427566, 2131427567, 2131427568, 2131427569, 2131427570,
            2131427571, 2131427573, 2131427574, 2131427575, 2131427576, 2131427577, 2131427578, 2131427579,
            2131427580, 2131427581, 2131427582, 2131427584, 2131427585, 2131427586, 2131427587, 2131427588,
            2131427589, 2131427590, 2131427591, 2131427592, 2131427593, 2131427595, 2131427596, 2131427597,
            2131427598, 2131427599, 2131427600, 2131427601, 2131427602};
    public static final int[] effectIdsSecondary = {2131427607, 2131427608, 2131427619, 2131427630, 2131427632,
            2131427633, 2131427634, 2131427635, 2131427636, 2131427637, 2131427609, 2131427610, 2131427611,
            2131427612, 2131427613, 2131427614, 2131427615, 2131427616, 2131427617, 2131427618, 2131427620,
            2131427621, 2131427622, 2131427623, 2131427624, 2131427625, 2131427626, 2131427627, 2131427628,
            2131427629, 2131427631};
    public static final int[] effectIdsTertiary = {2131427638, 2131427639, 2131427650, 2131427659, 2131427660,
            2131427661, 2131427662, 2131427663, 2131427664, 2131427665, 2131427640, 2131427641, 2131427642,
            2131427643, 2131427644, 2131427645, 2131427646, 2131427647, 2131427648, 2131427649, 2131427651,
            2131427652, 2131427653, 2131427654, 2131427655, 2131427656, 2131427657, 2131427658};
    public static final int[] pulseIds = {2131427415, 2131427416, 2131427422, 2131427423, 2131427424, 2131427425,
            2131427426, 2131427427, 2131427428, 2131427429, 2131427417, 2131427418, 2131427419, 2131427420,
            2131427421};
    public static final int[] rippleIds = {2131427360, 2131427361, 2131427367, 2131427368, 2131427369, 2131427370,
            2131427371, 2131427372, 2131427373, 2131427374, 2131427362, 2131427363, 2131427364, 2131427365,
            2131427366};
    public static final int[] bounceIds = {2131427346, 2131427347, 2131427352, 2131427353, 2131427354, 2131427355,
            2131427356, 2131427357, 2131427358, 2131427359, 2131427348, 2131427349, 2131427350, 2131427351};
    public static final int[] fadeIds = {2131427332, 2131427333, 2131427338, 2131427339, 2131427340, 2131427341,
            2131427342, 2131427343, 2131427344, 2131427345, 2131427334, 2131427335, 2131427336, 2131427337};
    public static final int[] slideIds = {2131427484, 2131427485, 2131427490, 2131427491, 2131427492, 2131427493,
            2131427494, 2131427495, 2131427496, 2131427497, 2131427486, 2131427487, 2131427488, 2131427489};
    public static final int[] zoomIds = {2131427470, 2131427471, 2131427476, 2131427477, 2131427478, 2131427479,
            2131427480, 2131427481, 2131427482, 2131427483, 2131427472, 2131427473, 2131427474, 2131427475};
    /** monster_edge_anim_10 to _28, in frame order. */
    public static final int[] MONSTER_FRAMES = {2131427520, 2131427521, 2131427522, 2131427523, 2131427524, 2131427525, 2131427526, 2131427527, 2131427528,
            2131427529, 2131427530, 2131427531, 2131427532, 2131427533, 2131427534, 2131427535, 2131427536, 2131427537, 2131427538};
    /**
     * Both tables hold three entries; the scale factors rise from 0.8 to 1.0 in steps of 0.1.
     */
    public static final int[] defaultTints = {0, -58289, 0};
    public static final float[] scaleFactors = {0.8f, 0.9f, 1.0f};
    /**
     * One mutable Config shared by the whole process; the reference isn't final, so reassigning it
     * affects every later reader but not code that kept the old object.
     */
    public static Config config = new Config();
    public static final int[] COLORS = {-1, -9073665};
    /**
     * These two strings are public and not final, so any code can reassign them.
     */
    public static String avrcpAbsoluteVolumeProperty = "avrcpSupportsAbsoluteVolume";
    public static String inCallActivityName = "com.android.incallui.InCallActivity";
    /**
     * Assigned only in the static block below, so they stay fixed once the class has initialised.
     */
    public static final float romVersion;
    public static final BigDecimal osVersion;
    public static final BigDecimal twelveVersion;

    static {
        // Reading the URI makes VivoUtils initialise before the version values are read
        Uri labelCacheUri = VivoUtils.labelCacheUri;
        romVersion = FtBuild.getRomVersion();
        // Any exception thrown here, such as a NumberFormatException from the BigDecimal
        // constructor, fails class initialisation, and later uses of the class then throw
        // NoClassDefFoundError.
        osVersion = new BigDecimal(FtBuild.getOsVersion());
        // Built from "12.0", so its scale is 1; BigDecimal.equals also compares scale, so new
        // BigDecimal("12") does not equal it while compareTo returns 0, which makes compareTo the
        // test to use against osVersion.
        twelveVersion = new BigDecimal("12.0");
    }
}
