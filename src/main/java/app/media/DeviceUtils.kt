package app.media

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import mws.photography.stylishnamemaker.sticker.manager.StickerImageRes
import java.io.File

/**
 * Screen size check and bitmap loading from the assets or from a file.
 */
object DeviceUtils {

    @JvmStatic
    fun isSmallScreen(context: Context): Boolean {
        val size = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return size == Configuration.SCREENLAYOUT_SIZE_SMALL
    }

    // Decodes an asset at 1/sampleSize of its size; null when it can't be read.
    @JvmStatic
    @JvmOverloads
    fun loadAssetBitmap(resources: Resources?, fileName: String?, sampleSize: Int = 1): Bitmap? {
        return StickerImageRes.getImageFromAssetsFile(resources, fileName, sampleSize)
    }

    // Decodes a file on disk; null when it is missing or can't be decoded.
    @JvmStatic
    fun loadLocalBitmap(context: Context?, path: String): Bitmap? {
        return try {
            File(path).inputStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
    }
}
