/*
 * Robolectric tests for ActMyCreation, the screen that lists saved images from
 * Pictures/StylishNameMaker. The start helper writes two image files and one text file into that
 * folder, sets read permission to granted or denied, and then builds the activity. A list of two
 * items therefore shows that the text file is left out. The item helper forces a measure and
 * layout of the list so that row views exist for clicking their buttons. The tests cover sharing
 * through a chooser with a FileProvider URI, deleting a file, and the permission request with its
 * dialog.
 */
package mws.photography.stylishnamemaker.share

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.views.activites.ActMyCreation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import mws.photography.stylishnamemaker.clearFileProviderCache
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ActMyCreationTest {
    @Before
    fun clearPaths() = clearFileProviderCache()

    private val dir = File(Environment.getExternalStorageDirectory(), "Pictures/StylishNameMaker")

    private fun start(granted: Boolean): ActMyCreation {
        dir.mkdirs()
        // The files hold one character each; only their names and extensions matter to the
        // listing.
        for (name in listOf("a.png", "b.jpeg", "notes.txt")) File(dir, name).writeText("x")
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        // The permission state is set before the activity is built, so it is already in place when
        // the activity starts.
        if (granted) app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        else app.denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        return Robolectric.buildActivity(ActMyCreation::class.java).setup().get()
    }

    private fun item(activity: ActMyCreation, i: Int) = activity.binding.recyclerView.run {
        // measure(0, 0) passes UNSPECIFIED specs, and the fixed 480×800 layout makes the
        // RecyclerView create child views. getChildAt then indexes on-screen rows, which match
        // adapter positions while the list is scrolled to the top.
        measure(0, 0); layout(0, 0, 480, 800); getChildAt(i)
    }

    @Test
    fun listsImagesAndTapSharesThroughFileProvider() {
        val activity = start(true)
        assertEquals(2, activity.binding.recyclerView.adapter!!.itemCount)
        val path = activity.mAdapter.creations[0].path
        item(activity, 0).findViewById<android.view.View>(R.id.layoutOpen).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The expected URI uses the package name as authority and external_files plus the path
        // under the external storage root. For a.png it ends in Pictures/StylishNameMaker/a.png.
        // The name is read from the adapter because the test does not fix the list order.
        assertEquals("content://mws.photography.stylishnamemaker/external_files/Pictures/StylishNameMaker/" + File(path).name,
            uri.toString())
    }

    @Test
    fun deleteRemovesFileAndRefreshes() {
        val activity = start(true)
        val file = activity.mAdapter.creations[1]
        item(activity, 1).findViewById<android.view.View>(R.id.layoutDelete).performClick()
        // The refresh after a delete is posted, so the looper is idled before the list is counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(file.exists())
        assertEquals(1, activity.binding.recyclerView.adapter!!.itemCount)
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deniedPermissionShowsGrantDialog() {
        val activity = start(false)
        // A denied start makes the screen request read permission with code 5.
        assertEquals(5, shadowOf(activity).lastRequestedPermission.requestCode)
        val denied = intArrayOf(PackageManager.PERMISSION_DENIED)
        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Robolectric delivers no permission answer by itself, so the denial is passed to the
        // callback directly. The screen should then show the dialog with the
        // ungratefull_dialog_text1 message.
        activity.onRequestPermissionsResult(5, perms, denied)
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.ungratefull_dialog_text1),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        val firstRequest = shadowOf(activity).lastRequestedPermission
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // The positive button closes the dialog and makes a new request object, still with code 5.
        assertNotSame(firstRequest, shadowOf(activity).lastRequestedPermission)
        assertEquals(5, shadowOf(activity).lastRequestedPermission.requestCode)
        activity.onRequestPermissionsResult(5, perms, denied)
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // The negative button only closes the dialog; the screen stays open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun grantedAfterAskingListsImagesAndBackCloses() {
        val activity = start(false)
        activity.onRequestPermissionsResult(5, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        // A granted answer delivered later still loads both image files.
        assertEquals(2, activity.mAdapter.itemCount)
        activity.binding.imgBack.performClick()
        assertTrue(activity.isFinishing)
    }
}
