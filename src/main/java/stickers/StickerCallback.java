package stickers;

import mws.photography.stylishnamemaker.sticker.core.Sticker;

/**
 * What the sticker canvas reports to its host (ActEditing).
 */
public interface StickerCallback {
    void onStickerSelected(Sticker sticker);

    void onStickerRemoved(Sticker sticker);

    void onCanvasReset();

    void onStickerTouchEnd();

    void onStickerMoved();

    void onStickerEdited();

    void clearStickerSelection();

    void removeSelectedSticker();
}
