/*
 * getGestureStyles builds the selectable gesture styles from the gesture setting of the custom
 * config, reloading the config once when that setting is missing. It uses the five default styles
 * when the setting or parsed list is missing, and appends them on a NumberFormatException or
 * NullPointerException. queryConfigBytes reads config blobs from a content provider URI.
 * getConfigKey returns the config URI string of a BrataVo created on first use.
 */
package app.animation;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.appcompat.app.StringBuilderUtils;
import animation.AnimationConstants;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.GestureStyleBean;
import bratavo.BrataVo;

import java.util.ArrayList;
import java.util.Iterator;

public class GestureUtils {
    @SuppressLint("StaticFieldLeak")
    private static BrataVo instance;

    /**
     * Off entry (-1) followed by the four gesture styles 1000–1003, each id with its fixed label.
     */
    private static void addDefaultStyles(ArrayList<GestureStyleBean> arrayList) {
        arrayList.add(new GestureStyleBean(-1, R.string.preference_close));
        arrayList.add(new GestureStyleBean(1000, R.string.gesture_style_1));
        arrayList.add(new GestureStyleBean(1001, R.string.gesture_style_8));
        arrayList.add(new GestureStyleBean(1002, R.string.gesture_style_9));
        arrayList.add(new GestureStyleBean(1003, R.string.gesture_style_10));
    }

    // Returns the last blob read, also when reading stops part way with an exception.
    public static byte[] queryConfigBytes(String str, String str2, String str3, String str4, String str5) {
        ContentResolver contentResolver = GlobalAnimationApplication.getAppContext().getContentResolver();
        // The four values are passed as selection arguments with a null selection, so the provider
        // decides how to apply them.
        String[] strArr = {str2, str3, str4, str5};
        Cursor cursor = null;
        byte[] bArr = null;
        try {
            cursor = contentResolver.query(Uri.parse(str), null, null, strArr, null);
            if (cursor != null) {
                // Columns are read by position: 0 id, 1 target identifier, 2 file version, 3
                // content blob; with several rows, each blob replaces the previous one.
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        int i = cursor.getInt(0);
                        String string = cursor.getString(1);
                        String string2 = cursor.getString(2);
                        bArr = cursor.getBlob(3);
                        // The blob is decoded with the default charset only for this log line.
                        GbaLog.debug("ConfigUtils", "getConfigBytes: id=" + i + " targetIdentifier=" + string + " fileVersion=" + string2 + " filecontent=" + new String(bArr));
                        cursor.moveToNext();
                    }
                    cursor.close();
                } else {
                    GbaLog.debug("ConfigUtils", "no data!");
                }
            } else {
                GbaLog.debug("ConfigUtils", "cursor is null, lock failed, continue checking for update!");
            }
        } catch (Exception e) {
            GbaLog.debug("ConfigUtils", "open database error, e :" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when the cursor is null or empty, or when the query throws before any row is read.
        return bArr;
    }

    /**
     * The BrataVo is created on the first call and reused afterwards.
     */
    public static String getConfigKey() {
        if (instance == null) {
            instance = new BrataVo(GlobalAnimationApplication.getAppContext());
        }
        return instance.getConfigUri();
    }

    @SuppressLint({"SecDev_Quality_DR_24"})
    public static ArrayList<GestureStyleBean> getGestureStyles() {
        ArrayList<GestureStyleBean> arrayList = new ArrayList<>();
        try {
            // The config is reloaded only when the gesture setting is absent; a second miss uses
            // the defaults.
            if (AnimationConstants.config.getSettingGesture() == null) {
                ConfigManager.loadCustomConfig();
                if (AnimationConstants.config.getSettingGesture() == null) { //读取不到数据
                    GbaLog.info("GestureDataUtils", "null of SettingGesture");
                    addDefaultStyles(arrayList);
                    return arrayList;
                }
            }
            // The setting's animation list is turned into text and parsed as a JSON list of
            // integers; a null result falls back to the defaults.
            ArrayList parseJsonList = (ArrayList) VivoUtils.parseJsonList(AnimationConstants.config.getSettingGesture().getAnimationsGesture().toString(), Integer.class);
            if (parseJsonList == null) {
                GbaLog.debug("GestureDataUtils", "null of gesture styleList");
                addDefaultStyles(arrayList);
                return arrayList;
            }
            Iterator it = parseJsonList.iterator();
            while (it.hasNext()) {//设置数据对应的文本和ID
                int intValue = ((Integer) it.next()).intValue();
                GbaLog.debug("GestureDataUtils", "styleId = " + intValue);
                // -1000 expands in place to the whole default set, so it can repeat listed ids:
                // [1000, -1000] yields 1000 twice.
                if (intValue == -1000) {
                    addDefaultStyles(arrayList);
                } else if (intValue != -1) {
                    switch (intValue) {
                        case 1000:
                            arrayList.add(new GestureStyleBean(1000, R.string.gesture_style_1));
                            break;
                        case 1001:
                            arrayList.add(new GestureStyleBean(1001, R.string.gesture_style_8));
                            break;
                        case 1002:
                            arrayList.add(new GestureStyleBean(1002, R.string.gesture_style_9));
                            break;
                        case 1003:
                            arrayList.add(new GestureStyleBean(1003, R.string.gesture_style_10));
                            break;
                        default:
                            GbaLog.info("GestureDataUtils", "unknown style id=" + intValue);
                            //如果是空的，加默认数据
                            if (arrayList.isEmpty()) {
                                // Here an unknown id on an empty list adds 1001, whereas the fade
                                // styles fall back to their first id, 4000.
                                arrayList.add(new GestureStyleBean(1001, R.string.gesture_style_8));
                                break;
                            }
                            break;
                    }
                } else {
                    arrayList.add(new GestureStyleBean(-1, R.string.preference_close));
                }
            }
        } catch (NumberFormatException e) {
            GbaLog.warn("GestureDataUtils", StringBuilderUtils.newBuilder("add default style in,").append(e.getMessage()).toString());
            addDefaultStyles(arrayList);
        } catch (NullPointerException e) {
            GbaLog.warn("GestureDataUtils", StringBuilderUtils.newBuilder("add default style in,").append(e.getMessage()).toString());
            addDefaultStyles(arrayList);
        }
        return arrayList;
    }
}
