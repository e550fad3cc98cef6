/*
 * Supplies the reflective pieces used by TypefaceCompatReflectImpl. findCreateMethod looks up
 * Typeface's hidden createFromFamiliesWithDefault method, whose first parameter is an array of the
 * given font family class. createFromFamilies calls it statically with a one-element array holding
 * the family.
 */
package app.font;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TypefaceCompatBaseImpl extends TypefaceCompatReflectImpl {
    public TypefaceCompatBaseImpl() {
    }

    @Override
    protected Typeface createFromFamilies(Object o) {
        try {
            Object obj = Array.newInstance(fontFamilyClass, 1);
            Array.set(obj, 0, o);
            // Passes "sans-serif" as the fallback family name and -1 for both int parameters.
            // Access and invocation failures are rethrown wrapped in RuntimeException.
            return (Typeface) createFromFamiliesMethod.invoke(null, new Object[]{obj, "sans-serif", -1, -1});
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Method findCreateMethod(Class<?> clazz) {
        try {
            // The one-element array exists only so that its class can name the array parameter
            // type in the signature.
            Object obj = Array.newInstance(clazz, 1);
            Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", new Class[]{obj.getClass(), String.class, Integer.TYPE, Integer.TYPE});
            method.setAccessible(true);
            return method;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
