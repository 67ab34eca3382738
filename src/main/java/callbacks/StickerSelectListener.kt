package callbacks

import mws.photography.stylishnamemaker.sticker.manager.StickerImageRes

/**
 * A sticker tapped in the sticker list.
 */
interface StickerSelectListener {
    fun onStickerSelected(res: StickerImageRes?)
}
