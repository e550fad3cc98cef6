/*
 * Reflection helpers for calling platform and device methods that are not in the public SDK. Each
 * static helper looks its member up by name on every call and catches any exception, logging it
 * and returning a default value, null, or nothing. The instance part wraps a class, or a value
 * with its type: getField searches public fields and then fields declared up the superclass chain,
 * makes the match accessible, clears its final bit, and returns a new wrapper of the field's
 * value. Failures there surface as ReflectException instead of being logged.
 */
package app.animation;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.widget.SeekBar;

import androidx.appcompat.widget.LogHelper;

import com.vivo.globalanimation.utils.ReflectUtils$ReflectException;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

import vivo.contentcatcher.IActivityObserver;

public final class ReflectHelper {
    /**
     * type is where fields are looked up and target is what they are read from. For a wrapper made
     * by wrap, target is the Class object itself, so only static fields can be read through it.
     */
    private final Class<?> type;
    private final Object target;

    /**
     * Tries getField first, which finds public fields including inherited ones, then
     * getDeclaredField on type and each superclass in turn. If nothing matches it throws
     * ReflectException wrapping the first NoSuchFieldException.
     */
    private Field findField(String name) throws IllegalAccessException {
        Class type = this.type;
        try {
            Field field = makeAccessible(type.getField(name));
            // Strip the final modifier from the found field
            if (field != null && (field.getModifiers() & 16) == 16) {
                try {
                    Field modifiersField = Field.class.getDeclaredField("modifiers");
                    modifiersField.setAccessible(true);
                    modifiersField.setInt(field, field.getModifiers() & -17);
                } catch (NoSuchFieldException ignored) {
                }
            }
            return field;
        } catch (NoSuchFieldException e) {
            // Walk up the class hierarchy looking for a declared field
            while (true) {
                try {
                    Field declared = makeAccessible(type.getDeclaredField(name));
                    if (declared != null && (declared.getModifiers() & 16) == 16) {
                        try {
                            Field modifiersField = Field.class.getDeclaredField("modifiers");
                            modifiersField.setAccessible(true);
                            modifiersField.setInt(declared, declared.getModifiers() & -17);
                        } catch (NoSuchFieldException ignored) {
                        }
                    }
                    return declared;
                } catch (NoSuchFieldException notDeclared) {
                    // Climbs one level per miss; after Object the superclass is null and the
                    // search ends with an exception.
                    Class superclass = type.getSuperclass();
                    type = superclass;
                    if (superclass == null) {
                        throw new ReflectUtils$ReflectException(e);
                    }
                }
            }
        }
    }

