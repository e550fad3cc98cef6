package app.lighteffect;

import android.content.DialogInterface;

import app.animation.SettingsUtils;
import app.light.VirtualLightManager2;
import app.syrito.SyriTo;

import com.vivo.globalanimation.GlobalAnimationApplication;

/**
 * Turns the music switch on in settings and in SyriTo, then moves the current scene to 1,
 * saving the previous scene as the last scene.
 */
class PowerSaveDialogListener implements DialogInterface.OnClickListener {
    PowerSaveDialogListener(MusicStateReporter musicStateReporter) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        SettingsUtils.setMusicSwitch(GlobalAnimationApplication.getAppContext(), true);
        SyriTo.getInstance().setActive(true);
        // Skipped when the scene is already 1, so the last scene is not overwritten with 1.
        if (VirtualLightManager2.getInstance().getCurrentScene() != 1) {
            VirtualLightManager2 instance = VirtualLightManager2.getInstance();
            instance.setLastScene("VirtualLightControllerImpl$onStart", instance.getCurrentScene());
            VirtualLightManager2.getInstance().setCurrentScene("VirtualLightControllerImpl$onStart", 1);
        }
    }
}
