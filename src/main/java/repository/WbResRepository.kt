/*
 * Builds one BgImageRes for each pattern URL, pairing it by index with the icon URL in the same
 * position. The file names are taken from each URL's last path segment.
 */
package repository

import android.content.Context
import app.media.StickerCatalog
import mws.photography.stylishnamemaker.resource.WBRes
import mws.photography.stylishnamemaker.resource.res.BgImageRes

/**
 * The background patterns of StickerCatalog; each is downloaded into .Pattern, its icon into
 * .PatternIcons (DownloadAssetsWorker, CallbackWorker).
 */
class WbResRepository(context: Context) {

    /**
     * iconPatternUrls must have at least as many entries as patternUrls. A URL ending in "/x.jpg"
     * gives "x.jpg"; with no slash, lastIndexOf gives -1, so the whole string is used.
     */
    val wbRes: List<WBRes> = StickerCatalog.patternUrls.mapIndexedTo(ArrayList()) { i, url ->
        val iconUrl = StickerCatalog.iconPatternUrls[i]
        BgImageRes().apply {
            setContext(context.applicationContext)
            name = url.substring(url.lastIndexOf("/") + 1)
            iconFileName = iconUrl.substring(iconUrl.lastIndexOf("/") + 1)
            iconType = WBRes.LocationType.LOCAL
            this.iconUrl = iconUrl
            imageType = WBRes.LocationType.LOCAL
            imageFileName = name
            fileUrl = url
            baseDirPath = "Pattern"
        }
    }

    companion object {
        /**
         * Nothing in this class sets it; it stays null until other code assigns it.
         */
        var instance: WbResRepository? = null
    }
}
