/*
 * Decides whether a posted or updated notification should start a light animation while the screen
 * is not fully on, and sends the matching draw requests through CommunicationManager. Display
 * changes on the default display update screenState, which shouldFilter reads together with
 * several settings to reject events early. Each event then passes a scene check on
 * VirtualLightManager2 and a do-not-disturb check, isAllowDisturb, which for messages from
 * com.android.mms.service matches the sender against contact groups, starred contacts or all
 * contacts. onStart must run before events arrive so the display listener and the receiver are
 * registered, and onDestroy removes both.
 */
package app.syrito;

import android.annotation.SuppressLint;
import android.app.INotificationManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Person;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.service.notification.NotificationListenerService.Ranking;
import android.service.notification.NotificationListenerService.RankingMap;
import android.service.notification.StatusBarNotification;
import android.service.notification.ZenModeConfig;
import android.text.TextUtils;
import android.view.Display;

import com.vivo.globalanimation.CommunicationManager;
import com.vivo.globalanimation.GlobalAnimationApplication;

import java.util.HashMap;
import java.util.List;

import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.lighteffect.VirtualLightController;
import app.light.VirtualLightManager2;
import app.notification.SystemInformationReceiver;
import analytics.daily.DataAnalyticsManager;

/**
 * The notification scene - Activate animation.
 */
@SuppressLint("StaticFieldLeak")
public final class NotificationScene extends BaseScene implements DisplayManager.DisplayListener {

    private static final String TAG = "NotificationScene";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile NotificationScene instance;
    /** Current display state, one of Display.STATE_*. */
    private int screenState = Display.STATE_ON;

    private Context context;
    private SystemInformationReceiver monitor;
    private VirtualLightManager2 sceneState;

