package app.library

import android.content.Context
import app.media.StickerCatalog
import mws.photography.stylishnamemaker.resource.WBRes
import mws.photography.stylishnamemaker.sticker.manager.StickerImageRes

/**
 * The sticker picker's lists, one per ActSticker tab, built from StickerCatalog's categories.
 */
class StickerLbrManager(private val context: Context) {

    fun getListByMode(mode: Int): List<StickerImageRes> {
        val categoryId = modeCategories[mode]
        val baseDir = StickerCatalog.categoryPathById.getValue(categoryId)
        return StickerCatalog.stickerUrlsByCategoryId.getValue(categoryId).map { url ->
            StickerImageRes().apply {
                setContext(this@StickerLbrManager.context)
                name = url.substring(url.lastIndexOf("/") + 1)
                iconFileName = url
                iconType = WBRes.LocationType.ONLINE
                imageFileName = url
                imageType = WBRes.LocationType.ONLINE
                fileUrl = url
                baseDirPath = baseDir
            }
        }
    }

    companion object {
        var instance: StickerLbrManager? = null

        // The category id of each tab, in ActSticker's order: emoji, snap, cute, fresh, giddy,
        // queen, sticky, summer, decorate, writing, girl, cartoon, amoji, makeup, golden, love.
        private val modeCategories = intArrayOf(5, 14, 3, 6, 7, 13, 15, 16, 4, 17, 8, 2, 1, 11, 9, 10)
    }
}
