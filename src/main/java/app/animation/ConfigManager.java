/*
 * Loads the animation configuration and a gesture blacklist, builds the selectable animation and
 * USB-style lists, creates animation views by id, and turns on spring overscroll for scrolling
 * views through reflection. Config text comes from GestureUtils.queryConfigBytes, with bundled or
 * system files as fallbacks. Gson parses it into AnimationConstants.config, and an XML pull parser
 * feeds blacklist entries to BlackListBean. handleConfigBroadcast and configUpdateImmediately are
 * the entry points that start reloads, and the listener in listenerRef is told after each config
 * load. The spring helpers share three static Method fields: applySpringEffect fills them and
 * enableSpringEffect reads them.
 */
package app.animation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.appcompat.widget.LogHelper;
import androidx.recyclerview.widget.RecyclerView;

import animation.AnimationConstants;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vivo.globalanimation.GlobalAnimationApplication;
import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.AnimationBean;
import com.vivo.globalanimation.bean.BlackApp;
import com.vivo.globalanimation.bean.BlackListBean;
import com.vivo.globalanimation.bean.ConfigBean;
import com.vivo.globalanimation.bean.UsbStyleBean;
import com.vivo.globalanimation.effect.MeshSurfaceView;
import com.vivo.globalanimation.widget.NotificationAView;
import com.vivo.globalanimation.widget.NotificationBView;
import com.vivo.globalanimation.widget.NotificationCView;
import com.vivo.globalanimation.widget.NotificationDView;
import com.vivo.globalanimation.widget.ParticleBlueView;
import com.vivo.globalanimation.widget.ParticleCoolView;
import com.vivo.globalanimation.widget.ParticleGreenView;
import com.vivo.globalanimation.widget.ParticleLightsView;
import com.vivo.globalanimation.widget.ParticleWarmView;
import com.vivo.globalanimation.widget.SilentView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ConfigManager {

    /**
     * Held weakly, so this static field does not keep a registered listener alive.
     * loadCustomConfig casts the referent to ConfigChangeListener and skips the callback when the
     * field is unset or the referent has been collected.
     */
    public static WeakReference listenerRef;

    /**
     * Appends four beans in the fixed order -1, 3000, 3001, 3002 and never clears the list. In the
     * -1000 case of getUsbStyleList the defaults therefore land after any styles already added.
     */
    private static void addDefaultUsbStyles(ArrayList styles) {
        UsbStyleBean bean = new UsbStyleBean(-1, R.drawable.settings_animation_nodata,
            R.string.layout_not_in_use);
        styles.add(bean);

        bean = new UsbStyleBean(3000, R.drawable.settings_animation_fast_charge,
            R.string.usb_access_style_connected);
        styles.add(bean);

        bean = new UsbStyleBean(3001, R.drawable.settings_animation_dynamic,
            R.string.usb_access_style_active_brush);
        styles.add(bean);

        bean = new UsbStyleBean(3002, R.drawable.settings_animation_settle,
            R.string.usb_access_style_quiet_ripple);
        styles.add(bean);
    }

    /**
     * Chooses a JSON source, parses it into AnimationConstants.config, and then notifies the
     * listener. The listener is notified even when parsing failed and the previous config was
     * kept.
     */
    public static void loadCustomConfig() {
        GbaLog.debug("ConfigManager", "animationCustomList!");
        byte[] configData = GestureUtils.queryConfigBytes(GestureUtils.getConfigKey(),
                "globalanimation", "1", "1.0",
                "global_animation_custom_config");

        String configString;
        // Source precedence is: feature-debug mode always uses the bundled asset; otherwise
        // non-empty queried bytes win; otherwise the /system/etc file is used; if that yields an
        // empty string, the bundled asset is used.
        if (SettingsUtils.isFeatureDebug(GlobalAnimationApplication.getAppContext())) {
            GbaLog.info("ConfigManager", "Feature debug mode !");
            configString = readAssetFile("global_config.json");
        } else if ((configData != null) && (configData.length > 0)) {
            GbaLog.info("ConfigManager", "get from abe");
            // Decoded with the platform default charset, which on Android is UTF-8.
            configString = new String(configData);
        } else {
            GbaLog.info("ConfigManager", "get from etc");
            configString = readSystemEtcConfig();
            // readSystemEtcConfig returns "" both when the file is missing and when reading fails,
            // so either case reaches the asset fallback.
            if (TextUtils.isEmpty(configString)) {
                GbaLog.info("ConfigManager", "get from assets");
                configString = readAssetFile("global_config.json");
            }
        }
        ConfigBean configList;
        // Gson returning null or throwing leaves AnimationConstants.config holding whatever value
        // it had before this call.
        try {
            Gson gson = new GsonBuilder().create();
            configList = gson.fromJson(configString, ConfigBean.class);
            if (configList != null) {
                AnimationConstants.config = VivoUtils.getConfig2(configList);
            } else {
                GbaLog.error("ConfigManager", "get null configList fromJson");
            }
        } catch (Exception e) {
            GbaLog.warn("ConfigManager", "updateCustomList: json config error :" + e.getMessage());
        }
        GbaLog.debug("ConfigManager", AnimationConstants.config.toString());

        // Runs after the parse attempt whatever its outcome, so listeners must tolerate an
        // unchanged config.
        if (listenerRef != null) {
            ConfigChangeListener listener = (ConfigChangeListener)listenerRef.get();
            if (listener != null) {
                listener.onConfigChanged();
            }
        }
    }

    /**
     * Reloads the blacklist first and the custom config second. The config listener therefore
     * fires only after both have been reloaded.
     */
    private static void checkConfigFromAbe() {
        GbaLog.debug("ConfigManager", "checkConfigFromAbe!");

        loadGestureBlacklist();

        loadCustomConfig();
    }

    public static void configUpdateImmediately() {
        GbaLog.info("ConfigManager", "configUpdateImmediately");
        checkConfigFromAbe();
    }

    /**
     * Reads blacklist XML from the queried bytes or, when those are null or empty, from the
     * bundled global_blacklist.xml. Each package element is handed to BlackListBean.setBlackList.
     */
    private static void loadGestureBlacklist() {
        GbaLog.debug("ConfigManager", "gestureBlacklist!");
        byte[] blacklistData = GestureUtils.queryConfigBytes(GestureUtils.getConfigKey(),
                "globalanimation", "3", "1.0",
                "global_animation_gesture_blacklist");
        String configString;
        if ((blacklistData != null) && (blacklistData.length > 0)) {
            configString = new String(blacklistData);
        } else {
            configString = readAssetFile("global_blacklist.xml");
        }

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(configString));

            // Walks every parser event until END_DOCUMENT. app is reset to null at the start of
            // each pass, so only events that are package start tags produce an entry.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                BlackApp app = null;
                if (parser.getEventType() == XmlPullParser.START_TAG
                        && parser.getName().startsWith("package")) {
                    app = new BlackApp();
                    int numAttrs = parser.getAttributeCount();
                    // Only an attribute named "version" is read, and all others are ignored;
                    // without one, setVersion is never called.
                    for (int i = 0; i < numAttrs; i++) {
                        if ("version".equals(parser.getAttributeName(i))) {
                            app.setVersion(parser.getAttributeValue(i));
                        }
                    }
                    // nextText moves the parser off the start tag, so the attributes must be read
                    // before this call. Example: <package version="2">x</package> gives version
                    // "2" and name "x".
                    app.setName(parser.nextText());
                    GbaLog.debug("ConfigManager", "app : " + app.toString());
                }
                parser.next();
                // Called once per loop pass, after parser.next(), with the built entry or with
                // null when the event was not a package tag.
                BlackListBean.setBlackList(app);
            }
        } catch (XmlPullParserException e) {
            GbaLog.warn("ConfigManager", "updateBlackList: blacklist pull parser error :" + e.getMessage());
        } catch (IOException e) {
            GbaLog.warn("ConfigManager", "updateBlackList: blacklist error :" + e.getMessage());
        }
    }

    /**
     * Linear search that returns the name of the first bean whose id matches. It returns "" for an
     * empty list or no match; a null list throws.
     */
    public static String getAnimationName(int animationId, ArrayList animationList) {
        if (animationList.size() != 0) {
            Iterator iterator = animationList.iterator();

            while(iterator.hasNext()) {
                AnimationBean animationBean = (AnimationBean)iterator.next();
                if (animationId == animationBean.getId()) {
                    return animationBean.getName();
                }
            }
        }
        return "";
    }

    /**
     * Returns the asset's text decoded as UTF-8, or "" when opening or reading fails or nothing is
     * read. Failures are logged, never thrown.
     */
    public static String readAssetFile(String filename) {
        String result = "";
        InputStream is = null;

        try {
            is = GlobalAnimationApplication.getAppContext().getAssets().open(filename);
            if (is != null) {
                // The buffer is sized from available() and filled by a single read call.
                byte[] buffer = new byte[is.available()];
                int len = is.read(buffer);
                if (len > 0) {
                    result = new String(buffer, "utf8");
                }
            }
        } catch (IOException e) {
            GbaLog.warn("FileUtils", "getAssetsFile : " + e.getMessage());
        } catch (Exception e) {
            GbaLog.warn("FileUtils", "getAssetsFile : " + e.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                GbaLog.warn("FileUtils", "getAssetsFile : is.close error " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Ids 2001–2003 match the cases in createAnimationViewWithFlag that build ParticleCoolView,
     * ParticleWarmView and SilentView. The list order is the order the entries are shown in.
     */
    public static ArrayList getNotificationAnimations() {
        AnimationBean firstVBean = new AnimationBean(R.drawable.settings_animation_first,
                GlobalAnimationApplication.getAppContext().getString(R.string.title_first), 2001);
        AnimationBean secondVBean = new AnimationBean(R.drawable.settings_animation_second,
                GlobalAnimationApplication.getAppContext().getString(R.string.title_second), 2002);
        AnimationBean thirdVBean = new AnimationBean(R.drawable.settings_animation_third,
                GlobalAnimationApplication.getAppContext().getString(R.string.title_silent), 2003);

        ArrayList beans = new ArrayList();
        beans.add(firstVBean);
        beans.add(secondVBean);
        beans.add(thirdVBean);
        return beans;
    }

    /**
     * Ids 1001–1004 map in createAnimationViewWithFlag to MeshSurfaceView, ParticleBlueView,
     * ParticleGreenView and ParticleLightsView. Only 1001 receives the subPanel flag.
     */
    public static ArrayList getMainAnimations() {
        AnimationBean firstVBean = new AnimationBean(R.drawable.settings_animation_sixth,
            GlobalAnimationApplication.getAppContext().getString(R.string.title_sixth), 1001);
        AnimationBean secondTBean = new AnimationBean(R.drawable.settings_animation_fourth,
            GlobalAnimationApplication.getAppContext().getString(R.string.title_fourth), 1002);
        AnimationBean firstTBean = new AnimationBean(R.drawable.settings_animation_fifth,
            GlobalAnimationApplication.getAppContext().getString(R.string.title_fifth), 1003);
        AnimationBean thirdTBean = new AnimationBean(R.drawable.settings_animation_notification_a,
            GlobalAnimationApplication.getAppContext().getString(R.string.title_notification_a),
            1004);

        ArrayList beans = new ArrayList();
        beans.add(firstVBean);
        beans.add(secondTBean);
        beans.add(firstTBean);
        beans.add(thirdTBean);
        return beans;
    }

    /**
     * Ids 3001–3004 map in createAnimationViewWithFlag to NotificationAView through
     * NotificationDView.
     */
    public static ArrayList getSilentAnimations(){
        AnimationBean SilentA = new AnimationBean(R.drawable.settings_animation_silent_a,
                GlobalAnimationApplication.getAppContext().getString(R.string.title_silent_a), 3001);

        AnimationBean SilentB = new AnimationBean(R.drawable.settings_animation_silent_b,
                GlobalAnimationApplication.getAppContext().getString(R.string.title_silent_b), 3002);

        AnimationBean SilentC = new AnimationBean(R.drawable.settings_animation_silent_c,
                GlobalAnimationApplication.getAppContext().getString(R.string.title_silent_c), 3003);

        AnimationBean SilentD = new AnimationBean(R.drawable.settings_animation_silent_d,
                GlobalAnimationApplication.getAppContext().getString(R.string.title_silent_d), 3004);

        ArrayList beans = new ArrayList();
        beans.add(SilentA);
        beans.add(SilentB);
        beans.add(SilentC);
        beans.add(SilentD);
        return beans;
    }


    /**
     * Returns the file's content decoded as UTF-8 with CRLF turned into LF, or "" when the file is
     * absent or reading throws.
     */
    public static String readSystemEtcConfig() {
        String content = "";
        FileInputStream fi = null;
        File file = new File("/system/etc/global_config.json");

        if (file.exists()) {
            ByteArrayOutputStream baos = null;
            try {
                fi = new FileInputStream("/system/etc/global_config.json");
                int ch = 0;
                baos = new ByteArrayOutputStream();
                // Copies one byte at a time into the in-memory buffer until read returns -1 at end
                // of file.
                while ((ch = fi.read()) != -1) {
                    baos.write(ch);
                }
                byte[] buff = baos.toByteArray();
                content = new String(buff, "UTF-8");
                // The pattern is a regex that matches CRLF pairs, so a lone CR is left as it is.
                content = content.replaceAll("\\r\\n", "\n");
            } catch (Exception e) {
                GbaLog.error("FileUtils", "Read etc config FAILED!!!" + e.getMessage());
            } finally {
                try {
                    if (fi != null) {
                        fi.close();
                    }
                    if (baos != null) {
                        baos.close();
                    }
                } catch (Exception e) {
                    LogHelper.logError("getSystemEtcConfigFile, e : ", e, "FileUtils");
                }

            }
        } else {
            GbaLog.error("FileUtils", "ect config file not exists! /system/etc/global_config.json");
        }
        return content;
    }

    /**
     * Builds the USB style list from the usb section of AnimationConstants.config. It falls back
     * to the four defaults when that section or its id list is null, or when a
     * NumberFormatException escapes.
     */
    public static ArrayList getUsbStyleList() {
        ArrayList styles = new ArrayList();
        try {
            // Reloads the config once when the usb section is missing, and uses the defaults only
            // if it is still missing after the reload.
            if (null == AnimationConstants.config.getSettingUsb()) {
                loadCustomConfig();
                if (null == AnimationConstants.config.getSettingUsb()) {
                    GbaLog.info("UsbDataUtils", "null of SettingUsbBean");
                    addDefaultUsbStyles(styles);
                    return styles;
                }
            }

            // The usb animation list is turned into a string and parsed back as a list of Integer.
            ArrayList<Integer> styleList = (ArrayList<Integer>)
                VivoUtils.parseJsonList(AnimationConstants.config.getSettingUsb()
                .getAnimationsUsb().toString(), Integer.class);

            if (styleList == null) {
                GbaLog.debug("UsbDataUtils", "null of usb styleList");
                addDefaultUsbStyles(styles);
                return styles;
            }

            // Example: ids [3001, -1000, 7] give the 3001 bean, then the four defaults, and 7 adds
            // nothing because the list is no longer empty, so five entries result. Ids [7] alone
            // give a single 3000 bean.
            for (int styleId : styleList) {
                GbaLog.debug("UsbDataUtils", "styleId = " + styleId);
                UsbStyleBean bean;
                switch (styleId) {
                    case 3000:
                        styles.add(new UsbStyleBean(3000,
                                R.drawable.settings_animation_fast_charge,
                                R.string.usb_access_style_connected));
                        break;
                    case 3001:
                        styles.add(new UsbStyleBean(3001,
                                R.drawable.settings_animation_dynamic,
                                R.string.usb_access_style_active_brush));
                        break;
                    case 3002:
                        styles.add(new UsbStyleBean(3002,
                                R.drawable.settings_animation_settle,
                                R.string.usb_access_style_quiet_ripple));
                        break;
                    case -1:
                        styles.add(new UsbStyleBean(-1,
                                R.drawable.settings_animation_nodata, R.string.layout_not_in_use));
                        break;
                    // Expands in place to all four defaults, so listing -1000 together with other
                    // ids can produce duplicates.
                    case -1000:
                        addDefaultUsbStyles(styles);
                        break;
                    // An unknown id adds the 3000 style only while the list is still empty, so it
                    // never adds more than one fallback entry.
                    default:
                        GbaLog.info("UsbDataUtils", "unknown style id=" + styleId);
                        if (styles.isEmpty()) {
                            bean = new UsbStyleBean(3000,
                                R.drawable.settings_animation_fast_charge,
                                R.string.usb_access_style_connected);
                            styles.add(bean);
                        }
                }
            }
        } catch (NumberFormatException e) {
            GbaLog.warn("UsbDataUtils", "add default style in," + e.getMessage());
            addDefaultUsbStyles(styles);
        }
        return styles;
    }

    /**
     * Same as createAnimationViewWithFlag with subPanel set to false.
     */
    public static View createAnimationView(int id){
        return createAnimationViewWithFlag(id, false);
    }

    /**
     * Every view is built on the application context. subPanel reaches only MeshSurfaceView
     * (1001), and an unknown id returns null, so callers must check the result.
     */
    public static View createAnimationViewWithFlag(int id, boolean subPanel) {
        View view;
        switch (id){
            case 1001:
                view = new MeshSurfaceView(GlobalAnimationApplication.getAppContext(), subPanel);
                break;

            case 1002:
                view = new ParticleBlueView(GlobalAnimationApplication.getAppContext());
                break;

            case 1003:
                view = new ParticleGreenView(GlobalAnimationApplication.getAppContext());
                break;

            case 1004:
                view = new ParticleLightsView(GlobalAnimationApplication.getAppContext());
                break;

            case 2001:
                view = new ParticleCoolView(GlobalAnimationApplication.getAppContext());
                break;

            case 2002:
                view = new ParticleWarmView(GlobalAnimationApplication.getAppContext());
                break;

            case 2003:
                view = new SilentView(GlobalAnimationApplication.getAppContext());
                break;

            case 3001:
                view = new NotificationAView(GlobalAnimationApplication.getAppContext());
                break;

            case 3002:
                view = new NotificationBView(GlobalAnimationApplication.getAppContext());
                break;

            case 3003:
                view = new NotificationCView(GlobalAnimationApplication.getAppContext());
                break;

            case 3004:
                view = new NotificationDView(GlobalAnimationApplication.getAppContext());
                break;

            default:
                view = null;
                break;
        }
        return view;

    }

    /**
     * The three Method fields are shared static state. applySpringEffect overwrites them on each
     * call, and enableSpringEffect invokes whatever they hold at that moment.
     */
    private static Method springEffectMethod;

    private static Method edgeEffectMethod;

    private static Method springParamMethod;

    /**
     * Returns false for a null scroller, or when either reflective call throws. When a Method
     * field is null that step is skipped and the result can still be true.
     */
    public static boolean enableSpringEffect(Context context, OverScroller mOverScroller) {
        if (mOverScroller == null) return false;

        boolean flag = true;
        if (springEffectMethod != null) {
            try {
                springEffectMethod.invoke(mOverScroller, new Object[]{context, Boolean.TRUE});
            } catch (Exception e) {
                flag = false;
                LogHelper.logError("setSpringEffect e: ", e, "SpringEffectHelper");
            }
        }

        // The six parameter values are passed exactly as written after the context.
        if (springParamMethod != null) {
            try {
                springParamMethod.invoke(mOverScroller, new Object[]{context, 2.5d, 0.8d, 17d, 100d, 22d, 100d});
            } catch (Exception e) {
                flag = false;
                GbaLog.error("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
            }
        }
        return flag;
    }

    /**
     * Returns false without touching the view when enableSpring is false. View types other than
     * the four handled here return true with no change.
     */
    public static boolean applySpringEffect(Context context, View view, boolean enableSpring) {
        if (!enableSpring) return false;

        boolean flag = true;
        // AbsListView is tested first, and HorizontalScrollView is not a subclass of ScrollView,
        // so each view takes exactly one lookup branch.
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof HorizontalScrollView) {
            // Spring and edge effect setters are looked up by reflection
            try {
                Class viewClass;
                if (view instanceof AbsListView) {
                    viewClass = Class.forName("android.widget.AbsListView");
                    springEffectMethod = viewClass.getMethod("setSpringEffect", boolean.class);
                    edgeEffectMethod = viewClass.getMethod("setEdgeEffect", boolean.class);
                } else if (view instanceof ScrollView) {
                    viewClass = Class.forName("android.widget.ScrollView");
                    springEffectMethod = viewClass.getMethod("setSpringEffect", boolean.class);
                    edgeEffectMethod = viewClass.getMethod("setEdgeEffect", boolean.class);
                } else if (view instanceof HorizontalScrollView) {
                    viewClass = Class.forName("android.widget.HorizontalScrollView");
                    // HorizontalScrollView uses a differently named spring setter from the other
                    // two classes.
                    springEffectMethod = viewClass.getMethod("setMaterialSpringEffect", boolean.class);
                    edgeEffectMethod = viewClass.getMethod("setEdgeEffect", boolean.class);
                }
            } catch (Exception e) {
                flag = false;
                GbaLog.error("SpringEffectHelper", "initMethod fail e: " + e.getMessage());
            }

            // Turns the spring effect on and then the edge effect off; a failure in either makes
            // the result false.
            if (springEffectMethod != null) {
                try {
                    springEffectMethod.invoke(view, new Object[]{Boolean.TRUE});
                } catch (Exception e) {
                    flag = false;
                    GbaLog.error("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                }
            }

            if (edgeEffectMethod != null) {
                try {
                    edgeEffectMethod.invoke(view, new Object[]{Boolean.FALSE});
                } catch (Exception e) {
                    GbaLog.error("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                    flag = false;
                }
            }
        } else if (view instanceof RecyclerView) {
            Object mViewFlinger;
            RecyclerView recycView = (RecyclerView) view;
            if (recycView != null) {
                try {
                    Class overScrollerClass = Class.forName("android.widget.OverScroller");
                    springEffectMethod = overScrollerClass.getMethod("setSpringEffect", Context.class, boolean.class);
                    springParamMethod = overScrollerClass.getMethod("setSpringEffectParam", Context.class,
                                        double.class, double.class, double.class, double.class, double.class, double.class);
                } catch (Exception e) {
                    GbaLog.error("SpringEffectHelper", "initMethod fail e: " + e.getMessage());
                    flag = false;
                }

                try {
                    // The scroller sits inside RecyclerView's private fling helper
                    Field fViewFlinger = RecyclerView.class.getDeclaredField("mViewFlinger");
                    fViewFlinger.setAccessible(true);
                    Object overScrollerObj;
                    // Reads the fling helper first and then the mScroller field inside it; if
                    // either field is absent the exception is caught and the result is false.
                    mViewFlinger = fViewFlinger.get(recycView);
                    Field fieldScroller = mViewFlinger.getClass().getDeclaredField("mScroller");
                    fieldScroller.setAccessible(true);
                    overScrollerObj = fieldScroller.get(mViewFlinger);
                    if (overScrollerObj instanceof OverScroller) {
                        // This combines with flag, so a failed lookup above still yields false.
                        flag = enableSpringEffect(context, (OverScroller) overScrollerObj) && flag;
                    }
                } catch (Exception e) {
                    flag = false;
                    LogHelper.logError("flinger exception : ", e, "SpringEffectHelper");
                }
            }
        }
        return flag;
    }

    /**
     * Reloads the configs named in the intent's "identifiers" extra. With no extras both are
     * reloaded, and a null intent throws at getExtras and is only logged.
     */
    public static void handleConfigBroadcast(Intent intent) {
        try {
            Bundle data = intent.getExtras();
            if (data == null) {
                checkConfigFromAbe();
                return;
            }

            try {
                // A missing or non-String[] identifiers extra throws inside this block, and the
                // catch below then reloads both configs.
                String[] identifiers = (String[]) data.get("identifiers");
                GbaLog.debug("ConfigManager", "identifiers=" + Arrays.toString(identifiers));

                for (String identifier : identifiers) {
                    int caseValue = -1;
                    // Switches on the string's hash and then confirms with equals, so a string
                    // that only shares a hash still reaches the default branch and is logged.
                    switch (identifier.hashCode()) {
                        case 446735120:
                            if (identifier.equals("global_animation_gesture_blacklist")) {
                                caseValue = 0; // 黑名单
                                break;
                            }
                            break;
                        case 995158457:
                            if (identifier.equals("global_animation_custom_config")) {
                                caseValue = 1; // 自定义配置
                                break;
                            }
                            break;
                    }
                    // Each identifier reloads only its own data, and a duplicate identifier
                    // reloads that data again.
                    switch (caseValue) {
                        case 0:
                            loadGestureBlacklist();
                            break;
                        case 1:
                            loadCustomConfig();
                            break;
                        default:
                            GbaLog.error("ConfigManager", "unknown identifier=" + identifier);
                    }
                }
            } catch (Exception e) {
                GbaLog.warn("ConfigManager", "broadcast identifiers error : " + e.getMessage());
                checkConfigFromAbe();
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("ConfigManager", "getExtras error: ", e);
        }
    }
}
