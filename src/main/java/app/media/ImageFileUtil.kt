/*
 * Copies the bytes behind a content Uri into one CertCache/temp.png file under the app's external
 * files directory and returns its path. It can also post a MainThreadTask, built from a message
 * and a context, to the main looper.
 */
package app.media

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

object ImageFileUtil {
    fun postToMainThread(message: String?, context: Context) {
        Handler(Looper.getMainLooper()).post(MainThreadTask(context, message))
    }

    fun copyUriToCertCache(uri: Uri, context: Context): String? {
        // Returns null when the resolver gives no stream.
        val inputStream = context.contentResolver.openInputStream(uri) ?: return null
        val certCacheDir = File(context.getExternalFilesDir(null), "CertCache")
        if (certCacheDir.exists() || certCacheDir.mkdirs()) {
            // Every call writes to the same temp.png, so a new copy replaces the previous one.
            val certFile = certCacheDir.absolutePath + "/temp.png"
            val outputStream = FileOutputStream(certFile)
            val buffer = ByteArray(1024)
            var read: Int
            while (inputStream.read(buffer).also { read = it } > 0) {
                outputStream.write(buffer, 0, read)
            }
            outputStream.flush()
            outputStream.close()
            inputStream.close()
            return certFile
        } else {
            inputStream.close()
            return null
        }
    }
}
