/*
 * Static helpers used by the light-effect and gesture code. One group fills fixed lists of effect
 * and colour style beans, then looks up positions, cycle times and gradient stops in them by id,
 * with a default on a miss. The index helpers assume the lists were filled by the fill methods
 * here. Other helpers decide whether a gesture animation may show, turn resource ids into names
 * for logs, bucket the display refresh rate, read system properties, pair optional-string Parcel
 * writes and reads, and forward nested scroll and fling events to a parent view.
 */
package androidx.constraintlayout.motion.widget;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import app.animation.GbaLog;
import app.animation.SettingsUtils;
import app.animation.SystemPropertiesUtils;
import app.lighteffect.GestureController;
import app.sybenix.SybeNixLog;

import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.bean.BlackApp;
import com.vivo.globalanimation.bean.BlackListBean;
import com.vivo.globalanimation.bean.ColorStyleBean;
import com.vivo.globalanimation.bean.EffectStyleBean;

import nestedscroll.ConsumingNestedScrollParent;
import nestedscroll.TypedNestedScrollParent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LightEffectStyleUtils {

    /**
     * Linear scan that returns the position of the first bean whose id equals key, or -1 when
     * nothing matches or the list is empty.
     */
    public static int indexOfColorStyle(List<ColorStyleBean> effectStyleBeans, int key) {
        for (int i = 0; i < effectStyleBeans.size(); i++) {
            if (key == effectStyleBeans.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Searches the normal list, then the linear list, then the gradient list, and stops at the
     * first list with a match. The loops do not break, so if an id appears twice in one list the
     * later position wins. A result of -1 means no list holds the key.
     */
    public static int indexOfColorWithRecent(List<ColorStyleBean> normalColorStyleBeans, List<ColorStyleBean> linearColorStyleBeans,
                                          List<ColorStyleBean> graColorStyleBeans, int key) {
        int index = -1;
        for (int i = 0; i < normalColorStyleBeans.size(); i++) {
            if (key == normalColorStyleBeans.get(i).getId()) {
                index = i;
            }
        }
        // Positions from the linear and gradient lists are shifted by 5, past the five entries fillColorStyles()
        // adds for type 0 or 1. For example, a key at linear position 2 returns 7. Linear and
        // gradient results share the same range, and linear is checked first.
        if (index == -1) {//客户自定义线性
            for (int i = 0; i < linearColorStyleBeans.size(); i++) {
                if (key == linearColorStyleBeans.get(i).getId()) {
                    index = i + 5;
                }
            }
        }
        if (index == -1) {//客户自定义渐变
            for (int i = 0; i < graColorStyleBeans.size(); i++) {
                if (key == graColorStyleBeans.get(i).getId()) {
                    index = i + 5;
                }
            }
        }
        return index;
    }


    /**
     * Unlike indexOfColorStyle(), a missing key falls back to position 0. That is the first entry fillEffectStyles() adds (id
     * 2002), so a miss cannot be told apart from a match there.
     */
    public static int indexOfEffectStyle(List<EffectStyleBean> effectStyleBeans, int key) {
        for (int i = 0; i < effectStyleBeans.size(); i++) {
            if (key == effectStyleBeans.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Compares value with array.get(i) for each i below size(). get(i) looks up the entry stored
     * under key i, not the i-th entry, and a key with no entry reads as 0, so a value of 0 can
     * match such a gap. A null array or no match returns 0.
     */
    public static int indexOfDuration(SparseIntArray array, int value) {
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (value == array.get(i)) {
                    return i;
                }
            }
        }
        return 0;
    }
    //动画持续时间
    public static int getCycleTime(List<EffectStyleBean> effectStyleBeans, int key) {
        // Returns the cycle time of the first bean whose id matches. For example, id 2002 as
        // filled by fillEffectStyles() gives 3000.
        for (int i = 0; i < effectStyleBeans.size(); i++) {
            if (key == effectStyleBeans.get(i).getId()) {
                return effectStyleBeans.get(i).getCycleTime();
            }
        }
        // Unknown ids fall back to 2000, the shorter of the two cycle times fillEffectStyles() assigns.
        return 2000;
    }

    /**
     * For a known id, returns the bean's own positions. fillEffectStyles() sets these to null for ids 2003, 2004
     * and 2005, so callers must handle null. Only an unknown id gets the fallback.
     */
    public static float[] getPositions(List<EffectStyleBean> effectStyleBeans, int key) {
        for (int i = 0; i < effectStyleBeans.size(); i++) {
            if (key == effectStyleBeans.get(i).getId()) {
                return effectStyleBeans.get(i).getPositions();
            }
        }
        // A new array is built on each call. It has three stops, while the arrays in fillEffectStyles() have
        // four.
        return new float[]{0.3f, 0.5f, 0.7f};
    }

    /**
     * 光影效果数据
     */
    public static void fillEffectStyles(ArrayList<EffectStyleBean> effectStyleBeans, final int type) {
        // A null list is left alone. Otherwise the list is cleared first, so repeated calls
        // replace its contents instead of appending a second set of six beans.
        if (effectStyleBeans != null) {
            effectStyleBeans.clear();
            // Both branches add the same six beans in the same order, so the list comes out the
            // same for any type. Id 2002 is always first, which is the entry indexOfEffectStyle()
            // falls back to.
            if (type == 0){
                effectStyleBeans.add(new EffectStyleBean(2002, 2131427510, 1,
                        new float[]{0f, 0.3f, 0.6f, 0.9f}, 3000, GlobalAnimationApplication.getAppContext().getString(2131492917)));
                effectStyleBeans.add(new EffectStyleBean(2000, 2131427508, 0,
                        new float[]{0.8f, 0.9f, 0.999f, 1f}, 3000, GlobalAnimationApplication.getAppContext().getString(2131492915)));
                effectStyleBeans.add(new EffectStyleBean(2001, 2131427509, 0,
                        new float[]{0.1f, 0.55f, 0.999f, 1f}, 2000, GlobalAnimationApplication.getAppContext().getString(2131492916)));
                effectStyleBeans.add(new EffectStyleBean(2003, 2131427511, 2,
                        null, 2000, GlobalAnimationApplication.getAppContext().getString(2131492918)));
                effectStyleBeans.add(new EffectStyleBean(2004, 2131427512, 0,
                        null, 2000, GlobalAnimationApplication.getAppContext().getString(2131492919)));
                effectStyleBeans.add(new EffectStyleBean(2005, 2131427513, 0,
                        null, 2000, GlobalAnimationApplication.getAppContext().getString(2131492920)));
            }else {
                effectStyleBeans.add(new EffectStyleBean(2002, 2131427510, 1,
                        new float[]{0f, 0.3f, 0.6f, 0.9f}, 3000, GlobalAnimationApplication.getAppContext().getString(2131492917)));
                effectStyleBeans.add(new EffectStyleBean(2000, 2131427508, 0,
                        new float[]{0.8f, 0.9f, 0.999f, 1f}, 3000, GlobalAnimationApplication.getAppContext().getString(2131492915)));
                effectStyleBeans.add(new EffectStyleBean(2001, 2131427509, 0,
                        new float[]{0.1f, 0.55f, 0.999f, 1f}, 2000, GlobalAnimationApplication.getAppContext().getString(2131492916)));
                effectStyleBeans.add(new EffectStyleBean(2003, 2131427511, 2,
                        null, 2000, GlobalAnimationApplication.getAppContext().getString(2131492918)));
                effectStyleBeans.add(new EffectStyleBean(2004, 2131427512, 0,
                        null, 2000, GlobalAnimationApplication.getAppContext().getString(2131492919)));
                effectStyleBeans.add(new EffectStyleBean(2005, 2131427513, 0,
                        null, 2000, GlobalAnimationApplication.getAppContext().getString(2131492920)));
            }
        }
    }

    /**
     * Clears a non-null list and refills it by type. Type 2 gives one entry (id 113) of eight
     * colours whose first and last colours match. Type 1 gives five entries, each with two colours
     * between transparent ends. Any other type gives five entries, each with one colour in slot 1
     * and transparent elsewhere.
     */
    public static void fillColorStyles(ArrayList<ColorStyleBean> colorStyleBeans, final int type){
        if (colorStyleBeans != null) {
            colorStyleBeans.clear();
            if (type == 2) {
                int[] flashFinalColor = new int[]{0xFFFF4747, 0xFFFF9F00, 0xFFFFE120, 0xFF67D423, 0xFF00E7B3, 0xFF00BFFE, 0xFFCB6AF6, 0xFFFF4747};
                colorStyleBeans.add(new ColorStyleBean(113,
                        2131427331, 2, flashFinalColor));
            } else if (type == 1) {
                colorStyleBeans.add(new ColorStyleBean(108,
                        2131427540, 1, new int[]{0x00000000, 0xFF59B7FF, 0xFFA043FF, 0x00000000}));
                colorStyleBeans.add(new ColorStyleBean(107,
                        2131427539, 1, new int[]{0x00000000, 0xFFFF6BB0, 0xFF3977FF, 0x00000000}));
                colorStyleBeans.add(new ColorStyleBean(109,
                        2131427541, 1, new int[]{0x00000000, 0xFFFF6BB0, 0xFFA043FF, 0x00000000}));
                colorStyleBeans.add(new ColorStyleBean(110,
                        2131427542, 1, new int[]{0x00000000, 0xFFFF791D, 0xFFFFCC00, 0x00000000}));
                colorStyleBeans.add(new ColorStyleBean(111,
                        2131427543, 1, new int[]{0x00000000, 0xFF1EFF92, 0xFFFFCC00, 0x00000000}));
            }else{
                colorStyleBeans.add(new ColorStyleBean(102,
                        2131427547, 0, new int[]{Color.TRANSPARENT, 0xFF00FCFF, Color.TRANSPARENT, Color.TRANSPARENT}));
                colorStyleBeans.add(new ColorStyleBean(101,
                        2131427546, 0, new int[]{Color.TRANSPARENT, 0xFF67D423, Color.TRANSPARENT, Color.TRANSPARENT}));
                colorStyleBeans.add(new ColorStyleBean(100,
                        2131427545, 0, new int[]{Color.TRANSPARENT, 0xFFFFBE20, Color.TRANSPARENT, Color.TRANSPARENT}));
                colorStyleBeans.add(new ColorStyleBean(104,
                        2131427544, 0, new int[]{Color.TRANSPARENT, 0xFFFF1C4F, Color.TRANSPARENT, Color.TRANSPARENT}));
                colorStyleBeans.add(new ColorStyleBean(103,
                        2131427548, 0, new int[]{Color.TRANSPARENT, 0xFFB83AFF, Color.TRANSPARENT, Color.TRANSPARENT}));
            }
        }
    }
    /**
     * Only fills a list that is empty, so recent styles already present are kept and the clear()
     * that follows is then a no-op. Nothing is added unless styleType is 0 and styleIds holds at
     * least five ids. linearColor must have at least five entries, because indexes 0 to 4 are read
     * without a check.
     */
    public static void fillRecentColorStyles(LinkedList<ColorStyleBean> linearColorStyleBeans, final int[] linearColor,
                                             final int styleType, final int[] styleIds){
        if (linearColorStyleBeans != null && linearColorStyleBeans.size() == 0) {
            linearColorStyleBeans.clear();
            if (styleType == 0 && styleIds.length >= 5) {
                // Entry i takes its id from styleIds[i] and its single colour, in slot 1, from
                // linearColor[i]. All five entries share the same drawable id.
                linearColorStyleBeans.add(new ColorStyleBean(styleIds[0],
                        2131427330, styleType, new int[]{Color.TRANSPARENT, linearColor[0], Color.TRANSPARENT, Color.TRANSPARENT}));
                linearColorStyleBeans.add(new ColorStyleBean(styleIds[1],
                        2131427330, styleType, new int[]{Color.TRANSPARENT, linearColor[1], Color.TRANSPARENT, Color.TRANSPARENT}));
                linearColorStyleBeans.add(new ColorStyleBean(styleIds[2],
                        2131427330, styleType, new int[]{Color.TRANSPARENT, linearColor[2], Color.TRANSPARENT, Color.TRANSPARENT}));
                linearColorStyleBeans.add(new ColorStyleBean(styleIds[3],
                        2131427330, styleType, new int[]{Color.TRANSPARENT, linearColor[3], Color.TRANSPARENT, Color.TRANSPARENT}));
                linearColorStyleBeans.add(new ColorStyleBean(styleIds[4],
                        2131427330, styleType, new int[]{Color.TRANSPARENT, linearColor[4], Color.TRANSPARENT, Color.TRANSPARENT}));
            }
        }
    }
    /**
     * Same rules as fillRecentColorStyles(), but styleType must be 1. graColor needs five rows of at least two colours
     * each, which fill slots 1 and 2 of each entry.
     */
    public static void fillRecentMultiColorStyles(LinkedList<ColorStyleBean> graColorStyleBeans, final int[][] graColor,
                                             final int styleType, final int[] styleIds){
        if (graColorStyleBeans != null && graColorStyleBeans.size() == 0) {
            graColorStyleBeans.clear();
            if (styleType == 1 && styleIds.length >= 5) {
                // Row i of graColor supplies both colours for styleIds[i]. Columns beyond the
                // second are ignored.
                graColorStyleBeans.add(new ColorStyleBean(styleIds[0],
                        2131427330, styleType, new int[]{Color.TRANSPARENT, graColor[0][0], graColor[0][1], Color.TRANSPARENT}));
                graColorStyleBeans.add(new ColorStyleBean(styleIds[1],
                        2131427330, styleType, new int[]{Color.TRANSPARENT, graColor[1][0], graColor[1][1], Color.TRANSPARENT}));
                graColorStyleBeans.add(new ColorStyleBean(styleIds[2],
                        2131427330, styleType, new int[]{Color.TRANSPARENT, graColor[2][0], graColor[2][1], Color.TRANSPARENT}));
                graColorStyleBeans.add(new ColorStyleBean(styleIds[3],
                        2131427330, styleType, new int[]{Color.TRANSPARENT, graColor[3][0], graColor[3][1], Color.TRANSPARENT}));
                graColorStyleBeans.add(new ColorStyleBean(styleIds[4],
                        2131427330, styleType, new int[]{Color.TRANSPARENT, graColor[4][0], graColor[4][1], Color.TRANSPARENT}));
            }
        }
    }
    /**
     * 是否需要展示手势动效
     */
    public static boolean shouldShowGesture(Context mContext, String pkgName){
        // Starts from true, and each check below can only clear it, so the result is true only if
        // no check fires. Nothing returns early, so the keyguard check still runs, and can set
        // GestureController.gestureHidden, even when an earlier check has already hidden the
        // gesture.
        boolean show=true;
        // The setting defaults to -1 when it is absent, so a device that never stored a gesture
        // style is treated as having none.
        if (-1==Settings.System.getInt(mContext.getContentResolver(), "global_animation_gesture_style",
                -1)){
            GbaLog.debug("GestureAnimationUtils", "Gesture style is none");
            show = false;
        }
        if (SettingsUtils.isGameMode(mContext)) {//游戏模式
            GbaLog.debug("GestureAnimationUtils", "Game mode");
            show = false;
        }
        // A null package skips the list check. With a non-empty blacklist, only listed packages
        // are hidden. With an empty blacklist, every package except the one package named in the
        // else-branch is hidden.
        if (pkgName!=null) {
            if (BlackListBean.getBlackList().size() > 0) {
                for (BlackApp info : BlackListBean.getBlackList()) {
                    if (pkgName.equals(info.getName())) {
                        GbaLog.debug("GestureAnimationUtils", "pkg in blacklist");
                        show = false;
                        break;
                    }
                }
            } else if (!"com.evmerel.launcher2".equals(pkgName)){
                show = false;
            }
        }
        // The package that shares GlobalAnimationApplication's namespace never shows the gesture.
        if ("com.vivo.globalanimation".equals(pkgName)){
            GbaLog.debug("GestureAnimationUtils", "is setting/com.example.globalanimation");
            show = false;
        }
        // For this one package the keyguard is queried. While it is locked,
        // GestureController.gestureHidden is set to true and the gesture is hidden.
        if ("com.evmerel.launcher2".equals(pkgName)) {//处于桌面，锁屏不显示
            KeyguardManager km = (KeyguardManager) GlobalAnimationApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
            if (km.isKeyguardLocked()) {
                GestureController.gestureHidden = true;
                GbaLog.info("GestureAnimationUtils", "need waiting for keyguard ");
                show = false;
            }
        }
        if (SystemPropertiesUtils.isSuperPowerSave()) {//超级省电模式
            GbaLog.debug("GestureAnimationUtils", "Super power save mode");
            show = false;
        }
        return show;
    }

    /**
     * An id of -1 gives "UNDEFINED". Any other id goes straight to getResourceEntryName(), which
     * throws Resources.NotFoundException for an unknown id, because this method has no catch,
     * unlike getViewName().
     */
    public static String getStateName(MotionLayout motionLayout,int layoutId){
        if (layoutId==-1) {
            return "UNDEFINED";
        } else {
            return motionLayout.getContext().getResources().getResourceEntryName(layoutId);
        }
    }
    /**
     * Any lookup failure returns "UNKNOWN", for example a view with no id (View.NO_ID, -1).
     */
    public static String getViewName(View view){
        try {
            return view.getContext().getResources().getResourceEntryName(view.getId());
        }catch (Exception e){
            return "UNKNOWN";
        }
    }

    /**
     * Three outcomes: the entry name, "UNKNOWN" for -1, or "?" followed by the id when the lookup
     * throws, so an unknown id 5 gives "?5".
     */
    public static String getResourceName(Context context,int resId){
        try {
            if (resId!=-1) {
                return context.getResources().getResourceEntryName(resId);
            }else {
                return "UNKNOWN";
            }
        }catch (Exception e){
            return "?"+resId;
        }
    }
    /**
     * 获取执行函数的位置
     */
    public static String getCallerLocation() {
        // Frame 0 of a new Throwable is this method, so frame 1 is the code that called
        // getCallerLocation(). The result looks like ".(Foo.java:42)".
        StackTraceElement element = new Throwable().getStackTrace()[1];
        return ".(" + element.getFileName() + ":" + element.getLineNumber() + ")";
    }

    /**
     * 屏幕刷新率分类
     */
    public static int getRefreshRateLevel(Context context) {

        // "window" is the value of Context.WINDOW_SERVICE. The default display's current refresh
        // rate is read on every call.
        float rate = ((WindowManager)context.getSystemService("window")).
                getDefaultDisplay().getRefreshRate();
        SybeNixLog.verbose("getRefreshRate", "rate=" + rate);
        // Rates are snapped to nominal levels. For example, 59.9 falls in [59, 65) and returns 60,
        // while 119.88 falls in [90, 120) and returns 90. Rates below 20, or at 150 and above, are
        // truncated as they are, so 165.0 returns 165.
        if (rate >= 20 && rate < 59) {
            return 30;
        } else if (rate >= 59 && rate < 65) {
            return 60;
        } else if (rate >= 65 && rate < 90) {
            return 72;
        } else if (rate >= 90 && rate < 120) {
            return 90;
        } else if (rate >= 120 && rate < 140) {
            return 120;
        } else if (rate >= 140 && rate < 150) {
            return 144;
        } else {
            return (int) rate;
        }
    }


    /**
     * Calls android.os.SystemProperties.get(key, default) by reflection. invoke() is handed the
     * Class object, but get is static, so the receiver is ignored. Any failure, such as the class
     * or method being absent, returns defaultValue.
     */
    public static String getSystemProperty(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            value = (String) method.invoke(clazz, property, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
        return value;
    }


    /**
     * Reads the SettingsUtils value for the given type using the application context. A type of
     * -1, or any type other than 1000 to 1003, gives -1.
     */
    public static int getGestureParticles(int type) {
        int result = -1;
        Context context = GlobalAnimationApplication.getAppContext();
        switch (type) {
            case -1:
                break;
            case 1000:
                result = SettingsUtils.getGestureParticlesStart(context);
                break;
            case 1001:
                result = SettingsUtils.getGestureParticlesDot(context);
                break;
            case 1002:
                result = SettingsUtils.getGestureParticlesHeart(context);
                break;
            case 1003:
                result = SettingsUtils.getGestureParticlesSquare(context);
                break;
        }
        return result;
    }


    public static void writeOptionalString(final Parcel out, final String str) {
        // Writes a presence flag before the string. Null and empty both write 0, so readOptionalString() reads
        // either back as null. The two must stay paired in this order.
        if (!TextUtils.isEmpty(str)) {
            out.writeInt(1);
            out.writeString(str);
        } else {
            out.writeInt(0);
        }
    }

    public static String readOptionalString(final Parcel in) {
        String str = null;
        // Any non-zero flag reads a string. On 0 nothing more is consumed, which keeps later reads
        // aligned with what writeOptionalString() wrote.
        if (in.readInt() != 0) {
            str = in.readString();
        }
        return str;
    }

    /**
     * Parents that implement ConsumingNestedScrollParent get the consumed array and update it
     * themselves.
     */
    public static void dispatchNestedScroll(ViewParent parent, View child, int dxConsumed, int dyConsumed,
                                    int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        if (parent instanceof ConsumingNestedScrollParent) {
            ((ConsumingNestedScrollParent) parent).onNestedScroll(child, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        } else {
            // For every other parent, the unconsumed distances are added to consumed before
            // forwarding, so the caller sees the whole scroll as consumed. consumed must therefore
            // hold at least two entries.
            consumed[0] += dxUnconsumed;
            consumed[1] += dyUnconsumed;
            if (parent instanceof TypedNestedScrollParent) {
                ((TypedNestedScrollParent) parent).onNestedScroll(child, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
            } else if (type == 0) {
                // A parent class without an implementation of the interface method raises
                // AbstractMethodError at call time. The error is logged and the scroll is dropped
                // instead of crashing.
                try {
                    parent.onNestedScroll(child, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
                } catch (AbstractMethodError e) {
                    Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement interface "
                            + "method onNestedScroll", e);
                }
            }
        }
    }
    /**
     * Unlike dispatchNestedScroll(), consumed is left for the parent to fill. For a plain parent
     * and a non-zero type, nothing is called and consumed stays as passed in.
     */
    public static void dispatchNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed, int type) {
        if (parent instanceof TypedNestedScrollParent) {
            ((TypedNestedScrollParent) parent).onNestedPreScroll(target, dx, dy, consumed, type);
        } else  if(type == 0) {
            try {
                parent.onNestedPreScroll(target, dx, dy, consumed);
            } catch (AbstractMethodError e) {
                Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement interface "
                        + "method onNestedPreScroll", e);
            }
        }
    }
    /**
     * A parent without the method reports false, meaning the fling was not consumed.
     */
    public static boolean dispatchNestedPreFling(ViewParent parent, View target, float velocityX,
                                         float velocityY) {
        try {
            return parent.onNestedPreFling(target, velocityX, velocityY);
        } catch (AbstractMethodError e) {
            Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement interface "
                    + "method onNestedPreFling", e);
        }
        return false;
    }
    /**
     * Same fallback as dispatchNestedPreFling(): a parent without the method reports false.
     */
    public static boolean dispatchNestedFling(ViewParent parent, View target, float velocityX,
                                         float velocityY,boolean consumed) {
        try {
            return parent.onNestedFling(target, velocityX, velocityY,consumed);
        } catch (AbstractMethodError e) {
            Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement interface "
                    + "method onNestedFling", e);
        }
        return false;
    }
}
