/*
 * Supplies one shared dialog button listener that only cancels the dialog it is attached to,
 * whatever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public final class MyCreationDismissListener implements DialogInterface.OnClickListener {
    
    public static final MyCreationDismissListener instance = new MyCreationDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
