/*
 * Cancel handler for the add-text dialog of the editing screen. It marks the activity's text as
 * editable again, hides the keyboard for the input field and dismisses the dialog. No drawing view
 * is added.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import mws.photography.stylishnamemaker.myUtils.EditorExtensionsKt;
import mws.photography.stylishnamemaker.views.activites.ActEditing;

public final class CancelTextClickListener  implements View.OnClickListener {
    public final ActEditing activity;

    public final EditText editText;

    public final Dialog dialog;

    public CancelTextClickListener(ActEditing activitySource, EditText editTextInput, Dialog targetDialog) {
        this.activity = activitySource;
        this.editText = editTextInput;
        this.dialog = targetDialog;
    }


    @Override
    public final void onClick(View v) {
        // Text stays editable; the add listener sets it to false on a successful add.
        this.activity.textEditable = true;
        EditorExtensionsKt.hideKeyboard(this.editText);
        this.dialog.dismiss();
    }
}
