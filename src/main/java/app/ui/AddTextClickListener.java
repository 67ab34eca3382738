/*
 * Handles the confirm button of the add-text dialog on the editing screen. With an empty field it
 * shows a toast and keeps the dialog open. Otherwise it builds a locked drawing view that holds
 * the typed text and sizes that text from the selected text data. It inserts the view into the
 * draw-gesture layout at the activity's selected canvas index, then hides the keyboard and
 * dismisses the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import mws.photography.stylishnamemaker.myUtils.EditorExtensionsKt;
import mws.photography.stylishnamemaker.views.activites.ActEditing;
import mws.photography.stylishnamemaker.myUtils.CanvasViewDraw;

public final class AddTextClickListener implements View.OnClickListener {
    public final EditText editText;
    public final ActEditing activity;

    public final Dialog dialog;

    public AddTextClickListener(EditText editTextInput, ActEditing activitySource, Dialog targetDialog) {
        this.editText = editTextInput;
        this.activity = activitySource;
        this.dialog = targetDialog;
    }

    @Override
    public final void onClick(View v) {
        // TextUtils.isEmpty is true for null or zero-length text; whitespace-only text still
        // counts as text.
        if (TextUtils.isEmpty(editText.getText())) {
            String message = activity.getString(2131820643);
            EditorExtensionsKt.showToast(activity, message);
        } else {
            // Text stops being editable until Done ends the drawing; the cancel listener sets it
            // back to true.
            activity.textEditable = false;
            int index = activity.selectedCanvasIndex;
            String text = editText.getText().toString();
            CanvasViewDraw canvasView = new CanvasViewDraw(activity);
            canvasView.setStartDraw(true);
            canvasView.setmLocker(true);
            // The tag counts tenths of a second, so 123456 ms gives "drawtxt_1234". Two views made
            // in the same tenth of a second share a tag.
            canvasView.setTag("drawtxt_" + System.currentTimeMillis() / 100);
            // curved text starts on a fixed bezier path
            if (canvasView.curveMode) {
                canvasView.path.moveTo(50.0F, 100.0F);
                canvasView.path.cubicTo(250.0F, 0.0F, 450.0F, 250.0F, 650.0F, 100.0F);
                canvasView.setTextInput(true);
            }
            canvasView.setTextDraw(text);
            Integer textCurveSize = activity.selectedTextData.getTextCurveSize();
            // A null curve size falls back to 50.
            float textSize = textCurveSize != null ? textCurveSize.intValue() : 50.0F;
            canvasView.textPaint.setTextSize(textSize);
            canvasView.invalidate();
            // Inserting at selectedCanvasIndex rather than appending controls where the new view
            // falls in the layout's drawing order.
            activity.getBinding().rlDrawGesture.addView(canvasView, index,
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
            EditorExtensionsKt.hideKeyboard(editText);
            dialog.dismiss();
        }
    }
}
