package snm.app.editor.model;

import android.graphics.Bitmap;

/**
 * One sticker picture of a StickerActivity category.
 */
public class StickerItem {
    public Bitmap bitmap;

    public StickerItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
