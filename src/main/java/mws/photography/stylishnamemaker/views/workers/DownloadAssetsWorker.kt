/*
 * Downloads any pattern images and pattern icons that are missing from the app's external Pictures
 * folder, as a WorkManager coroutine worker. doWork scans both catalogs first. If any icons are
 * missing, it downloads them through an okdownload DownloadContext, and the end callback of the
 * last icon task rescans and fetches the missing patterns. Otherwise it fetches only the missing
 * patterns. doWork reports success as soon as these calls return, and the listener counts play no
 * part in the result.
 */
package mws.photography.stylishnamemaker.views.workers

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.kotlin.listener.createDownloadContextListener
import com.liulishuo.okdownload.kotlin.listener.createListener1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.media.StickerCatalog
import mws.photography.stylishnamemaker.myUtils.fileSizeKb
import java.io.File

class DownloadAssetsWorker(ctx: Context, params: WorkerParameters) :
    CoroutineWorker(ctx, params) {

    companion object {
        private const val K_LOG_TAG = "DownloadAssetsWorker"
    }

    /**
     * Returns the catalog pattern URLs whose local copy under .Pattern has a size of zero KB or
     * less. The file name is the text after the last slash, so "a/b/c.png" maps to "c.png", and a
     * URL with no slash keeps its whole text.
     */
    private fun collectMissingPatterns(): ArrayList<String> {
        val missingPatternUrls: ArrayList<String> = arrayListOf()
        val patternUrlsIterator = StickerCatalog.patternUrls.iterator()
        while (patternUrlsIterator.hasNext()) {
            val urlPath = patternUrlsIterator.next()
            val fileName = urlPath.substring(urlPath.lastIndexOf("/") + 1)
            val savedFile = File(
                "${applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath}/.Pattern/$fileName"
            )
            // Both an absent file and an empty file land here, so either one is queued again.
            if (savedFile.fileSizeKb() <= 0.0) {
                missingPatternUrls.add(urlPath)
            }
        }
        return missingPatternUrls
    }

    /**
     * Does the same check as collectMissingPatterns, but over iconPatternUrls and the
     * .PatternIcons folder.
     */
    private fun collectMissingPatternIcons(): ArrayList<String> {
        val missingPatternIconUrls: ArrayList<String> = arrayListOf()
        val patternUrlsIterator = StickerCatalog.iconPatternUrls.iterator()
        while (patternUrlsIterator.hasNext()) {
            val urlPath = patternUrlsIterator.next()
            val fileName = urlPath.substring(urlPath.lastIndexOf("/") + 1)
            val savedFile = File(
                "${applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath}/.PatternIcons/$fileName"
            )
            if (savedFile.fileSizeKb() <= 0.0) {
                missingPatternIconUrls.add(urlPath)
            }
        }
        return missingPatternIconUrls
    }


    /**
     * Queues every given icon URL into one DownloadContext whose files are saved under
     * .PatternIcons. After the last task ends, it chains into downloadPatterns.
     */
    private fun downloadPatternIcons(urls: ArrayList<String>) {
        val bunchDir =
            File("${applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath}/.PatternIcons")
        Log.d(K_LOG_TAG, "bunchDir----${bunchDir.absolutePath}")

        val queueSet = DownloadContext.QueueSet()
        queueSet.setParentPathFile(bunchDir)
        // Progress callbacks for each task come at most once every 300 ms.
        queueSet.setMinIntervalMillisCallbackProcess(300)
        val contextBuilder = DownloadContext.Builder(queueSet)

        val urlIterator = urls.iterator()
        var urlIndex = 0
        while (urlIterator.hasNext()) {
            // Each URL is first passed through StickerCatalog.hostUrl. The task gets tag key 1 set
            // to its position in the list.
            contextBuilder.bind(StickerCatalog.hostUrl(urlIterator.next())).addTag(1, urlIndex)
            urlIndex++
        }
        // With 3 icons, the third end callback raises currentCount to 3, which matches this value
        // and starts the pattern scan.
        var totalCount = urls.size
        var currentCount = 0

        contextBuilder.setListener(createDownloadContextListener { })
        // Tasks run serially; once every icon has ended, the missing patterns are fetched.
        contextBuilder.build().start(
            createListener1(
                { _, _ -> },
                { _, _ -> },
                { _, _, _, _ -> },
                { _, _, _ -> },
                { _, cause, _, _ ->
                    currentCount++
                    if (currentCount == totalCount) {
                        // An end counts whatever its cause, so failed icons still complete the
                        // count. The list that is downloaded comes from a fresh scan, not from the
                        // one checked here.
                        if (collectMissingPatterns().isNotEmpty())
                            downloadPatterns(collectMissingPatterns())
                    }
                    Log.d(K_LOG_TAG, "currentCount-----$currentCount  totalCount-----$totalCount")
                }
            ),
            true
        )
    }

    /**
     * Downloads the given pattern URLs into .Pattern with the same queue settings as the icon
     * batch, and no step follows it.
     */
    private fun downloadPatterns(urls: ArrayList<String>) {
        val bunchDir =
            File("${applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath}/.Pattern")
        Log.d(K_LOG_TAG, "bunchDir----${bunchDir.absolutePath}")

        val queueSet = DownloadContext.QueueSet()
        queueSet.setParentPathFile(bunchDir)
        queueSet.setMinIntervalMillisCallbackProcess(300)
        val contextBuilder = DownloadContext.Builder(queueSet)

        val urlIterator = urls.iterator()
        var urlIndex = 0
        while (urlIterator.hasNext()) {
            contextBuilder.bind(StickerCatalog.hostUrl(urlIterator.next())).addTag(1, urlIndex)
            urlIndex++
        }

        var currentCount = 0

        contextBuilder.setListener(createDownloadContextListener { })
        contextBuilder.build().start(
            createListener1(
                { _, _ -> },
                { _, _ -> },
                { _, _, _, _ -> },
                { _, _, _ -> },
                { _, cause, _, _ ->
                    currentCount++
                }
            ),
            true
        )
    }


    /**
     * Scanning the file system and starting the downloads run on the Default dispatcher rather
     * than on the caller's thread.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.Default) {
        return@withContext try {
            val missingPatternUrls = collectMissingPatterns()
            val missingPatternIconUrls = collectMissingPatternIcons()
            val noMissingPatternIcons = missingPatternIconUrls.isEmpty()
            val noMissingPatterns = missingPatternUrls.isEmpty()
            // Icons take priority. When icons are missing, patterns are reached only through the
            // icon batch's final callback, never from this branch.
            if (!noMissingPatternIcons) downloadPatternIcons(missingPatternIconUrls)
            else if (!noMissingPatterns) downloadPatterns(missingPatternUrls)
            Result.success()
        } catch (e: Throwable) {
            // Any throwable from the scans or from starting the downloads is recorded, and the
            // worker returns failure instead of crashing.
            FirebaseCrashlytics.getInstance().recordException(e)
            Result.failure()
        }
    }
}
