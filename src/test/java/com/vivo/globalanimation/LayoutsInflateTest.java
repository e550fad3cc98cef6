package com.vivo.globalanimation;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BbkMoveBoolButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.alphaindex.ToastThumb;
import com.vivo.common.BbkTitleView;
import com.vivo.common.widget.VivoListView;
import com.vivo.globalanimation.colorpicker.BrightnessSeekBar;
import com.vivo.globalanimation.colorpicker.MultiColorPickerView;
import com.vivo.globalanimation.colorpicker.SingleColorPickerView;
import com.vivo.globalanimation.widget.CommonImageView;
import com.vivo.globalanimation.widget.FadePreviewView;
import com.vivo.globalanimation.widget.GestureView;
import com.vivo.globalanimation.widget.LightEffectView;
import com.vivo.globalanimation.widget.RoundRectImageView;
import com.vivo.globalanimation.widget.UsbView;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout inflates, and each id its code looks up is there as the class the code casts it to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {
    private static final String[] GESTURE = {"activity_gesture_style_settings", "activity_gesture_style_settings_rom11_0",
            "activity_gesture_style_settings_rom11_5", "activity_gesture_style_settings_rom12_0", "activity_gesture_style_settings_rom13_0"};
    private static final String[] STYLE = {"activity_incoming_call_style", "activity_incoming_call_style_navigation_mark"};

    /**
     * layout(s), class, ids: "" is the root, "0x.." the number the code uses, a trailing "^" a view the code gives
     * RelativeLayout params, a trailing "+" a container the code adds a view to at index 1. Lookups the code
     * null-checks (title_bar, nightmode_preview_mask, gba_preference_item_with_checkbox) are left out.
     */
    private static final Object[][] LOOKUPS = {
        {"activity_light_effect_details", BbkTitleView.class, "vivo_title_container"},
        {"activity_light_effect_details", ViewGroup.class, "fragment_light_effect"},
        {"activity_virtuallight_choose_style", ViewPager2.class, "view_pager"},
        {"activity_virtuallight_choose_style", FrameLayout.class, "animation_container+"},
        {"activity_virtuallight_choose_style", ImageView.class, "style_image", "animation_indicator"},
        {"activity_virtuallight_choose_style", View.class, "btn_apply^"},
        {"activity_virtuallight_preview", FrameLayout.class, "layout_animation"},
        {"activity_virtuallight_app_list", RelativeLayout.class, "switch_layout"},
        {"activity_virtuallight_app_list", BbkMoveBoolButton.class, "all_apps_switch"},
        {"activity_virtuallight_app_list", TextView.class, "global_animator_content"},
        {"activity_virtuallight_app_list", VivoListView.class, "app_list_listview^"},
        {"activity_virtuallight_app_list", ToastThumb.class, "alphaindex_view"},
        {"gba_manage_app", ViewGroup.class, "rl_gba_manage_all_app_root_layout"},
        {"gba_manage_app", BbkMoveBoolButton.class, "btn_all_apps"},
        {"gba_manage_app", VivoListView.class, "all_app_list_view^"},
        {"gba_manage_app", ToastThumb.class, "all_app_alphabet_thumb"},
        {"application_list_item", CommonImageView.class, "preview^"},
        {"application_list_item", BbkMoveBoolButton.class, "checkBoxBtn"},
        {"application_list_item", TextView.class, "text"},
        {"application_list_item", RelativeLayout.class, "draw_relativelayout"},
        {GESTURE, GestureView.class, "gesture_view_particles"},
        {GESTURE, ViewPager2.class, "gesture_view_pager_list"},
        {GESTURE, ImageView.class, "gesture_top_particles_icon"},
        {GESTURE, NestedScrollLayout3.class, "nsl_layout"},
        {GESTURE[1], ConstraintLayout.class, "viewstub_seekbar_layout"},
        {GESTURE, SeekBar.class, "gesture_particles_seek_bar"},
        {GESTURE[1], TextView.class, "gesture_style_tab_first", "gesture_style_tab_second", "gesture_style_apply^"},
        {new String[]{GESTURE[0], GESTURE[2], GESTURE[3], GESTURE[4]}, ConstraintLayout.class, "gesture_particles_panel"},
        {GESTURE[2], TextView.class, "gesture_style_apply^"},
        {new String[]{GESTURE[0], GESTURE[3], GESTURE[4]}, View.class, "apply^"},
        {new String[]{"gesture_style_list", "gba_recycler_view", "layout_page_recyclerview", "usb_recycler_page",
                "item_effect_style_page"}, RecyclerView.class, ""},
        {"layout_animation_picker", FadePreviewView.class, "preview_layout"},
        {"layout_animation_picker", ViewPager2.class, "swipe_target"},
        {"layout_animation_picker", ImageView.class, "nightmode_btn"},
        {"layout_animation_picker", View.class, "confirm_button^"},
        {"usb_style_settings", UsbView.class, "usb_view"},
        {"usb_style_settings", ViewPager2.class, "style_item_pager"},
        {"usb_style_settings", ImageView.class, "style_pig_indicator"},
        {"usb_style_settings", View.class, "action_confirm^"},
        {STYLE, BbkTitleView.class, "actionbar"},
        {STYLE, LinearLayout.class, "ll_actionbar"},
        {STYLE, ImageView.class, "back", "glow"},
        {STYLE, TextView.class, "tv_title"},
        {STYLE, LightEffectView.class, "lev_preview"},
        {STYLE, RecyclerView.class, "tab_recyclerview"},
        {STYLE, FrameLayout.class, "view_container"},
        {STYLE[0], LinearLayout.class, "ll_settings_panel"},
        {STYLE[0], View.class, "btn_apply"},
        {STYLE[1], RelativeLayout.class, "bottom_sheet"},
        {STYLE[1], View.class, "btn_apply^"},
        {"gloanim_main", LightEffectView.class, ""},
        {"gloanim_main", ImageView.class, "glow"},
        {"view_light_effect_style", RecyclerView.class, "light_effect_recyclerview"},
        {"view_light_effect_color", TextView.class, "tv_description", "tv_description2"},
        {"view_light_effect_color", ImageView.class, "iv_color_custom"},
        {"view_light_effect_color", RecyclerView.class, "recyclerView"},
        {"view_light_effect_alpha", TextView.class, "percent", "tv_description"},
        {"view_light_effect_alpha", SeekBar.class, "alpha_seekbar"},
        {"view_light_effect_width", SeekBar.class, "width_seekbar"},
        {"view_light_effect_width", TextView.class, "tv_description", "text_at_left_width", "text_at_right_width"},
        {new String[]{"view_light_effect_duration", "view_light_effect_duration_13_5"}, SeekBar.class, "duration_seekbar"},
        {new String[]{"view_light_effect_duration", "view_light_effect_duration_13_5"}, TextView.class,
                "tv_description", "text_at_left", "text_at_right"},
        {"animation_item", RoundRectImageView.class, "preview"},
        {"animation_item", View.class, "selected_mark"},
        {"animation_item", ImageView.class, "checkmark"},
        {"animation_item", TextView.class, "label"},
        {"style_item", ImageView.class, "style_icon", "style_selected_mark", "style_checkmark"},
        {"style_item", TextView.class, "style_label"},
        {new String[]{"item_gesture_style", "item_apps_style", "item_fade_style"}, ImageView.class, "image", "selectedIndicator", "badge"},
        {"item_fade_style", TextView.class, "label"},
        {"item_color_style", ImageView.class, "style_icon", "style_checkmark", "check_icon"},
        {"item_lighteffect_tab", TextView.class, "tab_label"},
        {"item_lighteffect_tab", ImageView.class, "icon"},
        {new String[]{"item_recycler_page", "item_empty_page", "item_recycler_page_fullscreen"}, RecyclerView.class, "recycler"},
        {"color_picker_single", ImageView.class, "0x7f0700a1", "0x7f07009e"},
        {"color_picker_single", SingleColorPickerView.class, "0x7f070068"},
        {"color_picker_multi", MultiColorPickerView.class, "0x7f070068"},
        {"color_picker_multi", ImageView.class, "0x7f07009f", "0x7f0700a2"},
        {new String[]{"color_picker_single", "color_picker_multi"}, BrightnessSeekBar.class, "0x7f07005d"},
        {new String[]{"color_picker_single", "color_picker_multi"}, TextView.class, "0x7f070131"},
        {new String[]{"color_picker_single", "color_picker_multi"}, View.class, "0x7f070136"},
    };

    @Test
    public void everyLayoutInflatesWithTheViewsItsCodeLooksUp() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        Map<String, View> roots = new HashMap<>();
        List<String> faults = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            try {
                roots.put(field.getName(), LayoutInflater.from(context).inflate(field.getInt(null), new FrameLayout(context), false));
            } catch (Exception e) {
                faults.add(field.getName() + ": " + e);
            }
        }
        for (Object[] row : LOOKUPS) {
            for (String layout : row[0] instanceof String[] ? (String[]) row[0] : new String[]{(String) row[0]}) {
                for (int i = 2; i < row.length; i++) {
                    String fault = check(roots.get(layout), (Class<?>) row[1], (String) row[i]);
                    if (fault != null) {
                        faults.add(layout + "/" + row[i] + ": " + fault);
                    }
                }
            }
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static String check(View root, Class<?> type, String spec) {
        if (root == null) {
            return "layout not inflated";
        }
        String name = spec.replaceAll("[\\^+]$", "");
        View view;
        try {
            view = name.isEmpty() ? root : root.findViewById(name.startsWith("0x") ? Integer.decode(name) : R.id.class.getField(name).getInt(null));
        } catch (ReflectiveOperationException e) {
            return "no such id";
        }
        if (view instanceof ViewStub) {
            view = ((ViewStub) view).inflate();
        }
        if (view == null) {
            return "missing";
        } else if (!type.isInstance(view)) {
            return view.getClass().getName() + " is no " + type.getSimpleName();
        } else if (spec.endsWith("^") && !(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return "parent is no RelativeLayout";
        } else if (spec.endsWith("+") && ((ViewGroup) view).getChildCount() < 1) {
            return "no child to add after";
        }
        return null;
    }
}