    /**
     * The receiver passed to getInt is ignored for static fields. A missing field, a non-int field
     * or an instance field all log and return defaultValue, so getIntField(C, "X", 5) gives 5
     * whenever C.X cannot be read.
     */
    public static int getIntField(Class<?> clazz, String name, int defaultValue) {
        try {
            defaultValue = clazz.getField(name).getInt(clazz);
        } catch (Exception exception) {
            GbaLog.error("ReflectUtils", androidx.appcompat.app.StringBuilderUtils.newBuilder("Reflect exception : ").append(exception.toString()).toString());
        }
        GbaLog.debug("ReflectUtils", "value = " + defaultValue);
        return defaultValue;
    }

    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // Calls the static SystemProperties.get(key, default) through reflection. Any failure
            // keeps the caller's defaultValue.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            defaultValue = (String) cls.getMethod("get", new Class[]{String.class, String.class}).invoke(cls, new Object[]{key, defaultValue});
        } catch (Exception exception) {
            GbaLog.error("ReflectUtils", androidx.appcompat.app.StringBuilderUtils.newBuilder("Reflect exception : ").append(exception.toString()).toString());
        }
        GbaLog.debug("ReflectUtils", "value = " + defaultValue);
        return defaultValue;
    }

    public static ReflectHelper wrap(Class<?> clazz) {
        return new ReflectHelper(clazz);
    }

    @SuppressLint({"DiscouragedPrivateApi,PrivateApi"})
    public static void registerActivityObserver(IActivityObserver observer) {
        try {
            // Fetches the activity manager through ActivityManagerNative.getDefault and calls
            // registerActivityObserver on it. A failure is only logged at info level, so callers
            // cannot tell whether the observer was registered.
            Class<?> amnClass = Class.forName("android.app.ActivityManagerNative");
            Object amn = amnClass.getDeclaredMethod("getDefault").invoke(amnClass);
            Class.forName("android.app.IActivityManager").getMethod("registerActivityObserver", new Class[]{IActivityObserver.class}).invoke(amn, new Object[]{observer});
        } catch (Exception exception) {
            GbaLog.info("ReflectUtils", "Reflect fail, ex : " + exception);
        }
    }

    public static void registerAsSystemService(Context context, ComponentName componentName, int i, NotificationListenerService listenerService) {
        GbaLog.debug("ReflectUtils", "registerAsSystemService");
        try {
            // The int argument is boxed to match the Integer.TYPE parameter declared in the
            // lookup.
            NotificationListenerService.class.getMethod("registerAsSystemService", new Class[]{Context.class, ComponentName.class, Integer.TYPE}).invoke(listenerService, new Object[]{context, componentName, Integer.valueOf(i)});
        } catch (Exception exception) {
            GbaLog.info("ReflectUtils", "Reflect registerAsSystemService fail, ex :" + exception);
        }
    }

    public static void enableVigourStyle(SeekBar seekBar) {
        if (seekBar == null) {
            return;
        }
        try {
            // The method is looked up on the seek bar's runtime class; where it is absent, the
            // exception is logged and the bar is left unchanged.
            seekBar.getClass().getMethod("setVigourStyle",  Boolean.TYPE).invoke(seekBar, true);
        } catch (Exception e) {
            LogHelper.logError("setVigourStyleForSeekBar, e : ", e, "ReflectUtils");
        }
    }

    /**
     * ROM-only setNightMode(int) of a View or Canvas; does nothing where the method is absent.
     */
    public static void setNightMode(Object target, int mode) {
        try {
            // A null target throws NullPointerException here, and it is caught and logged like a
            // missing method.
            target.getClass().getMethod("setNightMode", Integer.TYPE).invoke(target, mode);
        } catch (Exception e) {
            GbaLog.debug("ReflectUtils", "setNightMode not supported : " + e);
        }
    }

    /**
     * Calls a ROM-only public method of target; returns null where the method is absent or fails.
     */
    public static Object callMethod(Object target, String name, Class<?>[] types, Object... args) {
        try {
            // getMethod finds only public methods, inherited ones included. args must match types,
            // or invoke throws and null is returned, which looks the same as a method that returns
            // null or void.
            return target.getClass().getMethod(name, types).invoke(target, args);
        } catch (Exception e) {
            GbaLog.debug("ReflectUtils", name + " not supported : " + e);
            return null;
        }
    }

    @SuppressLint({"DiscouragedPrivateApi,PrivateApi"})
    public static void unregisterActivityObserver(IActivityObserver observer) {
        try {
            Class<?> amnClass = Class.forName("android.app.ActivityManagerNative");
            // Mirrors registerActivityObserver and fails just as quietly.
            Object amn = amnClass.getDeclaredMethod("getDefault", new Class[0]).invoke(amnClass, new Object[0]);
            Class.forName("android.app.IActivityManager").getMethod("unregisterActivityObserver", new Class[]{IActivityObserver.class}).invoke(amn, new Object[]{observer});
        } catch (Exception exception) {
            GbaLog.info("ReflectUtils", "Reflect fail, ex : " + exception);
        }
    }

    public static void unregisterAsSystemService(NotificationListenerService listenerService) {
        GbaLog.debug("ReflectUtils", "unregisterAsSystemService");
        try {
            NotificationListenerService.class.getMethod("unregisterAsSystemService", new Class[0]).invoke(listenerService, new Object[0]);
        } catch (Exception exception) {
            GbaLog.info("ReflectUtils", "Reflect unregisterAsSystemService fail, ex : " + exception);
        }
    }

    /**
     * Used by wrap: the class is both the lookup type and the read target.
     */
    private ReflectHelper(Class<?> type) {
        this.type = type;
        this.target = type;
    }

    /**
     * Public members of public classes are returned untouched; every other member is forced
     * accessible. A null input passes through as null.
     */
    private <T extends AccessibleObject> T makeAccessible(T accessible) {
        if (accessible == null) {
            return null;
        }
        if (accessible instanceof Member) {
            Member member = (Member) accessible;
            if (Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                return accessible;
            }
        }
        if (!accessible.isAccessible()) {
            accessible.setAccessible(true);
        }
        return accessible;
    }

    /**
     * Returns a new wrapper of the field's value typed by the field's declared type, so calls can
     * chain; for example, wrap(A.class).getField("x").getField("y") reads static A.x and then
     * field y of that value.
     */
    public ReflectHelper getField(String name) {
        try {
            Field field = findField(name);
            if (field == null) {
                throw new IllegalAccessException("null of field");
            } else if (field.getType() != null) {
                return new ReflectHelper(field.getType(), field.get(this.target));
            } else {
                throw new IllegalAccessException("null of field.getType()");
            }
        } catch (IllegalAccessException e) {
            throw new ReflectUtils$ReflectException(e);
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong T fails with ClassCastException at the
     * caller's assignment, not here.
     */
    public <T> T get() {
        return (T) this.target;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode use only target, so two wrappers of the same value with different
        // types are equal.
        return (obj instanceof ReflectHelper) && (this.target == null ? ((ReflectHelper) obj).target == null : this.target.equals(((ReflectHelper) obj).target));
    }

    @Override
    public int hashCode() {
        return this.target == null ? 0 : this.target.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(this.target);
    }

    private ReflectHelper(Class<?> type, Object target) {
        this.type = type;
        this.target = target;
    }
}
