/*
 * Tests ActShare against a content provider registered under the MediaStore authority. Its insert
 * creates the RELATIVE_PATH folder under the external storage root, records a File named by
 * DISPLAY_NAME, and returns a URI whose id is that file's 1-based position. Its query answers with
 * _data and _display_name for such an id. setUp also connects stream suppliers for id 1 to the
 * first recorded file, so the bytes that ImageUtils.saveBitmap writes land on disk and can be read
 * back. Each test saves an image and then opens ActShare with its URI, checking the shown path,
 * the preview, the share buttons, navigation and the ad banner.
 */
package mws.photography.stylishnamemaker.share

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.media.ImageUtils
import com.google.android.gms.ads.AdView
import mws.photography.stylishnamemaker.views.activites.ActEditing
import mws.photography.stylishnamemaker.views.activites.ActHome
import mws.photography.stylishnamemaker.views.activites.ActShare
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.io.FileInputStream
import java.io.FileOutputStream

/** The device's MediaStore rows as far as ImageUtils.saveBitmap (API 29+) and getFilePath use them. */
class FakeMediaStore : ContentProvider() {
    /**
     * Position i holds the file of the row with id i+1.
     */
    val files = ArrayList<File>()
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val dir = File(Environment.getExternalStorageDirectory(), values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        dir.mkdirs()
        files.add(File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)))
        // For example, the first insert into EXTERNAL_CONTENT_URI returns that URI with /1
        // appended.
        return ContentUris.withAppendedId(uri, files.size.toLong())
    }
    /**
     * Maps an id back to its file by subtracting 1; an id with no recorded insert throws
     * IndexOutOfBoundsException.
     */
    fun file(uri: Uri) = files[ContentUris.parseId(uri).toInt() - 1]
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf("_data", "_display_name")).apply {
            // Returns a row only when the URI ends in a numeric id; a collection URI gets an empty
            // cursor.
            if (uri.lastPathSegment!!.toIntOrNull() != null) addRow(arrayOf(file(uri).path, file(uri).name))
        }
    override fun getType(uri: Uri) = "image/jpeg"
    /**
     * Updates and deletes change nothing and report 0 rows.
     */
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class ActShareTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var store: FakeMediaStore

    @Before
    fun setUp() {
        // Registering at MediaStore.AUTHORITY sends the context's content resolver calls for
        // MediaStore URIs to this provider.
        store = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        // The image's bytes (streams stand in for the provider's file descriptors).
        val first = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)
        // The suppliers open files[0] lazily, when a stream is requested after saveBitmap's insert
        // has recorded it. They exist only for id 1, so only the first image saved in a test gets
        // real bytes.
        shadowOf(context.contentResolver).registerOutputStreamSupplier(first) { FileOutputStream(store.files[0]) }
        shadowOf(context.contentResolver).registerInputStreamSupplier(first) { FileInputStream(store.files[0]) }
    }

    private fun saved(): Uri = ImageUtils.saveBitmap(
        context, Bitmap.CompressFormat.JPEG, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), -1, 0L)!!

    private fun share(uri: Uri) =
        Robolectric.buildActivity(ActShare::class.java, Intent(context, ActShare::class.java).setData(uri)).setup().get()

    @Test
    fun showsSavedImageAndItsPath() {
        val uri = saved()
        val file = store.file(uri)
        assertTrue(file.length() > 0)
        // The folder comes from the RELATIVE_PATH that saveBitmap put in the inserted values.
        assertTrue(file.path.endsWith("Pictures/StylishNameMaker/" + file.name))
        val activity = share(uri)
        assertEquals(file.path, activity.binding.tvSavePath.text.toString())
        // The preview loads asynchronously, so the test polls up to 100 rounds of 20 ms of looper
        // time plus 20 ms of real sleep.
        for (i in 0 until 100) {
            if (activity.binding.imgPreview.drawable != null) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertNotNull(activity.binding.imgPreview.drawable)
    }

    @Test
    fun savingFromTheEditorOpensTheShareScreen() {
        val editor = Robolectric.buildActivity(ActEditing::class.java,
            Intent(context, ActEditing::class.java).putExtra("real_txt", "Ann")).setup().get()
        // Lets the editor's posted setup finish before the save button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        editor.binding.btnToolbar.performClick()
        val next = shadowOf(editor).nextStartedActivity
        assertEquals(ActShare::class.java.name, next.component!!.className)
        // The share screen is started with the MediaStore URI as data, which maps back to the
        // written file.
        val file = store.file(next.data!!)
        assertTrue(file.length() > 0)
        val activity = Robolectric.buildActivity(ActShare::class.java, next).setup().get()
        assertEquals(file.path, activity.binding.tvSavePath.text.toString())
    }

    @Test
    fun eachButtonSendsTheImageToItsApp() {
        val uri = saved()
        val activity = share(uri)
        val b = activity.binding
        // Each button is paired with the package its send intent must target. The generic share
        // button targets no package, which leaves the choice to the chooser.
        for ((button, pkg) in listOf(b.btnInstagram to "com.instagram.android", b.btnFacebook to "com.facebook.katana",
            b.btnWhatsapp to "com.whatsapp", b.btnShareMore to null)) {
            button.performClick()
            // Reading the next started intent removes it, so each loop pass sees only the intent
            // its own click produced.
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals(pkg, send.`package`)
            assertEquals(uri, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        }
    }

    @Test
    fun backAndHome() {
        val uri = saved()
        val back = share(uri)
        back.binding.btnBack.performClick()
        assertTrue(back.isFinishing)
        val home = share(uri)
        home.binding.btnHome.performClick()
        assertEquals(ActHome::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
    }

    @Test
    fun bannerOnlyWhenOnline() {
        val uri = saved()
        val online = share(uri)
        assertEquals(View.VISIBLE, online.binding.adView.visibility)
        assertTrue(online.binding.adView.getChildAt(0) is AdView)
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network reads as offline. A share screen built afterwards hides the banner
        // and adds no AdView to it.
        shadowOf(cm).setActiveNetworkInfo(null)
        val offline = share(uri)
        assertEquals(View.GONE, offline.binding.adView.visibility)
        assertEquals(0, offline.binding.adView.childCount)
    }
}
