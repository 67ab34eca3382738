package mws.photography.stylishnamemaker.views.workers

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.media.StickerCatalog
import app.media.StylePrefs
import callback.StickerCompleterCallback
import com.google.common.util.concurrent.ListenableFuture
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.kotlin.listener.createDownloadContextListener
import com.liulishuo.okdownload.kotlin.listener.createListener1
import java.io.File
import mws.photography.stylishnamemaker.myUtils.fileSizeKb

class CallbackStickerWorker(context: Context, workerParams: WorkerParameters) :
    ListenableWorker(context, workerParams) {


    /**
     * Returns the completer callback, which getFuture uses only as the future's debug tag.
     */
    private fun initStickers(completer: CallbackToFutureAdapter.Completer<Result>): Any {
        val stickerCompleterCallback = StickerCompleterCallback(completer)


        var totalCount = 18
        // Starts at the stored count, so categories saved by an earlier run are not fetched again.
        var startCount = downloadCount
        // Categories whose downloads have not all ended yet; the work ends once none is left, and
        // succeeds only when no download failed.
        var openCount = 0
        var failed = false

        // Runs once per category from the stored count to 17. Each pass takes its category from
        // downloadCount, which follows n, and moves on to the next id.
        for (n in startCount until totalCount) {
            Log.d("", "forloop-----$n")
            val photoUrls = StickerCatalog.stickerUrlsByCategoryId.getValue(downloadCount)


            val baseDirName = StickerCatalog.categoryPathById.getValue(downloadCount)

            Log.d("CallbackSticker", "baseDirName--------$baseDirName")


            // only queue files that are not on disk yet
            val newUrls= mutableListOf<String>()
            // Only missing or empty files are queued.
            photoUrls.forEachIndexed { index, url ->

                val filename=url.substring(url.lastIndexOf("/"))
                // The filename keeps its leading slash, which separates it from baseDirName. For
                // url "a/b.png" the filename is "/b.png".
                val filepath=applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + "/." +baseDirName+filename

                val fileSize= File(filepath).fileSizeKb()
                if (fileSize<=0)
                    newUrls.add(url)

            }


            val bunchDirName = StickerCatalog.categoryPathById.getValue(downloadCount)

            val bunchDir =
                File(applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + "/." + bunchDirName)


            Log.d("CallbackSticker", "bunchDir----${bunchDir.absolutePath}")
            var queueSet = DownloadContext.QueueSet()
                .setParentPathFile(bunchDir)
                .setMinIntervalMillisCallbackProcess(300)
            var builder = DownloadContext.Builder(queueSet)
            // Tag key 1 holds the URL's index within newUrls.
            newUrls.forEachIndexed { index, url ->
                builder.bind(StickerCatalog.hostUrl(url)).addTag(1, index)
            }
            // Counts only the files queued for this category, not the 17 passes.
            val queuedCount = newUrls.size
            if (queuedCount > 0) openCount++

            var currentCount = 0
            builder.setListener(createDownloadContextListener {
                // all tasks are finished
            })

            // true runs the tasks one after another. The end callback counts every finished task,
            // and notes any that did not complete.
            builder.build().start(createListener1(
                { _, _ ->
                },
                { _, _ ->
                },
                { _, _, _, _ ->
                },
                { _, _, _ ->
                }
            ) { task, cause, _, _ ->

                currentCount++
                if (cause != EndCause.COMPLETED) failed = true
                // a part left by an error would pass for a stored file, and not be fetched again
                if (cause == EndCause.ERROR) task.file?.delete()

                if (currentCount == queuedCount && --openCount == 0) {

                    // Written when the last open category ends without a failure; downloadCount is
                    // then past every category of this run. After a failure the next run starts
                    // from the stored count again.
                    val stylePrefs = StylePrefs.getInstance(applicationContext)
                    if (stylePrefs != null && !failed) {
                        stylePrefs.editor?.let {
                            it.putInt("StickerDownloadCount", downloadCount)
                            stylePrefs.editor?.commit()
                        }
                    }
                    if (failed) stickerCompleterCallback.onFailure() else stickerCompleterCallback.onSuccess()
                }
            }
                ,true)
            downloadCount++
        }
        // Nothing was queued: every category is already on disk.
        if (openCount == 0) stickerCompleterCallback.onSuccess()


        return stickerCompleterCallback

    }

    /**
     * Replaced in startWork by the stored count.
     */
    var downloadCount = 1



    override fun startWork(): ListenableFuture<Result> {
        // Throws if prefs or the stored count is null.
        downloadCount = StylePrefs.getInstance(applicationContext)?.getStickerDownloadCount()!!
        return CallbackToFutureAdapter.getFuture { completer: CallbackToFutureAdapter.Completer<Result> ->
            initStickers(
                completer
            )
        }

    }

    companion object

}
