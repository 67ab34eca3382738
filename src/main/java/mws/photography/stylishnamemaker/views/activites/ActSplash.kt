/*
 * Runs the splash screen: it asks for storage access below Android 10 or media-location access
 * from Android 10 on, and moves on once that permission is granted, either at once or through
 * onRequestPermissionsResult. clearCertCacheAndEnqueueWork then empties the CertCache folder. When
 * the device is online and no sticker download is pending, running or done, it queues a two-step
 * asset download chain. Last, it posts a delayed ActionRunnable. A denial instead opens a
 * rationale dialog whose buttons are handled by SplashPermissionListener and
 * SplashDismissListener.
 */
package mws.photography.stylishnamemaker.views.activites

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.base.BaseBindingActivity
import app.media.ConnectivityChecker
import app.media.StylePrefs
import app.ui.ActionRunnable
import app.ui.SplashDismissListener
import app.ui.SplashPermissionListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.util.Collections
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.databinding.LaunchScreenBinding
import mws.photography.stylishnamemaker.views.workers.CallbackStickerWorker
import mws.photography.stylishnamemaker.views.workers.DownloadAssetsWorker

class ActSplash : BaseBindingActivity<LaunchScreenBinding>() {

    /**
     * Lazy, so the WorkManager singleton is fetched only on first use, once the activity can serve
     * as its Context; only the chain enqueue uses this field.
     */
    private val workManager: WorkManager by lazy { WorkManager.getInstance(this) }
    /**
     * Only read by isFullscreen; nothing here assigns it, so it stays true.
     */
    private var splashEnabled = true

    override val bindingInflater: (LayoutInflater) -> LaunchScreenBinding
        get() = LaunchScreenBinding::inflate

    override fun setupViews() {
        // The two request codes, 5 for the legacy read/write pair and 3 for ACCESS_MEDIA_LOCATION,
        // are the ones matched in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (hasStoragePermissions(this)) {
                clearCertCacheAndEnqueueWork()
            } else {
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 5
                )
            }
        } else if (
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_MEDIA_LOCATION
            ) == 0
        ) {
            clearCertCacheAndEnqueueWork()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_MEDIA_LOCATION),
                3
            )
        }
    }

    override fun isFullscreen(): Boolean {
        return splashEnabled
    }

    /**
     * If either permission is missing, setupViews requests both again, even one already granted.
     */
    fun hasStoragePermissions(context: Context): Boolean {
        val readState = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val writeState = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        // Both permissions must be granted.
        return readState == PackageManager.PERMISSION_GRANTED && writeState == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Called from setupViews or the permission callback, so it runs on the main thread, including
     * the blocking work query below.
     */
    fun clearCertCacheAndEnqueueWork() {
        StylePrefs.getInstance(this)
        try {
            // Only direct children are deleted, and File.delete returns false rather than
            // throwing, so an entry that cannot be removed just leaves the folder in place.
            val baseDir = File(getExternalFilesDir(null), "CertCache")
            if (baseDir.isDirectory) {
                val listFiles = baseDir.list()
                for (name in listFiles!!) {
                    File(baseDir, name).delete()
                }
            }
            baseDir.delete()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        // When offline no work is queued, but the delayed runnable below still runs.
        if (ConnectivityChecker.isConnected(this)) {
            val instance = WorkManager.getInstance(this)
            // get() blocks until WorkManager returns every work tagged TAG_STICKER_ASSET,
            // including finished work it still keeps.
            val downloadStickerInfo = instance.getWorkInfosByTag("TAG_STICKER_ASSET").get()
            var isStickerDownloading = false
            if (downloadStickerInfo != null) {
                // The state of the last work info decides
                for (workStatus in downloadStickerInfo) {
                    // Example: states [FAILED, SUCCEEDED] give true and nothing is queued, while
                    // [SUCCEEDED, FAILED] give false and the chain is queued again.
                    val workState = workStatus.state
                    // Pending, running and succeeded work count; failed or cancelled work does
                    // not, so the chain is queued again after it.
                    isStickerDownloading = workState == WorkInfo.State.ENQUEUED
                        || workState == WorkInfo.State.RUNNING
                        || workState == WorkInfo.State.BLOCKED
                        || workState == WorkInfo.State.SUCCEEDED
                }
            }
            if (!isStickerDownloading) {
                val downloadAssetRequest = OneTimeWorkRequest.Builder(
                    DownloadAssetsWorker::class.java
                )
                    .addTag("TAG_PATTERN_ASSET")
                    .build()

                val downloadStickerRequest = OneTimeWorkRequest.Builder(
                    CallbackStickerWorker::class.java
                )
                    .addTag("TAG_STICKER_ASSET")
                    .build()

                // KEEP drops this request while a chain named DownloadAssetImage is still
                // unfinished. The sticker worker starts only after the asset worker succeeds, and
                // is failed if the asset worker fails, so that FAILED state makes the next launch
                // queue the chain again.
                workManager.beginUniqueWork(
                    "DownloadAssetImage",
                    ExistingWorkPolicy.KEEP, downloadAssetRequest
                )
                    .then(Collections.singletonList(downloadStickerRequest))
                    .enqueue()
            }
        }
        // Posted 2000 ms later in every case: with or without a connection and whether or not work
        // was queued.
        Handler(Looper.getMainLooper()).postDelayed(
            ActionRunnable(this, 1), 2000L
        )
    }

    fun showPermissionRationale() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.str_permission_title))
        builder.setMessage(getString(R.string.str_permission_message))
        builder.setPositiveButton(
            getString(R.string.str_permission_proceed),
            SplashPermissionListener(this)
        )
        builder.setNegativeButton(
            getString(R.string.str_permission_dismiss),
            SplashDismissListener.instance
        )
        builder.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            3 -> {
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                    clearCertCacheAndEnqueueWork()
                } else {
                    showPermissionRationale()
                }
                return
            }
            5 -> {
                // Both the read and the write result must be granted before the cache is cleared
                // and work is queued.
                if (grantResults.isNotEmpty() && grantResults[0] == 0 && grantResults[1] == 0) {
                    clearCertCacheAndEnqueueWork()
                } else {
                    showPermissionRationale()
                }
            }
        }
    }
}
