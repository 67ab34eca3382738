package mws.photography.stylishnamemaker

import android.content.Context
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.OkDownloadProvider
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowStatFs

/** A WorkManager of this test's application, as the manifest's startup provider makes it. */
fun startWorkManager(app: Context) {
    val config = Configuration.Builder().build()
    WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
}

/** okdownload anew for this test's application, as its provider starts it, on a disk with room. */
fun startOkDownload() {
    ShadowStatFs.registerStats("/", 100000, 100000, 100000)
    clearOkDownload()
    Robolectric.setupContentProvider(OkDownloadProvider::class.java)
}

/** Drops the okdownload singleton, which keeps the application of the test that made it. */
fun clearOkDownload() {
    OkDownload::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
}
