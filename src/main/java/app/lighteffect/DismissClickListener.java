/*
 * Dialog button listener that only dismisses the dialog; the constructor argument is ignored.
 */
package app.lighteffect;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(MusicStateReporter musicStateReporter) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
