package androidx.appcompat.app;

/**
 * The app's own outlined helper (not androidx code): starts a log string.
 */
public class m_2 {
    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }
}
