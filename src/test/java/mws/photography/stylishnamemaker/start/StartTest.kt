/*
 * Robolectric tests of app start: the splash screen's permission flow and delay, background
 * downloads through WorkManager, and push-message notifications. setUp repeats the startup
 * initialisation on the test application and drops the StylePrefs instance. Downloads reach
 * whatever the asset.host system property names; startHost serves files from a local AssetHost on
 * a free port, and tearDown stops it and clears the property. await alternates looper idling with
 * real sleeps, because workers run on other threads and hand results back through the main looper.
 */
package mws.photography.stylishnamemaker.start

import android.Manifest
import android.app.Dialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.media.StylePrefs
import assethost.AssetHost
import com.google.firebase.messaging.RemoteMessage
import com.sun.net.httpserver.HttpServer
import mws.photography.stylishnamemaker.firebase.FirebaseMassage
import mws.photography.stylishnamemaker.startOkDownload
import mws.photography.stylishnamemaker.startWorkManager
import mws.photography.stylishnamemaker.views.activites.ActHome
import mws.photography.stylishnamemaker.views.activites.ActSplash
import mws.photography.stylishnamemaker.views.workers.CallbackStickerWorker
import mws.photography.stylishnamemaker.views.workers.CallbackWorker
import mws.photography.stylishnamemaker.views.workers.DownloadAssetsWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so the app-specific Pictures folder is resolved again on each use.
     */
    private val pictures get() = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
    private var server: HttpServer? = null

    @Before
    fun setUp() {
        // What the manifest's providers do at start, on this test's application.
        startWorkManager(app)
        startOkDownload()
        StylePrefs.instance = null // a new process: the prefs of this test's application
    }

    @After
    fun tearDown() {
        server?.stop(0)
        System.clearProperty("asset.host")
    }

    /** Starts the stand-in asset host on a free port and points the downloads at it. */
    private fun startHost() {
        // Port 0 makes the system pick a free port. The socket is closed before AssetHost binds
        // that port.
        val port = ServerSocket(0).use { it.localPort }
        server = AssetHost.start(port, Files.createTempDirectory("assethost").toFile())
        System.setProperty("asset.host", "http://127.0.0.1:$port")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the work is finished and cond holds. */
    private fun await(id: java.util.UUID, cond: () -> Boolean = { true }): WorkInfo {
        // Up to 3000 rounds of 20 ms, about a minute at most. cond lets a caller also wait for
        // effects such as file counts, and an AssertionError is thrown if the work never finishes
        // with cond true.
        for (i in 0 until 3000) {
            idle()
            val info = WorkManager.getInstance(app).getWorkInfoById(id).get()
            if (info.state.isFinished && cond()) return info
            Thread.sleep(20)
        }
        throw AssertionError("work $id did not finish")
    }

    /** Files in the folder that hold data. */
    private fun count(dir: String) = File(pictures, dir).listFiles()?.count { it.length() > 0 } ?: 0

    private fun splash() = Robolectric.buildActivity(ActSplash::class.java).setup().get()

    @Test
    fun grantedSplashQueuesDownloadsAndOpensHomeAfterTwoSeconds() {
        // Nothing listens on port 9 locally, so each download attempt fails at once.
        System.setProperty("asset.host", "http://127.0.0.1:9") // nothing listens: downloads end at once
        // With the media-location permission already granted, the splash screen skips its request.
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.ACCESS_MEDIA_LOCATION)
        File(app.getExternalFilesDir(null), "CertCache").apply { mkdirs() }.resolve("temp.png").writeText("x")
        val activity = splash()
        // Building the splash screen deletes the CertCache folder together with its contents.
        assertFalse(File(app.getExternalFilesDir(null), "CertCache").exists())
        val wm = WorkManager.getInstance(app)
        // single() also checks that exactly one work item is queued under each tag.
        val assets = wm.getWorkInfosByTag("TAG_PATTERN_ASSET").get().single()
        val stickers = wm.getWorkInfosByTag("TAG_STICKER_ASSET").get().single()
        // setup() itself runs the clock on by a few frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(activity).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(ActHome::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // Even with the host unreachable, the pattern worker ends SUCCEEDED while the sticker
        // worker ends FAILED.
        assertEquals(WorkInfo.State.SUCCEEDED, await(assets.id).state)
        assertEquals(WorkInfo.State.FAILED, await(stickers.id).state)
        // the failed sticker downloads are queued again at the next start
        splash()
        assertNotEquals(stickers.id, wm.getWorkInfosByTag("TAG_STICKER_ASSET").get().single().id)
    }

    @Test
    fun deniedSplashShowsRationaleThatAsksAgainOrCloses() {
        val activity = splash()
        val first = shadowOf(activity).lastRequestedPermission
        // Without the permission, the splash screen requests it with code 3.
        assertEquals(3, first.requestCode)
        val denied = intArrayOf(PackageManager.PERMISSION_DENIED)
        // The denial is passed to the callback directly, which shows the rationale dialog.
        activity.onRequestPermissionsResult(3, arrayOf(Manifest.permission.ACCESS_MEDIA_LOCATION), denied)
        var dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertNotSame(first, shadowOf(activity).lastRequestedPermission)
        assertEquals(3, shadowOf(activity).lastRequestedPermission.requestCode)

        activity.onRequestPermissionsResult(3, arrayOf(Manifest.permission.ACCESS_MEDIA_LOCATION), denied)
        dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // All started intents are drained until none are left. Three seconds is more than the
        // two-second delay that opens home in the granted case.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == ActHome::class.java.name })
    }

    @Test
    fun workersFetchTheCatalogFromTheAssetHost() {
        startHost()
        val wm = WorkManager.getInstance(app)
        val assets = OneTimeWorkRequest.Builder(DownloadAssetsWorker::class.java).build()
        wm.enqueue(assets)
        // Waits until 17 pattern files with data exist, and expects 17 pattern icons as well.
        await(assets.id) { count(".Pattern") == 17 }
        assertEquals(17, count(".PatternIcons"))

        // The sticker worker goes on from its stored count: only the last category (17) is left.
        app.getSharedPreferences("mws.photography.stylishnamemaker", 0).edit().putInt("StickerDownloadCount", 17).commit()
        val stickers = OneTimeWorkRequest.Builder(CallbackStickerWorker::class.java).build()
        wm.enqueue(stickers)
        assertEquals(WorkInfo.State.SUCCEEDED, await(stickers.id).state)
        // The single remaining category yields 28 files in writing and none in queen, and the
        // stored count moves from 17 to 18.
        assertEquals(28, count(".stickers/writing"))
        assertEquals(0, count(".stickers/queen"))
        assertEquals(18, app.getSharedPreferences("mws.photography.stylishnamemaker", 0).getInt("StickerDownloadCount", 0))
        // Nothing left to fetch: the next run succeeds at once.
        val again = OneTimeWorkRequest.Builder(CallbackStickerWorker::class.java).build()
        wm.enqueue(again)
        assertEquals(WorkInfo.State.SUCCEEDED, await(again.id).state)

        // Builds a CallbackWorker for one URL, saving under the .Single folder with the URL's last
        // path segment as the file name. The test expects the URL's path to be served by the local
        // host rather than by the host in the URL.
        fun single(url: String) = OneTimeWorkRequest.Builder(CallbackWorker::class.java).setInputData(
            Data.Builder().putString("GET_FILE_URL", url).putString("GET_BASE_DIR_PATH", "Single").build()).build()
        val file = single("https://cdn.example/icons/iconPattern07.png")
        wm.enqueue(file)
        assertEquals(WorkInfo.State.SUCCEEDED, await(file.id).state)
        assertTrue(File(pictures, ".Single/iconPattern07.png").length() > 0)
        val missing = single("https://cdn.example/icons/none.png")
        wm.enqueue(missing)
        // The host has no file at that path, so the work fails.
        assertEquals(WorkInfo.State.FAILED, await(missing.id).state)
        // a download cut off midway leaves part of the file, and fails
        server!!.createContext("/cut.png") { it.sendResponseHeaders(200, 4000); it.responseBody.write(ByteArray(100) { 1 }); it.close() }
        val cut = single("https://cdn.example/cut.png")
        wm.enqueue(cut)
        assertEquals(WorkInfo.State.FAILED, await(cut.id).state)
        assertFalse(File(pictures, ".Single/cut.png").exists())
    }

    /**
     * Feeds the messaging service a message with a data payload and notification title and body
     * keys. It returns the single posted notification, and single() fails on none or more than
     * one.
     */
    private fun message(data: String): android.app.Notification {
        val service = Robolectric.buildService(FirebaseMassage::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("data", data)
            putString("gcm.n.title", "Title")
            putString("gcm.n.body", "Body")
        }))
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return shadowOf(nm).allNotifications.single()
    }

    /**
     * Robolectric keeps the intent wrapped by a PendingIntent, so the notification's target can be
     * read back.
     */
    private fun target(n: android.app.Notification): Intent = shadowOf(n.contentIntent).savedIntent

    @Test
    fun messageNotificationOpensSplash() {
        val n = message("{\"actionId\":\"news\"}")
        assertEquals("Title", shadowOf(n).contentTitle)
        assertEquals("All Notification", n.channelId)
        assertEquals(ActSplash::class.java.name, target(n).component!!.className)
        // The content PendingIntent must carry FLAG_IMMUTABLE.
        assertTrue(shadowOf(n.contentIntent).flags and PendingIntent.FLAG_IMMUTABLE != 0)
    }

    @Test
    fun goToMarketNotificationOpensStorePage() {
        val n = message("{\"actionId\":\"goToMarket\",\"package\":\"com.example.other\"}")
        assertEquals(Intent.ACTION_VIEW, target(n).action)
        // A goToMarket action opens a market details URI built from the package given in the data.
        assertEquals("market://details?id=com.example.other", target(n).dataString)
    }
}
