/*
 * Opens a dialog with one text field; on OK the typed text goes to
 * HomeActivity.addOrChangeSticker, as a change to a selected text sticker or as a new text sticker
 * otherwise.
 */
package snm.app.editor.sticker;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import mws.photography.stylishnamemaker.activity.SNM.HomeActivity;
import mws.photography.stylishnamemaker.sticker.StickerView;

/**
 * Asks for a new text: it changes the selected text sticker, or adds a text sticker when an
 * image sticker is selected.
 */
public class EditIconEvent implements StickerIcon.IconEvent {
    @Override
    public void onIconClick(StickerView stickerView) {
        // The StickerView must sit in a HomeActivity, or this cast throws ClassCastException.
        final HomeActivity activity = (HomeActivity) stickerView.getContext();
        // Fixed at the tap, so it chooses "change" or "add" even if the selection moves while the
        // dialog is open.
        final boolean isText = stickerView.getCurrentSticker() instanceof TextSticker;
        final EditText input = new EditText(activity);
        if (isText) {
            input.setText(((TextSticker) stickerView.getCurrentSticker()).text);
        }
        new AlertDialog.Builder(activity)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel passes a null listener and just closes, so nothing is added or
                        // changed.
                        activity.addOrChangeSticker(activity, input.getText().toString(), isText ? "change" : "add");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
