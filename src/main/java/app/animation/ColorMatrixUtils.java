/*
 * Static helpers that fill caller-owned float arrays in the 4x5 row-major layout ColorMatrix.set
 * reads, then load the array into a ColorMatrix. Offsets 4, 9, 14 and 19 are the red, green, blue
 * and alpha translation terms, and 0–2, 5–7 and 10–12 hold the RGB coefficients. Each method
 * writes only its own offsets and leaves the rest of the array as the caller set it.
 * applyFilterMatrix pushes a matrix into an existing ColorMatrixColorFilter through a reflective
 * method handle that the static initializer resolves once.
 */
package app.animation;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import java.lang.reflect.Method;

public class ColorMatrixUtils {
    public static final int NONE = 0;
    /**
     * Read by setHsvMatrix in groups of four per sector. Entries 0, 1 and 2 of a group are the
     * right shifts for red, green and blue out of the packed word, where shift 16 yields max, 8
     * yields mid and 0 yields min.
     */
    private static final int[] SHIFT_TABLE = {16, 8, 0, 0, 8, 16, 0, 0, 0, 16, 8, 0, 0, 8, 16, 0, 8, 0, 16, 0, 16, 0, 8, 0, 16, 8, 0, 0};
    /**
     * Indexed by range = max - min. A zero range skips the lookup, and a range past the last index
     * throws.
     */
    private static final int[] RECIPROCAL_TABLE = {0, 30720, 15360, 10240, 7680, 6144, 5120, 4388, 3840, 3413, 3072, 2792, 2560, 2363, 2194, 2048, 1920, 1807, 1706, 1616, 1536, 1462, 1396, 1335, 1280, 1228, 1181, 1137, 1097, 1059, 1024, 990, 960, 930, 903, 877, 853, 830, 808, 787, 768, 749, 731, 714, 698, 682, 667, 653, 640, 626, 614, 602, 590, 579, 568, 558, 548, 538, 529, 520, 512, 503, 495, 487, 480, 472, 465, 458, 451, 445, 438, 432, 426, 420, 415, 409, 404, 398, 393, 388, 384, 379, 374, 370, 365, 361, 357, 353, 349, 345, 341, 337, 333, 330, 326, 323, 320, 316, 313, 310, 307, 304, 301, 298, 295, 292, 289, 287, 284, 281, 279, 276, 274, 271, 269, 267, 264, 262, 260, 258, 256, 253, 251, 249, 247, 245, 243, 241, 240, 238, 236, 234, 232, 230, 229, 227, 225, 224, 222, 221, 219, 217, 216, 214, 213, 211, 210, 208, 207, 206, 204, 203, 202, 200, 199, 198, 196, 195, 194, 193, 192, 190, 189, 188, 187, 186, 185, 183, 182, 181, 180, 179, 178, 177, 176, 175, 174, 173, 172, 171, 170, 169, 168, 167, 166, 166, 165, 164, 163, 162, 161, 160, 160, 159, 158, 157, 156, 155, 155, 154, 153, 152, 152, 151, 150, 149, 149, 148, 147, 146, 146, 145, 144, 144, 143, 142, 142, 141, 140, 140, 139, 139, 138, 137, 137, 136, 135, 135, 134, 134, 133, 132, 132, 131, 131, 130, 130, 129, 129, 128, 128, 127, 126, 126, 125, 125, 124, 124, 123, 123, 122, 122, 121, 121, 120, 120};
    /**
     * Stays null if the static lookup failed. In that case invoke throws, and applyFilterMatrix
     * catches it.
     */
    private static Method setColorMatrixMethod;

    /**
     * Writes toColor minus fromColor per channel, alpha included, so each offset lies in
     * -255..255. For example, 0xFF102030 to 0xFF405060 gives 48, 48, 48 and 0.
     */
    public static void setColorDiff(ColorMatrix colorMatrix, float[] values, int fromColor, int toColor) {
        int red = Color.red(fromColor);
        int green = Color.green(fromColor);
        int blue = Color.blue(fromColor);
        int alpha = Color.alpha(fromColor);
        int red2 = Color.red(toColor);
        int green2 = Color.green(toColor);
        int blue2 = Color.blue(toColor);
        int alpha2 = Color.alpha(toColor);
        float redDelta = (float) (red2 - red);
        values[4] = redDelta;
        values[9] = (float) (green2 - green);
        values[14] = (float) (blue2 - blue);
        values[19] = (float) (alpha2 - alpha);
        colorMatrix.set(values);
    }

    /**
     * Only the RGB offsets are written: the color's alpha is ignored and offset 19 keeps its
     * previous value.
     */
    public static void setColorAdd(ColorMatrix colorMatrix, float[] values, int color) {
        float red = (float) Color.red(color);
        float green = (float) Color.green(color);
        float blue = (float) Color.blue(color);
        values[4] = red;
        values[9] = green;
        values[14] = blue;
        colorMatrix.set(values);
    }

