/*
 * Removes whichever sticker the StickerView reports as current when this corner icon is tapped.
 */
package snm.app.editor.sticker;

import mws.photography.stylishnamemaker.sticker.StickerView;

/**
 * Removes the selected sticker.
 */
public class DeleteIconEvent implements StickerIcon.IconEvent {
    @Override
    public void onIconClick(StickerView stickerView) {
        stickerView.remove(stickerView.getCurrentSticker());
    }
}
