/*
 * Builds the list of fade styles offered for selection from the fade setting of the loaded custom
 * config, reloading the config once if that setting is missing. Each id in the parsed JSON list
 * becomes a FadeStyleBean with its label and drawable: -1000 expands to the full default set, and
 * -1 is the off entry. A missing setting or an unparsed list yields the default styles, and a
 * NumberFormatException appends them.
 */
package app.animation;

import androidx.appcompat.app.StringBuilderUtils;
import animation.AnimationConstants;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.FadeStyleBean;

import java.util.ArrayList;
import java.util.Iterator;

public class FadeUtils {
    /**
     * Off entry (-1) followed by the three fade styles 4000–4002, in that order.
     */
    private static void addDefaultStyles(ArrayList<FadeStyleBean> arrayList) {
        arrayList.add(new FadeStyleBean(-1, R.string.preference_close, R.drawable.bg_animation_fade));
        arrayList.add(new FadeStyleBean(4000, R.string.fade_style_1, R.drawable.bg_animation_fade_fade));
        arrayList.add(new FadeStyleBean(4001, R.string.fade_style_2, R.drawable.bg_animation_fade_slide_up));
        arrayList.add(new FadeStyleBean(4002, R.string.fade_style_3, R.drawable.bg_animation_fade_slide_down));
    }

    public static ArrayList<FadeStyleBean> getFadeStyles() {
        ArrayList<FadeStyleBean> arrayList = new ArrayList<>();
        try {
            // The custom config is loaded only when the fade setting is absent, then checked
            // again; a second miss falls back to the defaults.
            if (AnimationConstants.config.getSettingFade() == null) {
                ConfigManager.loadCustomConfig();
                if (AnimationConstants.config.getSettingFade() == null) { //拿到config中的SettingFade
                    GbaLog.info("FadeDataUtils", "null of fade SettingFade");
                    addDefaultStyles(arrayList);
                    return arrayList;
                }
            }
            // The setting's animation list is turned into text and parsed as a JSON list of
            // integers; a null result falls back to the defaults.
            ArrayList parseJsonList = (ArrayList) VivoUtils.parseJsonList(AnimationConstants.config.getSettingFade().getAnimationsFade().toString(), Integer.class);
            if (parseJsonList == null) {
                GbaLog.debug("FadeDataUtils", "null of fade styleList");
                addDefaultStyles(arrayList);
                return arrayList;
            }
            Iterator it = parseJsonList.iterator();
            while (it.hasNext()) {
                int intValue = ((Integer) it.next()).intValue();
                GbaLog.debug("FadeDataUtils", "styleId = " + intValue);
                // Ids keep config order and duplicates are not removed, so a config of [4000,
                // -1000] lists 4000 twice.
                if (intValue == -1000) {
                    addDefaultStyles(arrayList);
                } else if (intValue != -1) {
                    if (intValue == 4000) {
                        arrayList.add(new FadeStyleBean(4000, R.string.fade_style_1, R.drawable.bg_animation_fade_fade));
                    } else if (intValue == 4001) {
                        arrayList.add(new FadeStyleBean(4001, R.string.fade_style_2, R.drawable.bg_animation_fade_slide_up));
                    } else if (intValue == 4002) {
                        arrayList.add(new FadeStyleBean(4002, R.string.fade_style_3, R.drawable.bg_animation_fade_slide_down));
                    } else {
                        GbaLog.info("FadeDataUtils", "unknown style id=" + intValue);
                        // An unknown id while the list is empty adds the first fade style, 4000.
                        if (arrayList.isEmpty()) {
                            arrayList.add(new FadeStyleBean(4000, R.string.fade_style_1, R.drawable.bg_animation_fade_fade));
                        }
                    }
                } else {
                    arrayList.add(new FadeStyleBean(-1, R.string.preference_close, R.drawable.bg_animation_fade));
                }
            }
        } catch (NumberFormatException e) {
            // Entries added before the exception stay, so the defaults are appended after them.
            GbaLog.warn("FadeDataUtils", StringBuilderUtils.newBuilder("add default style in,").append(e.getMessage()).toString());
            addDefaultStyles(arrayList);
        }
        return arrayList;
    }
}
