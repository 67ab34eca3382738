package snm.app.editor.sticker;

import android.graphics.drawable.Drawable;

import mws.photography.stylishnamemaker.sticker.StickerView;

/**
 * An icon drawn at one corner of the selected sticker (0 left-top, 1 right-top, 2 left-bottom,
 * 3 right-bottom); a tap on it runs its event.
 */
public class StickerIcon {

    public interface IconEvent {
        void onIconClick(StickerView stickerView);
    }

    public Drawable drawable;
    public int gravity;
    public IconEvent iconEvent;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }
}
