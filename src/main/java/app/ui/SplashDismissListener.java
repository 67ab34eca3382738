/*
 * Supplies one shared dialog button listener for the splash screen that cancels the dialog on any
 * button press.
 */
package app.ui;

import android.content.DialogInterface;

public final class SplashDismissListener implements DialogInterface.OnClickListener {

    public static final SplashDismissListener instance = new SplashDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
