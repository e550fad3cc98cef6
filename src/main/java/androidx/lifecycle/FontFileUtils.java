package androidx.lifecycle;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's own outlined font-file helpers (not androidx code): a fresh temp file in the cache
 * folder, and a copy of a raw resource into it.
 */
public class FontFileUtils {
    public static File getTempFile(Context context) {
        try {
            return File.createTempFile("font", null, context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean copyToFile(File file, Resources res, int id) {
        try (InputStream in = res.openRawResource(id);
             FileOutputStream out = new FileOutputStream(file, false)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException | Resources.NotFoundException e) {
            return false;
        }
    }
}
