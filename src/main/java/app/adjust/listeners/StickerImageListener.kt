/*
 * Passes a chosen sticker resource straight to the sticker fragment's listener, null included, and
 * skips it while no listener is set.
 */
package app.adjust.listeners

import callbacks.StickerSelectListener
import mws.photography.stylishnamemaker.sticker.manager.StickerImageRes
import mws.photography.stylishnamemaker.views.fragments.FragSticker

class StickerImageListener(private val fragment: FragSticker) : StickerSelectListener{

    override fun onStickerSelected(res: StickerImageRes?) {
        fragment.listener?.onStickerSelected(res)
    }
}
