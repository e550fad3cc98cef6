/*
 * Wraps one Drawable and forwards drawing, sizing, state, tint and filter calls to it. It
 * registers itself as the inner drawable's callback, so invalidation and scheduling requests from
 * the inner drawable are re-issued on the wrapper and reach the wrapper's own callback. Every
 * forwarding method dereferences the wrapped drawable, so only getDrawable works when it is null.
 */
package wrapper;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public class DrawableWrapper extends Drawable implements Drawable.Callback {

    private Drawable drawable;

    public DrawableWrapper(Drawable drawable2) {
        Drawable drawable3 = drawable2;
        if (drawable != null) {
            drawable.setCallback((Callback) null);
        }
        drawable = drawable3;
        // Setting the callback to this routes the inner drawable's invalidate and schedule calls
        // through the methods below.
        if (drawable3 != null) {
            drawable3.setCallback(this);
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    public int getChangingConfigurations() {
        return drawable.getChangingConfigurations();
    }

    public Drawable getCurrent() {
        // Returns the inner drawable's current drawable, not the wrapper.
        return drawable.getCurrent();
    }

    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getMinimumHeight() {
        return drawable.getMinimumHeight();
    }

    public int getMinimumWidth() {
        return drawable.getMinimumWidth();
    }

    public int getOpacity() {
        return drawable.getOpacity();
    }

    public boolean getPadding(Rect rect) {
        return drawable.getPadding(rect);
    }

    public int[] getState() {
        return drawable.getState();
    }

    public Region getTransparentRegion() {
        return drawable.getTransparentRegion();
    }

    public void invalidateDrawable(Drawable drawable2) {
        // The argument is ignored; the wrapper invalidates itself so its own callback redraws it.
        invalidateSelf();
    }

    public boolean isAutoMirrored() {
        return drawable.isAutoMirrored();
    }

    public boolean isStateful() {
        return drawable.isStateful();
    }

    public void jumpToCurrentState() {
        drawable.jumpToCurrentState();
    }

    protected void onBoundsChange(Rect rect) {
        // Keeps the inner bounds equal to the wrapper's, since draw delegates without translating.
        drawable.setBounds(rect);
    }

    protected boolean onLevelChange(int i) {
        // Returns the inner result, so a level change that alters the inner drawing makes the
        // wrapper redraw.
        return drawable.setLevel(i);
    }

    public void scheduleDrawable(Drawable drawable2, Runnable runnable, long j) {
        // Schedules on the wrapper so the request reaches the wrapper's callback.
        scheduleSelf(runnable, j);
    }

    public void setAlpha(int i) {
        drawable.setAlpha(i);
    }

    public void setAutoMirrored(boolean z) {
        drawable.setAutoMirrored(z);
    }

    public void setChangingConfigurations(int i) {
        drawable.setChangingConfigurations(i);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    public void setDither(boolean z) {
        drawable.setDither(z);
    }

    public void setFilterBitmap(boolean z) {
        drawable.setFilterBitmap(z);
    }

    public void setHotspot(float f, float f2) {
        drawable.setHotspot(f, f2);
    }

    public void setHotspotBounds(int i, int i2, int i3, int i4) {
        drawable.setHotspotBounds(i, i2, i3, i4);
    }

    public boolean setState(int[] iArr) {
        return drawable.setState(iArr);
    }

    public void setTint(int i) {
        drawable.setTint(i);
    }

    public void setTintList(ColorStateList colorStateList) {
        drawable.setTintList(colorStateList);
    }

    public void setTintMode(PorterDuff.Mode mode) {
        drawable.setTintMode(mode);
    }

    public boolean setVisible(boolean z, boolean z2) {
        boolean changed = super.setVisible(z, z2);
        // super runs first to update the wrapper's own visibility. The inner call sits on the left
        // of || so it is always evaluated, and true means either one changed.
        return drawable.setVisible(z, z2) || changed;
    }

    public void unscheduleDrawable(Drawable drawable2, Runnable runnable) {
        unscheduleSelf(runnable);
    }
}
