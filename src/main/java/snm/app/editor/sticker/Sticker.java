/*
 * Draws a drawable at its intrinsic size through its own matrix, which holds where it sits and how
 * it is turned.
 */
package snm.app.editor.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * A drawable placed on the StickerView by its own matrix.
 */
public class Sticker {
    public Drawable drawable;
    /**
     * Starts as the identity, so a new sticker draws at the canvas origin.
     */
    public Matrix matrix = new Matrix();

    public Sticker(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public void draw(Canvas canvas) {
        // save and restore keep this sticker's matrix from carrying over to what is drawn next.
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
