/*
 * Runnable with two jobs picked by kind. Kind 0 changes which tabs in a
 * LightEffectStyleSettingsActivity's tab list are enabled, based on mStyleId. Any other kind
 * adjusts the header and content of the activity inside a SettingsLayoutHolder. target is typed
 * Object and cast in each branch, so the object passed in must suit the kind, or run throws
 * ClassCastException.
 */
package com.vivo.globalanimation.settings;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.app.VivoBaseActivity;
import com.vivo.globalanimation.R;

class LightEffectTabRunnable implements Runnable {
    public final int kind;
    final Object target;

    public LightEffectTabRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public void run() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                // For style 2003, the child at position 1 is disabled and dimmed to 0.3 alpha.
                // Child 3 is re-enabled at full alpha if it was disabled. Style 2004 is the mirror
                // image. getChildAt counts laid-out children, so the list needs at least four
                // children when this runs.
                if (((LightEffectStyleSettingsActivity) obj).mStyleId == 2003) {
                    ((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(1).setEnabled(false);
                    ((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(1).setAlpha(0.3f);
                    if (!((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(3).isEnabled()) {
                        ((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(3).setEnabled(true);
                        ((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(3).setAlpha(1.0f);
                    }
                    return;
                }
                if (((LightEffectStyleSettingsActivity) obj).mStyleId == 2004) {
                    ((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(3).setEnabled(false);
                    ((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(3).setAlpha(0.3f);
                    if (!((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(1).isEnabled()) {
                        ((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(1).setEnabled(true);
                        ((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(1).setAlpha(1.0f);
                    }
                    return;
                }
                // Any other style enables children 1 and 3, touching each only if it is disabled.
                // Switching from 2003 to another style restores child 1 to full alpha.
                if (!((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(1).isEnabled()) {
                    ((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(1).setEnabled(true);
                    ((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(1).setAlpha(1.0f);
                }
                if (!((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(3).isEnabled()) {
                    ((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(3).setEnabled(true);
                    ((LightEffectStyleSettingsActivity) obj).mTabRecyclerView.getChildAt(3).setAlpha(1.0f);
                    return;
                }
                return;
            default:
                // The header and content each get an end margin of padding_l, and the header's
                // start margin is cleared, before the divider is made visible (0 is View.VISIBLE).
                // The casts require the header to sit in a RelativeLayout and the content in a
                // LinearLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((SettingsLayoutHolder) obj).activity.header.getLayoutParams();
                layoutParams.setMarginEnd((int) ((VivoBaseActivity) ((SettingsLayoutHolder) obj).activity).getResources().getDimension(R.dimen.padding_l));
                layoutParams.setMarginStart(0);
                ((SettingsLayoutHolder) obj).activity.header.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ((SettingsLayoutHolder) obj).activity.content.getLayoutParams();
                layoutParams2.setMarginEnd((int) ((VivoBaseActivity) ((SettingsLayoutHolder) obj).activity).getResources().getDimension(R.dimen.padding_l));
                ((SettingsLayoutHolder) obj).activity.content.setLayoutParams(layoutParams2);
                ((SettingsLayoutHolder) obj).activity.divider.setVisibility(0);
                return;
        }
    }
}
