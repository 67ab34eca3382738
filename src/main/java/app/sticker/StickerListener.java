package app.sticker;

import mws.photography.stylishnamemaker.sticker.manager.StickerImageRes;

/**
 * A sticker tapped on a FragSticker page, reported to the picker (ActSticker).
 */
public interface StickerListener {
    void onStickerSelected(StickerImageRes res);
}
