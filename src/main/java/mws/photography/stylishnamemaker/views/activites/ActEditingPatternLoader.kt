package mws.photography.stylishnamemaker.views.activites

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.media.StickerCatalog
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mws.photography.stylishnamemaker.resource.res.BgImageRes

// Downloads the pattern image and hands it to the editor on the main thread; on failure the canvas is refreshed.
suspend fun loadPatternImage(res: BgImageRes, editing: ActEditing) {
    // The read blocks, so callers must run this off the main thread; only IOException is caught
    // here.
    try {
        val url = URL(StickerCatalog.hostUrl(res.fileUrl))
        val bitmap = (url.openConnection() as HttpURLConnection).apply {
            doInput = true
            connect()
        }.getInputStream().use { BitmapFactory.decodeStream(it) }
        // Views are touched only on Main; decodeStream yields null for undecodable data.
        withContext(Dispatchers.Main) {
            applyPatternBitmap(editing, bitmap)
        }
    }catch (e:IOException){
        withContext(Dispatchers.Main) {
            editing.updateCanvas()
        }
        e.printStackTrace()
    }
}

// Shows the downloaded pattern as the editor's background.
fun applyPatternBitmap(editing: ActEditing, bitmap: Bitmap?) {
    editing.binding.bgImg.setImageBitmap(bitmap)
    editing.updateCanvas()
}
