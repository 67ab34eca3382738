/*
 * Robolectric tests drive the sticker picker (ActSticker) and the editor (ActEditing) through
 * their real views, checking selection counts, CallbackWorker downloads queued in WorkManager, the
 * 20-sticker limit, restoring after a parcelled state, and canvas gestures on stickers placed once
 * the picker returns. setUp installs a WorkManager for the test application and nulls the shared
 * singletons StickerLbrManager.instance, StickerSwap.StickerList and StickerHistory.instance, so
 * no test sees state left by another. tearDown drops the WorkManager delegate. Helpers run the
 * paused main looper, poll a condition, encode blank PNGs, tap recycler cells and dispatch
 * multi-pointer touches. The canvas test serves sticker files from a local AssetHost found through
 * the "asset.host" system property, and it undoes that setup in its finally block.
 */
package mws.photography.stylishnamemaker.sticker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.editor.StickerAdapter
import app.library.StickerLbrManager
import assethost.AssetHost
import history.StickerHistory
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.clearOkDownload
import mws.photography.stylishnamemaker.startOkDownload
import mws.photography.stylishnamemaker.startWorkManager
import mws.photography.stylishnamemaker.sticker.manager.StickerImageRes
import mws.photography.stylishnamemaker.sticker.manager.StickerSwap
import mws.photography.stylishnamemaker.views.activites.ActEditing
import mws.photography.stylishnamemaker.views.activites.ActSticker
import mws.photography.stylishnamemaker.views.fragments.FragSticker
import mws.photography.stylishnamemaker.views.fragments.FragTools
import mws.photography.stylishnamemaker.views.workers.CallbackWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class StickerTest {
    /**
     * The application context; the helpers use it to build intents, and it also serves as the
     * storage root checked by isAvailableInStorage.
     */
    private val app: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // a WorkManager of this test's application (the provider that makes it is not started here)
        startWorkManager(app)
        // The picker rebuilds the library instance; the tests read it back as non-null right after
        // building a picker.
        StickerLbrManager.instance = null
        StickerSwap.StickerList = null
        StickerHistory.instance = null
    }

    @After
    fun tearDown() {
        // Clears the WorkManagerImpl singleton so the next setUp starts from a fresh work
        // database.
        WorkManagerImpl.setDelegate(null)
    }

    /**
     * Robolectric's main looper is paused, so posted clicks, fragment transactions and toasts only
     * run when this idles it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for work done off the main thread, such as Glide loads and downloads: up to 400 rounds
     * of idle plus a 50 ms sleep, about 20 s, before failing.
     */
    private fun waitUntil(done: () -> Boolean) {
        for (i in 0 until 400) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * Encodes a blank w×h RGB image as PNG bytes with the desktop ImageIO, which is available
     * because these tests run on the JVM.
     */
    private fun png(w: Int, h: Int): ByteArray = java.io.ByteArrayOutputStream().also {
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()

    /**
     * The "real_txt" extra carries the name the editor starts with; setup() runs the activity
     * through create, start, resume and visible.
     */
    private fun editor(): ActEditing = Robolectric.buildActivity(
        ActEditing::class.java, Intent(app, ActEditing::class.java).putExtra("real_txt", "Name")).setup().get()

    /**
     * The default intent opens the picker on its own; the canvas test passes the intent the editor
     * started instead.
     */
    private fun picker(intent: Intent = Intent(app, ActSticker::class.java)): ActSticker =
        Robolectric.buildActivity(ActSticker::class.java, intent).setup().get()

    /** The sticker list of the picker's shown page. */
    private fun cells(picker: ActSticker): RecyclerView {
        idle()
        // The first FragSticker in the fragment manager is taken as the page on screen.
        val page = picker.supportFragmentManager.fragments.filterIsInstance<FragSticker>().first()
        return page.binding.stickerList
    }

    private fun tap(list: RecyclerView, position: Int) {
        // The cell must already be laid out, or findViewHolderForAdapterPosition returns null and
        // the `!!` throws.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * A blocking get of every work item tagged "TAG_OUTPUT", which is the tag the picker's
     * downloads are checked under.
     */
    private fun queued() = WorkManager.getInstance(app).getWorkInfosByTag("TAG_OUTPUT").get()

    /**
     * xy holds x,y pairs, one per pointer, so four floats make two pointers; ids 0..n-1 keep each
     * pointer's id equal to its index.
     */
    private fun touch(view: View, action: Int, vararg xy: Float) {
        val n = xy.size / 2
        val props = Array(n) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(n) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1]; pressure = 1f; size = 1f } }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    @Test
    fun pickerShowsSixteenTabsTogglesAndQueuesDownloads() {
        val picker = picker()
        // Sixteen tabs, with "emoji" first and "love" last.
        assertEquals(16, picker.binding.tabLayout.tabCount)
        assertEquals("emoji", picker.binding.tabLayout.getTabAt(0)!!.text)
        assertEquals("love", picker.binding.tabLayout.getTabAt(15)!!.text)
        val list = cells(picker)
        val stickers = (list.adapter as StickerAdapter).stickers!!
        // The shown page lists mode 0 of the library, entry for entry.
        assertEquals(StickerLbrManager.instance!!.getListByMode(0).size, stickers.size)

        // a stored sticker is selected without a download
        val stored = stickers[1]!!
        // isAvailableInStorage looks for the file name after the last "/" of fileUrl inside
        // localStorageFilePath; for example, a url ending "/b.png" maps to localStorageFilePath +
        // "b.png".
        File(stored.localStorageFilePath).mkdirs()
        File(stored.localStorageFilePath + stored.fileUrl.substringAfterLast("/")).writeBytes(png(8, 8))
        tap(list, 1)
        assertEquals("1", picker.binding.tvCount.text.toString())
        assertTrue(stored.selected)
        // A sticker already on disk is selected without any work being queued.
        assertTrue(queued().isEmpty())
        // A second tap on the same cell deselects it and removes it from selectedStickers.
        tap(list, 1)
        assertEquals("0", picker.binding.tvCount.text.toString())
        assertFalse(stored.selected)
        assertTrue(picker.selectedStickers.isEmpty())

        // one not stored queues CallbackWorker for its file
        tap(list, 0)
        assertEquals("1", picker.binding.tvCount.text.toString())
        val work = queued()
        assertEquals(1, work.size)
        val dao = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        // The spec is read on another thread because Room rejects queries on the main thread, and
        // the test runs on that thread.
        val spec = Executors.newSingleThreadExecutor().submit(Callable { dao.getWorkSpec(work[0].id.toString())!! }).get()
        assertEquals(CallbackWorker::class.java.name, spec.workerClassName)
        assertEquals(stickers[0]!!.fileUrl, spec.input.getString("GET_FILE_URL"))
        // The base dir is "stickers/" followed by the tab's name.
        assertEquals("stickers/emoji", spec.input.getString("GET_BASE_DIR_PATH"))

        // a row with no sticker entry selects nothing
        (list.adapter as StickerAdapter).stickers = listOf(null)
        list.adapter!!.notifyDataSetChanged()
        // Measuring and laying out again binds the new row now, so position 0 has a view holder to
        // tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        tap(list, 0)
        // The count stays at the single download picked above.
        assertEquals("1", picker.binding.tvCount.text.toString())
    }

    @Test
    fun pickerRecreatedAfterItsProcessEndedShowsItsStickers() {
        // Saves the state of a fresh picker, then writes it to a Parcel and reads it back, so only
        // what survives parcelling reaches the new activity, as after the process ends.
        val saved = Bundle().also { Robolectric.buildActivity(ActSticker::class.java).setup().saveInstanceState(it) }
        val parcel = Parcel.obtain().apply { saved.writeToParcel(this, 0); setDataPosition(0) }
        // The class loader must be set before reading custom Parcelables from the restored Bundle.
        val restored = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = javaClass.classLoader }
        val picker = Robolectric.buildActivity(ActSticker::class.java).setup(restored).get()
        val stickers = (cells(picker).adapter as StickerAdapter).stickers!!
        assertEquals(StickerLbrManager.instance!!.getListByMode(0).map { it.fileUrl }, stickers.map { it!!.fileUrl })
        // Nothing was written to disk, so the first sticker is not reported as stored.
        assertFalse(stickers[0]!!.isAvailableInStorage(app))
    }

    @Test
    fun pickerStopsAtTheLimitAndBackFinishes() {
        val picker = picker()
        val list = cells(picker)
        tap(list, 1)
        // One tapped sticker plus 19 from mode 2 make 20, which is the limit.
        picker.selectedStickers.addAll(StickerLbrManager.instance!!.getListByMode(2).take(19))
        // A 21st pick is refused with the max-sticker toast, and both the count and the list stay
        // at 20.
        tap(list, 0)
        assertEquals(app.getString(R.string.str_max_sticker), ShadowToast.getTextOfLatestToast())
        assertEquals(20, picker.selectedStickers.size)
        assertEquals("20", picker.binding.tvCount.text.toString())
        tap(list, 1) // deselecting still works at the limit
        assertEquals("19", picker.binding.tvCount.text.toString())

        picker.binding.ivBack.performClick()
        assertTrue(picker.isFinishing)
        // Back finishes the picker with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).resultCode)
    }

    @Test
    fun twoPickedStickersLandOnTheCanvasWhereOneIsMovedTurnedAndRemoved() {
        val folder = Files.createTempDirectory("assethost").toFile()
        // Port 0 lets the system pick a free port, which is then read back for the property.
        val server = AssetHost.start(0, folder)
        System.setProperty("asset.host", "http://127.0.0.1:" + server.address.port)
        try {
            startOkDownload()
            val editing = editor()
            idle()
            // the editor's Sticker tool opens the picker
            (editing.supportFragmentManager.findFragmentById(R.id.frg_tools) as FragTools).binding.layoutSticker.performClick()
            val request = shadowOf(editing).nextStartedActivityForResult
            assertEquals(4097, request.requestCode)
            // The picker is built from the exact intent the editor started for a result.
            val picker = picker(request.intent)
            val list = cells(picker)
            // each cell shows its sticker, loaded by Glide from the asset host
            val cell = (list.findViewHolderForAdapterPosition(0) as StickerAdapter.StickerViewHolder).binding.imageSticker
            waitUntil { cell.drawable != null }
            // a pick whose download fails, then dropped, holds up none of the others
            val broken = StickerLbrManager.instance!!.getListByMode(0)[5].apply { fileUrl = "https://cdn.example/none.png" }
            picker.onStickerSelected(broken)
            picker.onStickerSelected(broken)
            tap(list, 0)
            tap(list, 1)
            assertEquals("2", picker.binding.tvCount.text.toString())
            // The picks are copied now because Done clears their selected flags.
            val picked = ArrayList<StickerImageRes>(picker.selectedStickers)

            picker.binding.ivDone.performClick()
            assertTrue(picker.isFinishing)
            // Done hands over the same list object through the static StickerSwap.StickerList
            // rather than through the result intent.
            assertSame(picker.selectedStickers, StickerSwap.StickerList)
            assertTrue(picked.none { it.selected })
            // Robolectric does not route results between activities by itself, so the picker's
            // result is delivered to the editor here.
            shadowOf(editing).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

            val canvas = editing.binding.stickerCanvasView
            waitUntil { canvas.getStickers().size == 2 }
            assertTrue(picked.all { it.isAvailableInStorage(app) })
            // After placing the stickers the editor clears the handoff list, drops its progress
            // dialog and records one history entry of "1" per sticker.
            assertNull(StickerSwap.StickerList)
            assertNull(editing.progressDialog)
            assertEquals(listOf("1", "1"), StickerHistory.instance!!.records.values.toList())

            // the top sticker is selected and dragged
            val renderer = canvas.surface.renderer
            // Index 1 is the sticker added last, which is the top one.
            val top = canvas.getStickers()[1]
            val c = top.center
            touch(canvas, MotionEvent.ACTION_DOWN, c.x, c.y)
            assertSame(top, renderer.selector.selectedSticker)
            touch(canvas, MotionEvent.ACTION_MOVE, c.x + 40, c.y + 30)
            touch(canvas, MotionEvent.ACTION_UP, c.x + 40, c.y + 30)
            assertEquals(c.x + 40, top.center.x, 0.5f)
            assertEquals(c.y + 30, top.center.y, 0.5f)

            // two fingers spread to twice their distance and turned by 90 degrees
            val m = top.center
            val before = top.corners
            // The fingers start 40 px apart horizontally around the centre and move to 80 px apart
            // vertically, which doubles their distance and turns them by 90 degrees.
            touch(canvas, MotionEvent.ACTION_DOWN, m.x - 20, m.y)
            touch(canvas, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), m.x - 20, m.y, m.x + 20, m.y)
            touch(canvas, MotionEvent.ACTION_MOVE, m.x, m.y - 40, m.x, m.y + 40)
            val after = top.corners
            // The edge from the first corner to the second, horizontal before the gesture, is now
            // vertical, and its length is twice its old x span.
            assertEquals(0f, after[2] - after[0], 0.5f)
            assertEquals(2 * (before[2] - before[0]), after[3] - after[1], 0.5f)

            // its delete mark removes it
            touch(canvas, MotionEvent.ACTION_UP, m.x, m.y + 40)
            // Lifting the fingers keeps the sticker selected, so its delete mark at the first
            // corner is live.
            assertTrue(renderer.selector.showSelection)
            touch(canvas, MotionEvent.ACTION_DOWN, after[0], after[1])
            assertEquals(1, canvas.getStickers().size)
            // Removing a sticker also recycles its bitmap.
            assertTrue(top.sticker.bitmap.isRecycled)

            // a touch beside the stickers hides the selection
            val rest = canvas.getStickers()[0].center
            // A tap on the remaining sticker selects it; a touch at (1,1), away from every
            // sticker, then hides the selection.
            touch(canvas, MotionEvent.ACTION_DOWN, rest.x, rest.y)
            touch(canvas, MotionEvent.ACTION_UP, rest.x, rest.y)
            assertTrue(renderer.selector.showSelection)
            touch(canvas, MotionEvent.ACTION_DOWN, 1f, 1f)
            assertFalse(renderer.selector.showSelection)
        } finally {
            // Stops the server and undoes the download setup and the property even when an
            // assertion fails.
            server.stop(0)
            clearOkDownload()
            System.clearProperty("asset.host")
        }
    }

    @Test
    fun galleryImageBecomesASticker() {
        val editing = editor()
        // The second toolbar button asks for any image through ACTION_GET_CONTENT.
        editing.binding.btnToolbarSecond.performClick()
        val request = shadowOf(editing).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        assertEquals("image/*", request.intent.type)
        val file = File(app.cacheDir, "picked.png").apply { writeBytes(png(60, 40)) }
        // The picked file's uri comes back as the data of a RESULT_OK intent.
        shadowOf(editing).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
        val stickers = editing.binding.stickerCanvasView.getStickers()
        // The 60×40 image becomes exactly one sticker on the canvas.
        assertEquals(1, stickers.size)
        // the image with 5 px of margin on each side
        assertEquals(70, stickers[0].sticker.width)
        assertEquals(50, stickers[0].sticker.height)
    }
}
