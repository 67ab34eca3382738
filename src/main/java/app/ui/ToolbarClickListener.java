package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.activity.ComponentActivity;

import mws.photography.stylishnamemaker.views.activites.ActEditing;
import mws.photography.stylishnamemaker.views.activites.ActShare;

/**
 * Toolbar click dispatcher. Type 0 saves ActEditing's canvas and shares it; type 2 is ActShare's
 * back.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ToolbarClickListener(Object targetInstance, int promptType) {
        this.type = promptType;
        this.target = targetInstance;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                ActEditing activity = (ActEditing) this.target;
                // Selection marks are cleared so they are not saved with the picture. While a
                // curved text is drawn, shareBitmap refuses the save and the screen stays as it is.
                if (activity.textEditable) {
                    activity.clearStickerSelection();
                    activity.selectTextByTag("");
                }
                View canvasView = activity.getBinding().flCanvas;
                Bitmap bitmap = Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                canvasView.draw(new Canvas(bitmap));
                activity.shareBitmap(bitmap);
                return;
            }
            case 2: {
                ComponentActivity activity = (ActShare) this.target;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
        }
    }
}
