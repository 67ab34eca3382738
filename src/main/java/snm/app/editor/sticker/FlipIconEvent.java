/*
 * Mirrors the current sticker left to right in place and redraws the view.
 */
package snm.app.editor.sticker;

import mws.photography.stylishnamemaker.sticker.StickerView;

/**
 * Mirrors the selected sticker left to right.
 */
public class FlipIconEvent implements StickerIcon.IconEvent {
    @Override
    public void onIconClick(StickerView stickerView) {
        Sticker sticker = stickerView.getCurrentSticker();
        // Scaling x by -1 about the sticker's own centre keeps it where it was: for width 200 the
        // pivot is 100, so x 0 maps to 200.
        sticker.matrix.preScale(-1, 1, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        // The matrix change shows only once the view is redrawn.
        stickerView.invalidate();
    }
}
