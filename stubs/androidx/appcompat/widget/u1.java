// Stand-in for appcompat's resource manager under its short names: c() = get, e = getDrawable.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class u1 {
    private static final u1 INSTANCE = new u1();

    public static u1 c() {
        return INSTANCE;
    }

    public Drawable e(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