    public static void setHueRotate(ColorMatrix colorMatrix, float[] values, float degrees) {
        float radians = (degrees / 180.0f) * 3.1415927f;
        // A zero angle returns without touching values or the matrix, so the matrix keeps whatever
        // it already held. 360 degrees is not zero in radians and is written out as a
        // near-identity matrix.
        if (radians != 0.0f) {
            double angle = (double) radians;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            values[0] = (sin * -0.213f) + ((0.787f * cos) + 0.213f);
            float greenBase = (cos * -0.715f) + 0.715f;
            values[1] = (-0.715f * sin) + greenBase;
            float blueBase = (-0.072f * cos) + 0.072f;
            values[2] = (sin * 0.928f) + blueBase;
            float redBase = (-0.213f * cos) + 0.213f;
            values[5] = (0.143f * sin) + redBase;
            values[6] = (0.14f * sin) + ((0.28500003f * cos) + 0.715f);
            values[7] = (-0.283f * sin) + blueBase;
            values[10] = (-0.787f * sin) + redBase;
            values[11] = (0.715f * sin) + greenBase;
            values[12] = (sin * 0.072f) + ((cos * 0.928f) + 0.072f);
            colorMatrix.set(values);
        }
    }

    /**
     * Rotates the hue of the given RGB color with fixed-point arithmetic and
     * writes the resulting channels into the matrix offsets.
     */
    public static void setHsvMatrix(ColorMatrix colorMatrix, float[] values, int hue, int red, int green, int blue) {
        // Brings hue into -180..180. For example, 270 becomes -90, 540 becomes 180 and -200
        // becomes 160.
        int angle = hue > 180 ? hue % 360 : hue;
        if (angle > 180) {
            angle -= 360;
        } else if (angle < -180) {
            angle = -((-angle) % 360);
            if (angle < -180) {
                angle += 360;
            }
        }
        int max = red >= green ? red : green;
        if (max < blue) {
            max = blue;
        }
        int min = green < red ? green : red;
        if (blue < min) {
            min = blue;
        }
        int range = max - min;
        // Gray input (range 0) or no rotation leaves the channels unchanged, and they are still
        // written as offsets below.
        if (!(range == 0 || angle == 0)) {
            int reciprocal = RECIPROCAL_TABLE[range];
            int position;
            // Ties favour red, then green, so red == green takes the red branch.
            if (max == red) {
                position = (green - blue) * reciprocal + 0;
            } else if (max == green) {
                position = (blue - red) * reciprocal + 61440;
            } else {
                position = (red - green) * reciprocal - 61440;
            }
            // angle << 9 multiplies degrees by 512. A negative sum wraps by adding 184320, which
            // is 360 × 512.
            int shifted = position + (angle << 9);
            if (shifted < 0) {
                shifted += 184320;
            }
            // The bits above bit 25 of scaled give sector, and the remainder, shifted down by 9,
            // gives a 16-bit fraction.
            int scaled = shifted * 1092;
            int sector = scaled >> 25;
            int fraction = (scaled - (sector << 25)) >> 9;
            // In even sectors the fraction is inverted, so mid alternately rises and falls between
            // min and max from one sector to the next.
            if ((sector & 1) == 0) {
                fraction = 65536 - fraction;
            }
            int mid = max - ((range * fraction) >> 16);
            // Packs max, mid and min into bits 16, 8 and 0 so SHIFT_TABLE can assign each one to a
            // channel.
            int packed = (max << 16) | min | (mid << 8);
            int[] shifts = SHIFT_TABLE;
            green = (packed >> shifts[(sector * 4) + 1]) & 255;
            blue = (packed >> shifts[(sector * 4) + 2]) & 255;
            red = (packed >> shifts[sector * 4]) & 255;
        }
        // The rotated or unchanged channels become translation terms, and the alpha offset is
        // cleared to 0.
        values[4] = (float) red;
        values[9] = (float) green;
        values[14] = (float) blue;
        values[19] = 0.0f;
        colorMatrix.set(values);
    }

    /**
     * Keeps hue and saturation but forces value to 1. HSVToColor returns an opaque color, so
     * 0xFF800000 becomes 0xFFFF0000.
     */
    public static int withFullValue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = 1.0f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Any failure, including a null method handle, is logged and not rethrown, so the filter keeps
     * its old matrix.
     */
    public static void applyFilterMatrix(ColorMatrixColorFilter colorMatrixColorFilter, ColorMatrix colorMatrix) {
        try {
            setColorMatrixMethod.invoke(colorMatrixColorFilter, colorMatrix);
        } catch (Exception e) {
            GbaLog.errorDetailed("ColorMatrixHelper", "setFilterMatrix error", e);
        }
    }

    static {
        // If the lookup fails, setColorMatrixMethod stays null.
        try {
            setColorMatrixMethod = ColorMatrixColorFilter.class.getMethod("setColorMatrix", ColorMatrix.class);
        } catch (NoSuchMethodException e) {
            GbaLog.errorDetailed("ColorMatrixHelper", "get method error", e);
        }
    }
}
