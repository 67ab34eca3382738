/*
 * Turns Uris from document, download, media and photos providers into file paths, scales bitmaps,
 * and saves bitmaps to a Pictures subfolder. getFilePath dispatches on authority and scheme. It
 * then builds a path from storage roots or environment variables, queries the _data column through
 * getDataColumn, or copies cloud content into the cache with copyToCache. saveBitmap uses
 * getSaveDirectory and getExtension to build the file name and location. It writes through
 * MediaStore on Android Q and later, or straight to a public folder before that, and falls back to
 * UriResolver for a shareable Uri.
 */
package app.media

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref

object ImageUtils {
    /**
     * Matches only these two docs storage authorities; any other authority gives false.
     */
    fun isCloudStorageUri(uri: Uri): Boolean {
        return "com.google.android.apps.docs.storage" == uri.authority || "com.google.android.apps.docs.storage.legacy" == uri.authority
    }

    /**
     * Reads only the first row. Gallery3d Uris read _display_name, which is a name, not a full
     * path; all others read _data. The result is null for a null cursor, an empty result or a
     * missing column, and the uri!! throws on a null Uri.
     */
    fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        val projection = arrayOf("_data", "_display_name")
        return context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index: Int
                if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
                    index = cursor.getColumnIndex("_display_name")
                } else {
                    index = cursor.getColumnIndex("_data")
                }
                if (index == -1) null else cursor.getString(index)
            } else null
        }
    }

    /**
     * Only PNG maps to "png"; JPEG and any other format, such as WEBP, give "jpeg", which
     * saveBitmap also uses as the MIME subtype.
     */
    fun getExtension(compressFormat: Bitmap.CompressFormat): String {
        Log.d("", "formate---->> " + compressFormat.ordinal)
        when (compressFormat) {
            Bitmap.CompressFormat.JPEG -> return "jpeg"
            Bitmap.CompressFormat.PNG -> return "png"
            else -> return "jpeg"
        }
    }

    /**
     * On Q and later this returns a relative path such as "Pictures/StylishNameMaker" for
     * MediaStore's RELATIVE_PATH, and nothing is created on disk. Before Q it returns an absolute
     * public path and creates the folder if needed.
     */
    fun getSaveDirectory(context: Context): String {
        val applicationName = "StylishNameMaker"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Environment.DIRECTORY_PICTURES + File.separator + applicationName
        } else {
            val dirPath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + applicationName)
            if (!dirPath.exists()) {
                dirPath.mkdirs()
            }
            return dirPath.absolutePath
        }
    }

    /**
     * Returns null for any authority or scheme not handled below.
     */
    fun getFilePath(context: Context, uri: Uri): String? {
        var contentUri: Uri?
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents" == uri.authority) {
                // A document id has the form "type:relative", e.g. "primary:DCIM/a.jpg" gives type
                // "primary" and path "/DCIM/a.jpg". An id without a colon makes split[1] throw
                // ArrayIndexOutOfBoundsException.
                val split: Array<String> = DocumentsContract.getDocumentId(uri).split(":").toTypedArray()
                val type = split[0]
                val path = "/" + split[1]
                // The primary volume resolves against the external storage root only when that
                // file exists. Otherwise control falls through to the environment-variable roots
                // below.
                if (type.equals("primary", ignoreCase = true)) {
                    val fullPath = Environment.getExternalStorageDirectory().toString() + path
                    if (fileExists(fullPath)) {
                        return if (fullPath != "") fullPath else null
                    }
                }
                var fullPath2 = System.getenv("SECONDARY_STORAGE")?.plus(path) ?: ""
                // Falls back to EXTERNAL_STORAGE when the SECONDARY_STORAGE path does not exist. An
                // unset variable gives "", so with neither set the result is null.
                if (!fileExists(fullPath2)) {
                    fullPath2 = System.getenv("EXTERNAL_STORAGE")?.plus(path) ?: ""
                    // This result is not used, so the EXTERNAL_STORAGE-based path is returned
                    // whether or not the file exists.
                    fileExists(fullPath2)
                }
                return if (fullPath2 != "") fullPath2 else null
            }
            if ("com.android.providers.downloads.documents" == uri.authority) {
                var cursor: Cursor? = null
                try {
                    // First tries the public Download folder plus the display name, e.g.
                    // "report.pdf" gives ".../Download/report.pdf", without checking that the file
                    // exists there.
                    cursor = context.contentResolver.query(uri, arrayOf("_display_name"), null, null, null)
                    if (cursor != null && cursor.moveToFirst()) {
                        val fullPath3: String = Environment.getExternalStorageDirectory().toString() + "/Download/" + cursor.getString(0)
                        if (!TextUtils.isEmpty(fullPath3)) {
                            return fullPath3
                        }
                    }
                } finally {
                    cursor?.close()
                }
                // Reached only when the name query gave no row. A numeric id becomes a row id
                // under public_downloads.
                val id = DocumentsContract.getDocumentId(uri)
                try {
                    val downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id.toLong())
                    return getDataColumn(context, downloadUri, null, null)
                } catch (e: NumberFormatException) {
                    // Fallback
                    var d = uri.path!!
                    // For a non-numeric id the raw: prefix is stripped from the Uri path, e.g.
                    // "/document/raw:/storage/emulated/0/Download/a.png" becomes
                    // "/storage/emulated/0/Download/a.png".
                    d = Regex("^/document/raw:").replace(d, "")
                    return Regex("^raw:").replace(d, "")
                }
            }
            if ("com.android.providers.media.documents" == uri.authority) {
                // Example: id "image:42" queries the Images table with _id=42. Other types, such
                // as "document:7", have no table here and give null.
                val split = DocumentsContract.getDocumentId(uri).split(":").toTypedArray()
                val type = split[0]
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                } else contentUri = null
                return contentUri?.let { getDataColumn(context, it, "_id=?", arrayOf(split[1])) }
            } else if (isCloudStorageUri(uri)) {
                // Cloud documents have no local path, so their content is copied into the app
                // cache and that copy's path is returned.
                return copyToCache(uri, context)
            }
        } else {
            if ("content".equals(uri.scheme, ignoreCase = true)) {
                if (uri.authority == "com.google.android.apps.photos.content" || uri.authority == "com.google.android.apps.photos.contentprovider") {
                    val filePathUri = uri.pathSegments.find { it.startsWith("content://") } ?: ""
                    return if (filePathUri != "") getFilePath(context, Uri.parse(filePathUri)) else null
                }
                return if (isCloudStorageUri(uri)) copyToCache(uri, context) else getDataColumn(context, uri, null, null)
            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                // File Uris return their path as is, with no check that the file exists.
                return uri.path
            }
        }
        return null
    }

    /**
     * Names the cache copy after the provider's display name and returns its path. A null cursor
     * makes the !! throw. Exceptions during the copy are printed, and the path is still returned,
     * so the file there may be partial or absent.
     */
    fun copyToCache(uri: Uri, context: Context): String {
        var outputStream: FileOutputStream? = null
        var inputStream: InputStream? = null
        val cursor = context.contentResolver.query(uri, null, null, null, null)!!
        val nameIndex = cursor.getColumnIndex("_display_name")
        cursor.moveToFirst()
        val displayName = cursor.getString(nameIndex)
        cursor.close()
        // Only the last name component is kept, e.g. "../x/a.png" becomes "a.png".
        val file = File(context.cacheDir, File(displayName).name)
        try {
            // The trailing separator makes the check fail for names that resolve to cacheDir
            // itself or outside it. For example, a display name of ".." resolves to the parent of
            // cacheDir and throws here; the catch below handles that IOException.
            if (!file.canonicalPath.startsWith(context.cacheDir.canonicalPath + File.separator)) {
                throw IOException("Invalid display name: $displayName")
            }
            inputStream = context.contentResolver.openInputStream(uri)
            outputStream = FileOutputStream(file)
            val available = inputStream!!.available()
            // available() may report 0 for content streams; fall back to the 1 MB buffer then
            val bufferSize = if (available in 1..1048576) available else 1048576
            // Examples: available 5000 gives a 5000-byte buffer, while 0 or 2000000 gives 1048576.
            val buffers = ByteArray(bufferSize)
            while (true) {
                val read = inputStream.read(buffers)
                if (read == -1) break
                outputStream.write(buffers, 0, read)
            }
            inputStream.close()
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            inputStream?.close()
            outputStream?.close()
        }
        return file.path
    }

    fun fileExists(filePath: String): Boolean {
        return File(filePath).exists()
    }

    fun scaleBitmap(sourceImage: Bitmap, targetWidth: Int, targetHeight: Int): Bitmap {
        val sourceWidth = sourceImage.width
        val sourceHeight = sourceImage.height
        val matrix = Matrix()
        // The scale factors come from the target and source sizes, e.g. 400x200 to 200x100 gives
        // 0.5 on both axes. Unequal ratios stretch the image, and the true flag turns on bilinear
        // filtering.
        matrix.postScale(targetWidth.toFloat() / sourceWidth, targetHeight.toFloat() / sourceHeight)
        try {
            return Bitmap.createBitmap(sourceImage, 0, 0, sourceWidth, sourceHeight, matrix, true)
        } catch (e: OutOfMemoryError) {
            try {
                System.gc()
                val options = BitmapFactory.Options()
                options.inDither = true
                options.inPreferredConfig = Bitmap.Config.RGB_565
                val h = options.outHeight
                val w = options.outWidth
                var inSampleSize = 1
                if (h > sourceHeight || w > sourceWidth) {
                    val halfHeight = h / 2
                    val halfWidth = w / 2
                    while (halfHeight / inSampleSize >= sourceHeight && halfWidth / inSampleSize >= sourceWidth) {
                        inSampleSize *= 2
                    }
                }
                options.inSampleSize = inSampleSize
                options.inJustDecodeBounds = false
                e.printStackTrace()
                // On OutOfMemoryError the result is the unscaled source, not a scaled copy.
                return sourceImage
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            System.gc()
        }
        return sourceImage
    }

    fun scaleToWidth(src: Bitmap, maxWidth: Int): Bitmap {
        val aspectRatio = src.width.toFloat() / src.height.toFloat()
        val newWidth = maxWidth
        // The width is fixed at maxWidth and the height follows the aspect ratio, e.g. 1000x500
        // with maxWidth 300 gives ratio 2.0 and height 150. Smaller sources are enlarged.
        val newHeight = Math.round(newWidth / aspectRatio)
        return scaleBitmap(src, newWidth, newHeight)
    }

    fun scaleToHeight(src: Bitmap, maxHeight: Int): Bitmap {
        // calculating the scale
        val aspectRatio = src.width.toFloat() / src.height.toFloat()
        val newHeight = maxHeight
        // The height is fixed at maxHeight and the width follows the aspect ratio, e.g. 1000x500
        // with maxHeight 300 gives width 600.
        val newWidth = Math.round(newHeight * aspectRatio)
        return scaleBitmap(src, newWidth, newHeight)
    }

    /**
     * Returns the saved image's Uri, or null when any exception occurs, including a null insert or
     * output stream on Q and later.
     */
    fun saveBitmap(activity: Context, formate: Bitmap.CompressFormat, bitmap: Bitmap, index: Int, currentTime: Long): Uri? {
        // This mutable holder is shared with MediaScanListener so the scan callback can set the
        // Uri from another call path.
        val uriRef = Ref.ObjectRef<Uri?>()
        try {
            val date = Date(currentTime)
            // The format uses the default locale and time zone, so the name depends on device
            // settings.
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(date)
            val imagePath: String = ImageUtils.getSaveDirectory(activity)
            // Index -1 gives "IMG<timestamp>.<ext>", and any other index gives
            // "<index>_IMG<timestamp>.<ext>", e.g. index 2 with PNG gives "2_IMG<timestamp>.png".
            val imgName: String = if (index == -1) "IMG" + timeStamp + "." + ImageUtils.getExtension(formate) else index.toString() + "_IMG" + timeStamp + "." + ImageUtils.getExtension(formate)
            Log.d("", "FILENAME--->> $index $imagePath -- $imgName")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentValues = ContentValues()
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imgName)
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/" + ImageUtils.getExtension(formate))
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, imagePath)
                val imUri: Uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)!!
                val fos = activity.contentResolver.openOutputStream(imUri)!!
                uriRef.element = imUri // uri saved for sharing
                // Quality 100 applies to JPEG; PNG ignores the quality argument.
                fos.use { out ->
                    bitmap.compress(formate, 100, out) // bmp is your Bitmap instance
                }
                // uriRef.element is not null after the above block.. so this is not required.. but keeping it for safety
                if (uriRef.element == null) {
                    val imgFile = File(imagePath, imgName)
                    val pakageId = activity.applicationContext.packageName
                    uriRef.element = UriResolver.getShareableUri(activity, "$pakageId", imgFile)
                }
            } else {
                val imgFile = File(imagePath, imgName)
                // createNewFile returns false if the file exists, and the stream below then
                // overwrites it. Two saves in the same second with the same index get the same
                // name.
                imgFile.createNewFile()
                imgFile.outputStream().use { out ->
                    bitmap.compress(formate, 100, out) // bmp is your Bitmap instance
                }
                val scanListener = MediaScanListener(uriRef)
                // scanFile returns before the scan completes, so the check below normally still
                // sees null and uses the FileProvider Uri. A later callback changes only the
                // holder, not the value already returned.
                MediaScannerConnection.scanFile(activity, arrayOf(imgFile.toString()), arrayOf("image/*"), scanListener)
                if (uriRef.element == null) {
                    // uri not found yet.. get the shareable uri by uri resolver
                    val pakageId = activity.applicationContext.packageName
                    // The package name is passed as the FileProvider authority.
                    uriRef.element = UriResolver.getShareableUri(activity, "$pakageId", imgFile)
                }
            }
            return uriRef.element
        } catch (e2: Exception) {
            e2.printStackTrace()
            return null
        }
    }
}
