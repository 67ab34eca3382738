/*
 * Click handler that hides the soft keyboard for the given text field and then dismisses the
 * dialog. Both are final fields set once in the constructor.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import mws.photography.stylishnamemaker.myUtils.EditorExtensionsKt;

public final class HideKeyboardDismissListener implements View.OnClickListener {
    public final EditText editText;
    public final Dialog dialog;

    public HideKeyboardDismissListener(EditText editTextInput, Dialog targetDialog) {
        this.editText = editTextInput;
        this.dialog = targetDialog;
    }

    @Override
    public final void onClick(View v) {
        EditorExtensionsKt.hideKeyboard(this.editText);
        this.dialog.dismiss();
    }
}
