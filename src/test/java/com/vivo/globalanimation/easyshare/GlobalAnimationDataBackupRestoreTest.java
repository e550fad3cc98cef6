package com.vivo.globalanimation.easyshare;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;

import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.globalanimation.GlobalAnimationApplication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Transfer job behind EasyTransferBinder's caller check: a new module per call, named by the
 * manifest meta-data, fed through the binder's steps (backup, getData frames into a pipe, setData
 * from it, restore).
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalAnimationDataBackupRestoreTest {
    /** Each style's own settings and the values a backup of it carries; style 2's music lists are empty. */
    static final String[][] KEYS = {
            {"global_animation_le_time_start", "global_animation_le_time_end"},
            {"virtual_light_start_time", "virtual_light_end_time", "virtual_light_music_scene_package_white_list",
                    "virtual_light_music_scene_process_white_list", "virtual_light_music_animation",
                    "virtual_light_incoming_switch", "virtual_light_incoming_animation",
                    "virtual_light_virtual_notification_switch",
                    "virtual_light_notification_scene_package_white_list", "virtual_light_notification_animation"}};
    static final String[][] SAVED = {{"07:15", "22:45"},
            {"07:15", "22:45", "", "", "1003", "0", "2003", "0", "com.example.chat", "3003"}};
    static final String[] COMMON = {"global_animation_gesture_style", "global_animation_usb_style",
            "global_animation_color_fade_style"};

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Integer> finished = new ArrayList<>();
    private final ProgressCallBack progress = new ProgressCallBack() {
        public void onStart(int total) { }
        public void onFinish(int code) { finished.add(code); }
        public void onProgressCount(long total, long current) { }
        public void onProgressSize(long total, long current) { }
    };

    /** The settings of a style: three shared ones and those of the style in force. */
    static String[] keys(int style) {
        return Stream.concat(Arrays.stream(COMMON), Arrays.stream(KEYS[style - 1])).toArray(String[]::new);
    }

    static void put(Context context, String[] keys, String... values) {
        for (int i = 0; i < keys.length; i++) {
            Settings.System.putString(context.getContentResolver(), keys[i], values[i]);
        }
    }

    static String[] read(Context context, String[] keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = Settings.System.getString(context.getContentResolver(), keys[i]);
        }
        return values;
    }

    private DataBackupRestore module(int mode) throws Exception {
        String name = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("easyshare_transfer_key");
        DataBackupRestore module = (DataBackupRestore) Class.forName(name).newInstance();
        assertEquals(true, module.onInit(app, mode));
        return module;
    }

    @Test
    public void settingsComeBackThroughGetDataSetDataAndRestore() throws Exception {
        ShadowSystemProperties.override("ro.vivo.product.overseas", "yes");
        for (int style = 1; style <= 2; style++) {
            GlobalAnimationApplication.animationStyle = style;
            String[] keys = keys(style);
            String[] saved = Stream.concat(Stream.of("2002", "3001", "4001"), Arrays.stream(SAVED[style - 1]))
                    .toArray(String[]::new);
            put(app, keys, saved);
            module(DataBackupRestore.MODE_DATA_BACKUP).onBackup(progress);

            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            DataBackupRestore getData = module(DataBackupRestore.MODE_GET_DATA);
            byte[] buffer = new byte[40960];
            try (DataOutputStream out = new DataOutputStream(
                    new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]))) {
                for (int length; (length = getData.onRead(buffer)) != -1; ) {
                    out.writeInt(length);
                    out.write(buffer, 0, length);
                }
                out.writeInt(0);
            }
            getData.onReadFinish(0);
            getData.onClose();

            // This device's own later backup must not be what restore writes back.
            for (String key : keys) {
                Settings.System.putString(app.getContentResolver(), key, "1");
            }
            module(DataBackupRestore.MODE_DATA_BACKUP).onBackup(progress);

            DataBackupRestore setData = module(DataBackupRestore.MODE_SET_DATA);
            try (DataInputStream in = new DataInputStream(
                    new ParcelFileDescriptor.AutoCloseInputStream(pipe[0]))) {
                for (int length; (length = in.readInt()) != 0; ) {
                    byte[] chunk = new byte[length];
                    in.readFully(chunk);
                    setData.onWrite(chunk, 0, length);
                }
            }
            setData.onWriteFinish(0);
            setData.onClose();

            module(DataBackupRestore.MODE_DATA_RESTORE).onRestore(progress);
            assertEquals(String.join(",", saved), String.join(",", read(app, keys)));
        }
        assertEquals("[0, 0, 0, 0, 0, 0]", finished.toString());
    }
}
