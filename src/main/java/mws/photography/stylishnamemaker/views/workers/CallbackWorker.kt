/*
 * Downloads one file, named by the work's input data, into a hidden folder under the app's
 * external pictures directory, and reports the outcome to WorkManager through a future. startWork
 * reads the folder name and URL, then CallbackToFutureAdapter runs initFileDownload, which queues
 * a single okdownload task and wraps the completer in FileCompleterCallback. The task's end
 * callback settles the future as success or failure.
 */
package mws.photography.stylishnamemaker.views.workers

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.media.StickerCatalog
import callback.FileCompleterCallback
import com.google.common.util.concurrent.ListenableFuture
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.kotlin.listener.createDownloadContextListener
import com.liulishuo.okdownload.kotlin.listener.createListener1
import java.io.File
import mws.photography.stylishnamemaker.myUtils.fileSizeKb

class CallbackWorker(context: Context, workerParams: WorkerParameters) :
    ListenableWorker(context, workerParams) {


    private fun initFileDownload(
        baseDirPath: String?,
        fileUrl: String?,
        completer: CallbackToFutureAdapter.Completer<Result>
    ): Any {


        val fileCompleterCallback = FileCompleterCallback(completer)


        // The loop runs once, for n = 0, and totalCount also tells the end callback when the last
        // task has ended.
        var totalCount = 1
        var startCount = 0

        for (n in startCount until totalCount) {

            // These throw NullPointerException when either input key is missing.
            baseDirPath!!
            fileUrl!!

            // The folder name gets a leading dot; for baseDirPath "cats" the folder is
            // ".../Pictures/.cats". If getExternalFilesDir returns null, the path starts with
            // "null".
            val bunchDir = File(applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + "/." + baseDirPath)


            Log.d("SingleFileWorker", "bunchDir----${bunchDir.absolutePath}")
            var queueSet = DownloadContext.QueueSet()
                .setParentPathFile(bunchDir)
                .setMinIntervalMillisCallbackProcess(300)
            var builder = DownloadContext.Builder(queueSet)

                // Tag key 1 holds the task index n, which is always 0 here.
                builder.bind(StickerCatalog.hostUrl(fileUrl)).addTag(1, n)


            var currentCount = 0
            builder.setListener(createDownloadContextListener {
                // all tasks are finished
            })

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

                try {
                    // With totalCount at 1, this holds on the first end callback.
                    if (currentCount == totalCount) {

                        // a download that did not complete, or left an empty or missing file,
                        // counts as failed
                        if (cause == EndCause.COMPLETED && task.file!!.fileSizeKb()>0)
                          fileCompleterCallback.onSuccess()
                        else {
                            // a part left by an error would pass for a stored file
                            if (cause == EndCause.ERROR) task.file?.delete()
                            fileCompleterCallback.onFailure()
                        }
                    }
                }

                catch (e:Exception)
                {
                    // An exception in the check, such as task.file being null, also fails the
                    // work.
                    e.printStackTrace()
                    fileCompleterCallback.onFailure()
                }

                Log.d("SingleFileWorker", "currentCount-----${currentCount}  totalCount-----${totalCount}")
            }
                ,true)


        }


        return fileCompleterCallback

    }
    override fun startWork()  : ListenableFuture<Result> {

        val baseDirPath= inputData.getString("GET_BASE_DIR_PATH")
        val fileUrl= inputData.getString("GET_FILE_URL")

        Log.d("SingleFileWorker", "baseDirPath---${baseDirPath}")

        Log.d("SingleFileWorker", "fileUrl---${fileUrl}")

        // getFuture runs the block at once and returns a future that completes only when the
        // callback calls the completer; the block's return value only labels the future.
        return CallbackToFutureAdapter.getFuture { completer: CallbackToFutureAdapter.Completer<Result> ->
            initFileDownload(
                baseDirPath,fileUrl,
                completer
            )
        }

    }

    companion object
}
