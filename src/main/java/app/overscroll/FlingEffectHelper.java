/*
 * Tries to switch a platform fling effect on or off for a RecyclerView or NestedScrollView by
 * reaching, through reflection, the OverScroller each of them keeps in a private field.
 * applyFlingEffect first resolves setFlingEffect(Context, boolean) on OverScroller into the shared
 * static flingEffectMethod. It then digs out the scroller and hands it to invokeFlingEffect. Every
 * failure is caught and logged, so callers only see the boolean result.
 */
package app.overscroll;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.sybenix.SybeNixLog;

public class FlingEffectHelper {
    /**
     * Cached reflective handle that stays null until a lookup succeeds; a failed later lookup
     * leaves the previous value in place because getMethod throws before the assignment.
     */
    private static Method flingEffectMethod;



    /**
     * Returns true only when the method is resolved and the call completes; a null scroller or an
     * unresolved method gives false without any call.
     */
    private static boolean invokeFlingEffect(Context context, OverScroller overScroller, boolean enable) {
        boolean ret = false;
        if (overScroller == null) {
            return false;
        }
        if (flingEffectMethod != null) {
            try {
                flingEffectMethod.invoke(overScroller, context, enable);
                ret = true;
            } catch (Exception e) {
                Log.e("FlingEffectHelper", "setSpringEffect e: " + e);
            }
        }

        return ret;

    }


    /**
     * Resolves the method again on every applyFlingEffect call, and returns false and logs when
     * the running platform's OverScroller does not have it.
     */
    private static boolean initFlingEffectMethod() {
        boolean isSuccess = false;
        try {
            Class<?> clazz = Class.forName("android.widget.OverScroller");
            flingEffectMethod = clazz.getMethod("setFlingEffect", Context.class, boolean.class);

            isSuccess = true;
        } catch (Exception e) {
            Log.e("FlingEffectHelper", "initMethod fail e: " + e.getMessage());

        }
        return isSuccess;
    }

    public static boolean applyFlingEffect(Context context, View view, boolean enable) {
        boolean ret = false;
        boolean success = false;
        if (view instanceof RecyclerView) {
            RecyclerView _rv = (RecyclerView) view;
            if (_rv != null) {
                success = initFlingEffectMethod();
                Log.d("FlingEffectHelper", "initOverScrollerMethod: success=" + success);
                try {
                    Object object;
                    // The field is looked up on the view's runtime class, which must itself
                    // declare mViewFlinger; otherwise NoSuchFieldException is caught below and
                    // false is returned.
                    Field mViewFlinger = _rv.getClass().getDeclaredField("mViewFlinger");
                    mViewFlinger.setAccessible(true);
                    object = mViewFlinger.get(_rv);
                    // The scroller lives on the RecyclerView's internal ViewFlinger
                    Class<?> ViewFlingerClass = object.getClass();
                    // Two field names are accepted, mScroller first and then mOverScroller; if
                    // both are missing, the exception reaches the outer catch.
                    Field mScroller = null;
                    try {
                        mScroller = ViewFlingerClass.getDeclaredField("mScroller");
                    } catch (NoSuchFieldException e) {
                        mScroller = ViewFlingerClass.getDeclaredField("mOverScroller");

                    }
                    mScroller.setAccessible(true);
                    object = mScroller.get(object);
                    if(object instanceof OverScroller) {
                        ret = invokeFlingEffect(context, ((OverScroller) object), enable);
                    } else {
                        ret = success;
                    }

                } catch (Exception e) {
                    Log.e("FlingEffectHelper", "flinger exception : " + e);
                }
                Log.d("FlingEffectHelper", "hookOverScroller: success=" + ret);
            }
        } else if (view instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) view;
            if (nestedScrollView != null) {
                success = initFlingEffectMethod();
                try {
                    Field mScroller = null;
                    Object object;
                    try {
                        mScroller = nestedScrollView.getClass().getDeclaredField("mScroller");

                    } catch (NoSuchFieldException e) {
                        mScroller = nestedScrollView.getClass().getDeclaredField("mOverScroller");
                    }
                    mScroller.setAccessible(true);
                    object = mScroller.get(nestedScrollView);
                    if(object instanceof OverScroller) {
                        ret = invokeFlingEffect(context, ((OverScroller) object), enable);
                    } else {
                        ret = success;
                    }
                } catch (Exception e) {
                    SybeNixLog.error("FlingEffectHelper", "nestedScrollView exception : " + e.getMessage());
                }
            }
        }
        // Views of any other type are left untouched and return false.
        return ret;
    }


}
