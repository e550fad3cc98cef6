/*
 * Click handler shared by two screens and chosen by kind. Kind 0 closes a
 * LightEffectSettingsActivity. Any other kind opens VirtualLightPreviewActivity from a
 * VirtualLightChooseStyleActivity. target is stored as Object and cast on each click, so the
 * activity passed in must match the kind.
 */
package com.vivo.globalanimation.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    final Object target;

    public ActivityClickListener(Activity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((LightEffectSettingsActivity) this.target).finish();
                return;
            default:
                // The preview receives the id of the animation at selectedIndex and the activity's
                // animationType as "scene", so selectedIndex must be a valid index into animations
                // when the click arrives.
                Intent intent = new Intent((VirtualLightChooseStyleActivity) this.target, VirtualLightPreviewActivity.class);
                intent.putExtra("animation_id", ((VirtualLightChooseStyleActivity) this.target).animations.get(((VirtualLightChooseStyleActivity) this.target).selectedIndex).getId());
                intent.putExtra("scene", ((VirtualLightChooseStyleActivity) this.target).animationType);
                ((VirtualLightChooseStyleActivity) this.target).startActivity(intent);
                return;
        }
    }
}
