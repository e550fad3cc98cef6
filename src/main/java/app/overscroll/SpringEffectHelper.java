/*
 * Turns a platform spring effect on or off for list, scroll, recycler and nested scroll views
 * through reflection. AbsListView, ScrollView and HorizontalScrollView get a one-argument
 * setSpringEffect called on the view itself. RecyclerView and NestedScrollView have their private
 * OverScroller pulled out and passed to invokeSpringEffect, which uses the methods resolved by
 * initSpringEffectMethods. Both paths store into the same static setSpringEffectMethod, so what
 * that field holds depends on which path ran last. Errors are caught and logged rather than
 * thrown.
 */
package app.overscroll;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.sybenix.SybeNixLog;

public class SpringEffectHelper {
    /**
     * Holds either OverScroller.setSpringEffect(Context, boolean) or a view's
     * setSpringEffect(boolean), depending on the last path that assigned it; invokeSpringEffect
     * needs the OverScroller variant, so initSpringEffectMethods must run first.
     */
    private static Method setSpringEffectMethod;
    private static Method setSpringEffectParamMethod;

    /**
     * Set to false once setSpringEffectParam has been found, so that lookup happens at most once;
     * a failed lookup leaves it true and it is retried on the next call.
     */
    private static boolean paramsUnresolved = true;




    public static boolean invokeSpringEffect(Context context, OverScroller overScroller, boolean enable) {
        boolean ret = false;
        if (overScroller == null) {
            return false;
        }
        if (setSpringEffectMethod != null) {
            try {
                setSpringEffectMethod.invoke(overScroller, context, enable);
                ret = true;
            } catch (Exception e) {
                SybeNixLog.error("SpringEffectHelper", "setSpringEffect e: " + e);
            }
        }

        // Parameters are applied only when enabling; if this call fails, the result is false even
        // though the plain switch above succeeded.
        if (setSpringEffectParamMethod != null && enable) {
            try {
                setSpringEffectParamMethod.invoke(overScroller, context, 2.2, 1.0, 26.0, 176.0, 28.0, 176.0);
                ret = true;
            } catch (Exception e) {
                ret = false;
                SybeNixLog.error("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
            }
        }
        return ret;

    }


    /**
     * Re-resolves setSpringEffect on each call, which restores the OverScroller variant after the
     * view path has overwritten it. Only the call that first resolves setSpringEffectParam returns
     * true; later calls return false even when both lookups succeed.
     */
    private static boolean initSpringEffectMethods() {
        boolean isSuccess = false;
        try {
            Class<?> clazz = Class.forName("android.widget.OverScroller");
            setSpringEffectMethod = clazz.getMethod("setSpringEffect", Context.class, boolean.class);


            // Success is only reported once the parameter method has been resolved
            if (paramsUnresolved) {
                setSpringEffectParamMethod = clazz.getDeclaredMethod("setSpringEffectParam",
                        Context.class,
                        double.class, double.class, double.class, double.class,
                        double.class, double.class);
                paramsUnresolved = false;
                isSuccess = true;
            }

        } catch (Exception e) {
            SybeNixLog.error("SpringEffectHelper", "initMethod fail e: " + e);

        }
        return isSuccess;
    }

    public static boolean applySpringEffect(Context context, View view, boolean enable) {
        boolean ret = false;
        boolean success = true;
        // success starts true and is cleared only by a lookup failure; in that case a method
        // stored by an earlier call may still be invoked, but ret then stays false.
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof HorizontalScrollView) {
            try {
                // Each framework class is loaded by name and its public setSpringEffect(boolean)
                // looked up, so subclasses of these views resolve the same method; AbsListView is
                // checked first.
                if (view instanceof AbsListView) {
                    Class<?> clazz = Class.forName("android.widget.AbsListView");
                    setSpringEffectMethod = clazz.getMethod("setSpringEffect", boolean.class);
                } else if (view instanceof ScrollView) {
                    Class<?> clazz = Class.forName("android.widget.ScrollView");
                    setSpringEffectMethod = clazz.getMethod("setSpringEffect", boolean.class);
                } else if (view instanceof HorizontalScrollView) {
                    Class<?> clazz = Class.forName("android.widget.HorizontalScrollView");
                    setSpringEffectMethod = clazz.getMethod("setSpringEffect", boolean.class);
                }

            } catch (Exception e) {
                success = false;
                SybeNixLog.error("SpringEffectHelper", "initMethod fail e: " + e.getMessage());

            }
            if (setSpringEffectMethod != null) {
                try {
                    setSpringEffectMethod.invoke(view, enable);
                    ret = success;
                } catch (Exception e) {
                    SybeNixLog.error("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                }
            }
        } else if (view instanceof RecyclerView) {
            RecyclerView _rv = (RecyclerView) view;

            if (_rv != null) {
                success = initSpringEffectMethods();
                try {
                    Object object;
                    // Looking up on RecyclerView.class rather than on the view's own class lets
                    // subclasses of RecyclerView resolve the private field.
                    Field mViewFlinger = RecyclerView.class.getDeclaredField("mViewFlinger");
                    mViewFlinger.setAccessible(true);
                    object = mViewFlinger.get(_rv);
                    // The scroller lives on the RecyclerView's internal ViewFlinger
                    Class<?> ViewFlingerClass = object.getClass();
                    // mScroller is tried first, then mOverScroller; if neither exists, the
                    // exception reaches the outer catch and the result stays false.
                    Field mScroller = null;
                    try {
                        mScroller = ViewFlingerClass.getDeclaredField("mScroller");
                    } catch (NoSuchFieldException e) {
                        mScroller = ViewFlingerClass.getDeclaredField("mOverScroller");

                    }
                    mScroller.setAccessible(true);
                    object = mScroller.get(object);
                    if(object instanceof OverScroller) {
                        ret = invokeSpringEffect(context, ((OverScroller) object), enable);
                    } else {
                        // Without an OverScroller in the field, the result falls back to the init
                        // outcome, which is true only on the first successful resolution.
                        ret = success;
                    }

                } catch (Exception e) {
                    SybeNixLog.error("SpringEffectHelper", "flinger exception : " + e.getMessage());
                }
            }
        } else if (view instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) view;
            if (nestedScrollView != null) {
                success = initSpringEffectMethods();
                try {
                    Field mScroller = null;
                    Object object;
                    try {
                        // Same two-name lookup as the RecyclerView path, done on
                        // NestedScrollView.class so that subclasses are covered.
                        mScroller = NestedScrollView.class.getDeclaredField("mScroller");

                    } catch (NoSuchFieldException e) {
                        mScroller = NestedScrollView.class.getDeclaredField("mOverScroller");
                    }
                    mScroller.setAccessible(true);
                    object = mScroller.get(nestedScrollView);
                    if(object instanceof OverScroller) {
                        ret = invokeSpringEffect(context, ((OverScroller) object), enable);
                    } else {
                        ret = success;
                    }
                } catch (Exception e) {
                    SybeNixLog.error("SpringEffectHelper", "nestedScrollView exception : " + e.getMessage());
                }
            }
        } else {
            // Other views are left untouched and count as handled
            return true;
        }
        return ret;
    }


}
