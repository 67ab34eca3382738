package app.media

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object UriResolver {
    /**
     * Shows a manufacturer-specific toast, logs the exception message and always returns null, so
     * callers can return its result directly.
     */
    fun handleUnsupportedDevice(context: Context, e: Exception): Uri? {
        if ("Huawei".equals(Build.MANUFACTURER, ignoreCase = true)) {
            Toast.makeText(context, "Huawei devices are unsupported!", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, "Unsupported device!", Toast.LENGTH_LONG).show()
        }
        FirebaseCrashlytics.getInstance().log(e.message!!)
        return null
    }

    /**
     * Copies in 1 KB chunks. Any exception, such as a missing destination folder, is recorded and
     * gives false instead of being thrown.
     */
    fun copyFile(sourceFile: File, destFile: File): Boolean {
        try {
            FileInputStream(sourceFile).use { fis ->
                FileOutputStream(destFile).use { fos ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    while (fis.read(buffer).also { bytesRead = it } > 0) {
                        fos.write(buffer, 0, bytesRead)
                    }
                }
            }
            return true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return false
    }

    fun getShareableUri(context: Context, authority: String, file: File): Uri? {
        var uri: Uri? = null
        try {
            uri = FileProvider.getUriForFile(context, authority, file)
        } catch (e1: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(e1)
            try {
                uri = Uri.fromFile(file)
            } catch (e2: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e2)
                // Uses internal cacheDir only when external storage is unmounted and removable;
                // otherwise it uses externalCacheDir.
                val parent: File? = if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED
                    && Environment.isExternalStorageRemovable()
                ) {
                    context.cacheDir
                } else {
                    context.externalCacheDir
                }
                val fileDir = File(parent, "Huawei")
                val cacheFile = File(fileDir, file.name)
                try {
                    if (copyFile(file, cacheFile)) {
                        return FileProvider.getUriForFile(context, authority, cacheFile)
                    }
                } catch (e3: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e3)
                    try {
                        uri = Uri.fromFile(cacheFile)
                    } catch (e4: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e4)
                        handleUnsupportedDevice(context, e3)
                    }
                    return uri
                }
                // Reached when the copy failed. uri is still null because Uri.fromFile threw, so
                // null is returned after the toast.
                handleUnsupportedDevice(context, e1)
                return uri
            }
        }
        return uri
    }
}