    private DisplayManager displayManager;
    private NotificationManager notificationManager;
    /**
     * Private so getInstance is the only way in; it takes the application context and the display
     * and notification services once, and these fields are reused by every later call.
     */
    private NotificationScene() {
        context = GlobalAnimationApplication.getAppContext();
        monitor = new SystemInformationReceiver(context);
        sceneState = VirtualLightManager2.getInstance();
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Get single instance for NotificationScene. */
    public static NotificationScene getInstance() {
        // Reading the volatile field once into a local skips the lock on every call after the
        // first, and the second null check under the lock stops two threads from both
        // constructing.
        NotificationScene localInstance = instance;
        if (localInstance == null) {
            synchronized (NotificationScene.class) {
                if (instance == null) {
                    instance = new NotificationScene();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when the notification may break through do-not-disturb; with do-not-disturb off
     * every path returns true except the catch path, which also falls through to the same default
     * at the end.
     */
    private boolean isAllowDisturb(StatusBarNotification sbn, RankingMap rankingMap) {
        String pkg = sbn.getPackageName();
        Notification notification = sbn.getNotification();
        GbaLog.debug(TAG, "isAllowDisturb: " + pkg);
        if ("com.android.mms.service".equals(pkg)) {
            /* No disturb */
            if (!isDisturbMode(context)) {
                return true;
            }

            /*
            * 1. Determine whether it can be interrupted according to the system.
            * 2. Group setting (on, contact, group).
            */
            Bundle extras = notification.extras;
            GbaLog.debug(TAG, "isAllowDisturb->bundle: " + extras);
            List<Person> personList = extras.getParcelableArrayList(Notification.EXTRA_PEOPLE_LIST);
            // Without a people list the sender cannot be matched, so the message is blocked while
            // do-not-disturb is on.
            if (personList == null || personList.size() == 0)
                return false;

            ZenModeConfig config = notificationManager.getZenModeConfig();
            if(config == null)
                return false;
            // Defaults to 1 when the setting is absent, so only an explicit 0 blocks every
            // message.
            final int allowDisturb = Settings.System.getInt(context.getContentResolver(),
                    "priority_interruptions_state", 1);
            GbaLog.debug(TAG, "allowDisturb: " + allowDisturb);
            if (allowDisturb == 0) {
                return false;
            } else {
                // do not disturb
                GbaLog.debug(TAG, "isAllowDisturb->allowMessages: " + config.allowMessages);
                if (!config.allowMessages) {
                    return false;
                }
                int msgSetting = config.allowMessagesFrom;
                GbaLog.debug(TAG, "isAllowDisturb->allowMessagesFrom: " + msgSetting);

                // The global group setting wins; its default of -1 means it is unset, and then
                // allowMessagesFrom from the zen config is used instead, for example 1 stays 1.
                long senderId = Settings.Global.getLong(context.getContentResolver(),
                        "zen_mode_messages_group", (long) -1);
                if(senderId == -1)
                    senderId = msgSetting;
                if (senderId == 0) {
                    // all numbers
                    return true;
                }
                GbaLog.debug(TAG, "isAllowDisturb->id: " + senderId);
                String number = "";
                Person person = personList.get(0);
                // The URI is split on "tel:", so "tel:5551234" gives ["", "5551234"] with length 2
                // and the number "5551234"; a URI without that prefix gives length 1 and falls
                // through to false.
                if (person != null && person.getUri() != null && person.getUri().split("tel:").length >= 2) {
                    number = person.getUri().split("tel:")[1];
                    long groupId;
                    personList.clear();
                    groupId = getGroupIdByNum(number, context);
                    GbaLog.debug(TAG, "isAllowDisturb->groupId: " + groupId);
                    // In no group
                    if (groupId == -1) {
                        // When the number is in no group, setting 2 allows only starred contacts,
                        // setting 1 allows any contact, and any other value blocks.
                        if (senderId == 2) {
                            return isContactInCollection(number, context);
                        } else if (senderId == 1) {
                            return isNumberInAllContacts(number, context);
                        } else {
                            return false;
                        }
                    }
                    // Otherwise the setting holds a group id, for example 5, and only a number
                    // whose contact group is also 5 gets through.
                    return (senderId == groupId);
                }
            }
            return false;
        } else {
            /*
            * Not mms:
            * 1. According to the Do not disturb mode.
            * 2. Get channel id of notification to determine whether it is set as silent.
            */
            String channelID = notification.getChannelId();
            // With no channel id there are no channel settings to read, so only the do-not-disturb
            // state decides.
            if (TextUtils.isEmpty(channelID)) {
                return !isDisturbMode(context);
            } else {
                // Something like that will throw an exception.
                final PackageManager pm = context.getPackageManager();
                NotificationChannel channel = null;
                try{
                    // Flag 1 << 0 is passed as the PackageManager flags argument; an unknown
                    // package throws here and lands in the catch below.
                    int uid = pm.getPackageUid(pkg, 1 << 0);
                    INotificationManager sINM = NotificationManager.getService();
                    if (sINM != null) {
                        // Below SDK 30 the hidden call takes four arguments (reached by reflection,
                        // as the platform compiled against has only the later form). From 30 on it
                        // takes an extra String argument, passed empty here.
                        if (Build.VERSION.SDK_INT < 30){
                            channel = (NotificationChannel) INotificationManager.class.getMethod("getNotificationChannelForPackage", String.class, int.class, String.class, boolean.class).invoke(sINM, pkg, uid, channelID, false);
                        }else {
                            channel = sINM.getNotificationChannelForPackage(pkg, uid, channelID,"",false);
                        }
                        // When the service has no channel, the ranking map supplied with the event
                        // is tried; its channel may still be null.
                        if (channel == null) {
                            GbaLog.debug(TAG, "channel == null");
                            Ranking ranking = new Ranking();
                            rankingMap.getRanking(sbn.getKey(), ranking);
                            channel = ranking.getChannel();
                        }

                        GbaLog.debug(TAG, "channel: " + channel);
                        if (channel == null) {
                            return !isDisturbMode(context);
                        } else if (isDisturbMode(context) && (!isDisturbMode(context) || !channel.canBypassDnd())) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }catch (Exception e){
                    GbaLog.errorDetailed(TAG, "isNeedShowLight error", e);
                }
            }
        }
        // Reached when the notification service is null or the lookup threw; then only the
        // do-not-disturb state decides.
        return !isDisturbMode(context);
    }

    /**
     * Returns the contact group id of the given number, or -1 if it is not found.
     */
    private static long getGroupIdByNum(String number, Context context) {
        // A null resolver returns -1, which callers read as the number belonging to no group.
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return -1;
        }
        long groupId = -1;
        Cursor cursor = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "get_groups_by_contact");
            // Double quotes are doubled so the number stays inside the quoted literal
            String escapedNumber = number.replace("\"", "\"\"");
            // The phone_lookup subquery matches any normalized number containing the given digits,
            // and the query reads only column data1 as the group id.
            cursor = context.getContentResolver().query(uri, new String[]{"data1"},
                    "raw_contact_id = (select raw_contact_id from phone_lookup where normalized_number like \"%"
                            + escapedNumber + "%\")", null, null);
            // Only exactly one row yields a group id: zero rows fail moveToFirst and two or more
            // fail the count check, so both return -1.
            if (cursor != null && cursor.getCount() <= 1 && cursor.moveToFirst()) {
                groupId = cursor.getLong(0);
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("VivoUtils", "getGroupIdByNum error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupId;
    }

    /**
     * Whether the number belongs to a starred contact.
     */
    private static boolean isContactInCollection(String number, Context context) {
        // starred = 1 picks favourite contacts, and the phone-number condition skips contacts with
        // nothing to compare.
        return isNumberInContacts(number, context, "starred= ? and has_phone_number> 0", new String[]{"1"},
                "isContactInCollection error");
    }

    /**
     * Whether the number belongs to any contact.
     */
    private static boolean isNumberInAllContacts(String number, Context context) {
        return isNumberInContacts(number, context, "has_phone_number> 0", null, "isNumberInAllContacts error");
    }

    /**
     * Looks through the phone numbers of the contacts matching the selection for one contained in the number.
     */
    private static boolean isNumberInContacts(String number, Context context, String selection,
            String[] selectionArgs, String errorMessage) {
        ContentResolver resolver = context.getContentResolver();
        Cursor contacts = null;
        try {
            // Outer query lists the matching contacts; for each one a second query lists its phone
            // rows by contact_id.
            contacts = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, selection, selectionArgs, null);
            if (contacts != null && contacts.getCount() > 0) {
                while (contacts.moveToNext()) {
                    String contactId = contacts.getString(contacts.getColumnIndex("_id"));
                    Cursor phones = null;
                    try {
                        phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                "contact_id = ?", new String[]{contactId}, null);
                        // A contact without phone entries ends the search
                        if (phones == null || phones.getCount() <= 0) {
                            break;
                        }
                        while (phones.moveToNext()) {
                            // The match is by containment of the stored number in the incoming
                            // one, so a stored "5551234" matches an incoming "+15551234".
                            if (number.contains(phones.getString(phones.getColumnIndex("data1")))) {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        GbaLog.errorDetailed("VivoUtils", errorMessage, e);
                    } finally {
                        if (phones != null) {
                            phones.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in either query is logged and the method answers false, treating the
            // number as not found.
            GbaLog.errorDetailed("VivoUtils", errorMessage, e);
        } finally {
            if (contacts != null) {
                contacts.close();
            }
        }
        return false;
    }

    /**
     * No need to go if:
     * 1. infrared occlusion is detected.
     * 2. current screen is on.
     * 3. notification light switch is off.
     * 4. not in the virtual light settings duration.
     * 5. super power saving mode.
     */
    private boolean shouldFilter() {
        // Checks run in this order and the first hit returns true; only when all five pass does
        // the notification go on.
        if (VirtualLightController.isInfraredOcclusion()) {
            GbaLog.info(TAG, "isFilter->IsInfraredOcclusion");
            return true;
        }
        if (screenState == Display.STATE_ON) {
            GbaLog.info(TAG, "isFilter->currentScreenState is on");
            return true;
        }

        if (!SettingsUtils.isVirtualNotificationSwitch(context)) {
            GbaLog.info(TAG, "isFilter->notification switch is off");
            return true;
        }

        if (!LightEffectUtils.isNotInSilentTime(context)) {
            GbaLog.debug(TAG, "isFilter->is not in virtual_light_settings duration");
            return true;
        }

        if (getSuperSavePower()) {
            GbaLog.info(TAG, "isFilter->isSuperSavePowerMode");
            return true;
        }

        return false;
    }

    /**
     * Submit statistic.
     */
    private void reportData() {
        // The same single-entry map, notice_light set to "1", is sent as a labeled event and as a
        // plain event.
        final HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("notice_light", "1");
        DataAnalyticsManager.getInstance(context).reportLabeledEvent("517", "5186", valueMap);
        DataAnalyticsManager.reportEvent("10023", valueMap);
        GbaLog.debug(TAG, "reportData: " + valueMap.toString());
    }

    @Override
    public void onDestroy() {
        GbaLog.debug(TAG, "onDestroy");
        // Null checks let this run even if the services were never obtained; the receiver's
        // listener is cleared after unregistering so it keeps no reference to this scene.
        if (displayManager != null)
            displayManager.unregisterDisplayListener(this);
        if (monitor != null) {
            monitor.unregister();
            monitor.setListener(null);
        }
    }

    @Override
    public void onStart() {
        GbaLog.debug(TAG, "onStart");
        // Registration order puts the receiver and the display listener in place before the
        // receiver gets this scene as its listener; a null handler passed to
        // registerDisplayListener uses the calling thread's looper.
        monitor.register();
        displayManager.registerDisplayListener(this, null);
        monitor.setListener(this);
    }

    /**
     * A notification is posted and the light may need to flash.
     */
    public void notificationComing(StatusBarNotification sbn, RankingMap ranking) {
        if (shouldFilter()) {
            return;
        }

        GbaLog.debug(TAG, "notificationComing");
        int cur = sceneState.getCurrentScene();
        // Scene value 2 blocks all notification handling here, and notificationMoved makes the
        // same check.
        if (cur == 2) return;

        boolean noNeedShowLight;
        if ("com.android.mms.service".equals(sbn.getPackageName())) {
            // For the messaging package, notifications on mms_slotS_channel are skipped as well as
            // ongoing ones; other packages skip only ongoing ones.
            noNeedShowLight = "mms_slotS_channel".equals(sbn.getNotification().getChannelId()) || sbn.isOngoing();
        } else {
            noNeedShowLight = sbn.isOngoing();
        }
        if (noNeedShowLight) {
            GbaLog.debug(TAG, " is not need show light");
            return;
        }
        if (!isAllowDisturb(sbn, ranking)) {
            GbaLog.debug(TAG, "isAllowDisturb");
            return;
        }

        // When the scene is already 3, the previous last scene is kept so a second notification
        // does not record 3 as the scene to return to.
        if (sceneState.getCurrentScene() == 3) {
            sceneState.setLastScene("notificationComing1", sceneState.getLastScene());
        } else {
            sceneState.setLastScene("notificationComing2", sceneState.getCurrentScene());
        }
        // The scene becomes 3 before the animation id is read, so it stays 3 even if no animation
        // is configured and the method returns early.
        sceneState.setCurrentScene("notificationComing", 3);
        GbaLog.debug(TAG, "notificationComing->current state: " + screenState);

        final int state = screenState;
        // In these two off states, request 10 goes out with empty parameters; no animation id is
        // read and no statistics are reported.
        if (state == Display.STATE_OFF || state == Display.STATE_DOZE_SUSPEND) {
            GbaLog.debug(TAG, "notificationComing->request doze");
            HashMap<String, String> params = new HashMap<>();
            CommunicationManager.getInstance().drawAnimation(10, params, true, false);
        } else if (state == Display.STATE_DOZE) {
            GbaLog.debug(TAG, "notificationComing->start light");
            int animationId = SettingsUtils.getNotificationAnimation(context);
            // A negative id means no notification animation is chosen, so nothing is drawn or
            // reported.
            if (animationId < 0) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("animationId", String.valueOf(animationId));
            map.put("notifyType", String.valueOf(0));
            CommunicationManager.getInstance().drawAnimation(4, map, true, true);

            // Scheduled only on the doze path, right after the draw request for notifyType 0.
            sceneState.scheduleDozeAfter(0);
            reportData();
        }

    }

    /**
     * There is always a notification, but this notification has changed and we need to handle it again.
     */
    public void notificationMoved(StatusBarNotification sbn, RankingMap ranking) {
        // An update runs the same filter, scene 2 and do-not-disturb checks as a new notification
        // but skips the ongoing checks and leaves the scene values unchanged.
        if (shouldFilter()) {
            return;
        }

        GbaLog.debug(TAG, "notificationMoved, current scene: " + sceneState.getCurrentScene()
                + ", last scene: " + sceneState.getLastScene());
        int cur = sceneState.getCurrentScene();
        if (cur == 2) return;

        if (!isAllowDisturb(sbn, ranking)) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // notifyType -1 with the first flag false marks this as an update to an existing light
        // instead of a new start.
        map.put("notifyType", String.valueOf(-1));
        CommunicationManager.getInstance().drawAnimation(4, map, false, true);
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        // Only the default display drives the light, so state changes on other displays are
        // ignored.
        if (displayId != Display.DEFAULT_DISPLAY) {
            return;
        }
        final Display display = displayManager.getDisplay(displayId);
        if (display == null)
            return;
        screenState = display.getState();
        GbaLog.debug(TAG, "onDisplayChanged->currentScreenState: " + screenState);
        // When the screen turns on, any scheduled doze is cancelled, and a light started by
        // notificationComing (scene 3) is sent notifyType -2.
        if (screenState == Display.STATE_ON) {
            sceneState.cancelDoze();
            if (sceneState.getCurrentScene() == 3) {
                HashMap<String, String> map = new HashMap<>();
                map.put("notifyType", String.valueOf(-2));
                CommunicationManager.getInstance().drawAnimation(4, map, false, true);
            }
            return;
        }
        // For non-on states, work is done only while a notification light is the current scene.
        if (sceneState.getCurrentScene() != 3) return;
        // A filtered state clears the content state instead of drawing; the screen-on check inside
        // shouldFilter cannot hit here because the on case returned above.
        if (shouldFilter()) {
            sceneState.setContentState("NotificationScene$onDisplayChanged1", false);
            return;
        }
        // Entering doze with scene 3 restarts the chosen animation with notifyType 2 and reports
        // it; other states such as off change nothing further.
        if (screenState == Display.STATE_DOZE) {
            int animationId = SettingsUtils.getNotificationAnimation(context);
            GbaLog.debug(TAG, "onDisplayChanged->start light animationId:" + animationId);
            if (animationId < 0) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("animationId", String.valueOf(animationId));
            map.put("notifyType", String.valueOf(2));
            CommunicationManager.getInstance().drawAnimation(4, map, true, true);
            reportData();
        }

    }
}
