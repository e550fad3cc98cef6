/*
 * Lazily creates one shared SpProtectController by reflectively instantiating
 * SpSystemProtectController under a class-wide lock.
 */
package superprocess.client;

import spprotect.SpSystemProtectController;

public class SpControllerProvider {
    private static SpProtectController instance;

    public static SpProtectController getInstance() {
        synchronized (SpControllerProvider.class) {
            if (instance == null) {
                try {
                    instance = (SpProtectController) SpSystemProtectController.class.newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    // On a reflection failure the error is only printed and instance stays null,
                    // so this call returns null and the next call tries again.
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }
}
