package androidx.appcompat.app;

/**
 * The app's own outlined helper (not androidx code): starts a log string.
 */
public class StringBuilderUtils {
    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }
}
