package mws.photography.stylishnamemaker.sticker.core;

import android.graphics.Bitmap;

/**
 * A picture placed on the sticker canvas.
 */
public class Sticker {
    // Screen width the sticker was made for; the selection marks are sized from it.
    public final int screenWidth;
    private Bitmap bitmap;

    public Sticker(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
