/*
 * Reflection helpers, in two groups. Static one-shot helpers read a system property, read a public
 * static int, register or unregister an activity observer on the system activity manager, and
 * switch on a SeekBar style; each catches its exceptions and logs them instead of throwing. A
 * chainable wrapper starts from wrap, which stores a class as both type and target. Each field
 * call then looks a field up by name across the class hierarchy, makes it accessible, clears its
 * final flag, and returns a new wrapper holding the field's declared type and current value.
 * Wrapper failures surface as the unchecked ReflectUtils$ReflectException, and getTarget ends the
 * chain.
 */
package com.vivo.globalanimation.utils;

import android.widget.SeekBar;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import app.animation.GbaLog;

import vivo.contentcatcher.IActivityObserver;

public final class ReflectUtils {

    private static final String TAG = "ReflectUtils";
    /**
     * Class used for field lookups, which is the declared field type after each field step rather
     * than the runtime class of target.
     */
    private final Class type;
    private final Object target;

    private ReflectUtils(Class type) {
        this(type, type);
    }

    private ReflectUtils(Class type, Object object) {
        this.type = type;
        this.target = object;
    }

    /**
     * Invokes the static get(String, String) of android.os.SystemProperties. Any lookup or
     * invocation failure is logged, and defaultValue is returned.
     */
    public static String getSystemProperty(final String name, final String defaultValue) {
        String value = defaultValue;
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            value = (String) get.invoke(systemProperties, name, defaultValue);
        } catch (Exception ex) {
            GbaLog.error(TAG, "Reflect exception : " + ex.toString());
        }
        GbaLog.debug(TAG, "value = " + value);
        return value;
    }

    /**
     * @param cls class holding the constant
     * @param name constant name
     * @return constant value of type int. defaultValue will be return if an exception is thrown.
     */
    public static int getStaticInt(Class cls, String name, int defaultValue) {
        int value = defaultValue;
        try {
            // getField finds only public fields, inherited ones included, and the object passed to
            // getInt is ignored for a static field.
            value = cls.getField(name).getInt(cls);
        } catch (Exception ex) {
            GbaLog.error(TAG, "Reflect exception : " + ex.toString());
        }
        GbaLog.debug(TAG, "value = " + value);
        return value;
    }

    public static void registerActivityObserver(final IActivityObserver observer) {
        try {
            final Class<?> clsAMN = Class.forName("android.app.ActivityManagerNative");
            // getDefault is static, so the activity manager object comes from invoking it on the
            // class, and registerActivityObserver is then looked up on the IActivityManager
            // interface. Failures are logged at warn level and swallowed.
            final Object objAM = clsAMN.getDeclaredMethod("getDefault").invoke(clsAMN);
            final Class<?> clsAM = Class.forName("android.app.IActivityManager");
            final Method methodRegisterActivityObserver = clsAM.getMethod("registerActivityObserver", IActivityObserver.class);
            methodRegisterActivityObserver.invoke(objAM, observer);
        } catch (final Exception ex) {
            GbaLog.warn(TAG, "Reflect fail, ex : " + String.valueOf(ex));
        }
    }

    public static void unregisterActivityObserver(final IActivityObserver observer) {
        try {
            final Class<?> clsAMN = Class.forName("android.app.ActivityManagerNative");
            final Object objAM = clsAMN.getDeclaredMethod("getDefault").invoke(clsAMN);
            final Class<?> clsAM = Class.forName("android.app.IActivityManager");
            final Method methodUnregisterActivityObserver = clsAM.getMethod("unregisterActivityObserver", IActivityObserver.class);
            methodUnregisterActivityObserver.invoke(objAM, observer);
        } catch (final Exception ex) {
            GbaLog.warn(TAG, "Reflect fail, ex : " + String.valueOf(ex));
        }
    }

    /**
     * Wrap a class, to access its static members.
     *
     * @param type A class to be wrapped
     * @return A wrapped class
     */
    public static ReflectUtils wrap(Class type) {
        // Passing the class as the target lets field read static members, since Field.get ignores
        // its object argument for static fields.
        return new ReflectUtils(type);
    }

    public final ReflectUtils field(String name) {
        try {
            Field field = findWritableField(name);
            if (field == null) {
                throw new IllegalAccessException("null of field");
            } else if (field.getType() == null) {
                throw new IllegalAccessException("null of field.getType()");
            }
            // The new wrapper's type is the field's declared type, so the next field call searches
            // that type's hierarchy even if the value is a subclass.
            return new ReflectUtils(field.getType(), field.get(target));
        } catch (IllegalAccessException e) {
            throw new ReflectUtils$ReflectException(e);
        }
    }

    private Field findWritableField(String name) throws IllegalAccessException {

        // Throws ReflectUtils$ReflectException when no class in the hierarchy declares the name,
        // so a null return is only possible through changeFieldAccessibleToTrue.
        Field field = findFieldInHierarchy(name);

        if (field != null) {
            int m = field.getModifiers();

            // Strip the final modifier so the field can be written
            if ((Modifier.FINAL & m) == Modifier.FINAL) {
                try {
                    // Writes the private modifiers field of the Field object itself. If that field
                    // does not exist, the final flag is left unchanged and the field is still
                    // returned.
                    final Field modifiersField = Field.class.getDeclaredField("modifiers");
                    modifiersField.setAccessible(true);
                    modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
                } catch (NoSuchFieldException e) {
                    //ignore
                }
            }
        }
        return field;
    }

    private Field findFieldInHierarchy(String name) {
        Field field;

        Class currentClass = type;
        NoSuchFieldException error;
        try {
            // Public fields, including those from superclasses and interfaces, are tried first. If
            // none matches, the exception is kept for reporting.
            field = (Field) changeFieldAccessibleToTrue(currentClass.getField(name));
            return field;
        } catch (NoSuchFieldException e) {
            error = e;
        }
        while (true) {
            try {
                // Walks from type up through each superclass using declared fields, which also
                // finds non-public ones. After Object the superclass is null, and the saved
                // public-lookup error is thrown wrapped.
                field = (Field) changeFieldAccessibleToTrue(currentClass.getDeclaredField(name));
                return field;
            } catch (NoSuchFieldException e) {
                currentClass = currentClass.getSuperclass();
                if (currentClass == null) {
                    throw new ReflectUtils$ReflectException(error);
                }
            }
        }
    }

    private static AccessibleObject changeFieldAccessibleToTrue(AccessibleObject accessible) {
        if (accessible == null) {
            return null;
        }

        if (accessible instanceof Member) {
            Member member = (Member) accessible;

            // A public member in a public class is returned unchanged, because it is already
            // reachable without setAccessible.
            if (Modifier.isPublic(member.getModifiers()) &&
                    Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                return accessible;
            }
        }

        // Make non-public members accessible
        if (!accessible.isAccessible()) {
            accessible.setAccessible(true);
        }

        return accessible;
    }

    public final Object getTarget() {
        return target;
    }

    @Override
    public final int hashCode() {
        // Hash and equality use only target, so two wrappers with the same value but different
        // type compare equal, consistent with each other.
        return target == null ? 0 : target.hashCode();
    }

    @Override
    public final boolean equals(Object object) {
        return object instanceof ReflectUtils && (target == null ? ((ReflectUtils) object).target == null
                : target.equals(((ReflectUtils) object).target));
    }

    @Override
    public final String toString() {
        return String.valueOf(target);
    }

    /**
     * Enables the vigour style on the given SeekBar, if the SeekBar supports it.
     */
    public static void setSeekBarVigourStyle(SeekBar seekBar) {
        // A null SeekBar returns silently, and a SeekBar class without a public
        // setVigourStyle(boolean) only logs the exception.
        if (seekBar == null) return;
        try {
            Method methodVigourStyle = seekBar.getClass().getMethod("setVigourStyle", boolean.class);
            methodVigourStyle.invoke(seekBar, true);
        } catch (Exception e) {
            GbaLog.error(TAG, "setVigourStyleForSeekBar, e : " + e);
        }
    }
}
