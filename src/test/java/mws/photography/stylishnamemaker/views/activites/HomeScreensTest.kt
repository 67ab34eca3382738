/*
 * Robolectric tests for the home, rating dialog, settings, about and feedback screens. They check
 * the intent each button starts, the contents of share and mail choosers, and an opt-out flag in
 * shared preferences. clearFileProviderCache runs before each test. Helpers start an activity
 * through setup, pop its next started intent, and unwrap an ACTION_CHOOSER into the EXTRA_INTENT
 * it carries. The feedback tests add fake package-manager entries, namely an image picker, a
 * mailto handler and two document providers, so that the activity's intent resolution and
 * uri-to-path handling run as they would on a device.
 */
package mws.photography.stylishnamemaker.views.activites

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.provider.DocumentsContract
import android.view.View
import android.widget.RatingBar
import androidx.test.core.app.ApplicationProvider
import mws.photography.stylishnamemaker.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {
    @Before
    fun clearPaths() = clearFileProviderCache()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val pkg = app.packageName

    private fun <T : Activity> start(cls: Class<T>): T =
        Robolectric.buildActivity(cls, Intent(app, cls)).setup().get()

    /**
     * Pops the started intents in order, so each call returns the next one.
     */
    private fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity

    /** The intent a chooser wraps. */
    private fun inner(chooser: Intent): Intent {
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /**
     * The opt-out flag is a boolean "disabled" in the preferences file named after the package,
     * and it reads false when absent.
     */
    private fun disabled() = app.getSharedPreferences(pkg, 0).getBoolean("disabled", false)

    // --- ActHome ---

    @Test
    fun homeButtonsReachTheirTargets() {
        val home = start(ActHome::class.java)
        home.binding.btnStart.performClick()
        assertEquals(ActNameInput::class.java.name, next(home).component!!.className)
        // Start disables itself after the click, so a second tap cannot open the screen twice.
        assertFalse(home.binding.btnStart.isEnabled) // disableClick

        home.binding.btnShare.performClick()
        val share = inner(next(home))
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text includes the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(pkg))

        home.binding.btnMoreApps.performClick()
        // More Apps opens a store developer page.
        assertTrue(next(home).data.toString().startsWith("https://play.google.com/store/apps/developer?id="))

        home.binding.btnFeedback.performClick()
        val mail = inner(next(home))
        // Feedback from home mails the address in R.string.mail.
        assertArrayEquals(arrayOf(home.getString(R.string.mail)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))

        home.binding.btnPrivacy.performClick()
        assertEquals("https://privacy.example/privacy-policy/", next(home).data.toString())
    }

    // --- the rating dialog, shown by ActHome's Rate ---

    private fun rate(home: ActHome): Dialog {
        home.binding.btnRate.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        return dialog
    }

    @Test
    fun lowRatingSendsFeedbackAndRecordsOptOut() {
        val home = start(ActHome::class.java)
        val dialog = rate(home)
        dialog.findViewById<RatingBar>(R.id.ratingBar).rating = 3f
        dialog.findViewById<View>(R.id.submitButton).performClick()
        assertEquals(Intent.ACTION_SEND, inner(next(home)).action)
        assertTrue(disabled())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun highRatingOpensStore() {
        val home = start(ActHome::class.java)
        val dialog = rate(home)
        // Without a change, the dialog shows the message from that string resource id; Submit then
        // opens the market details for this package and sets the opt-out flag.
        assertEquals(home.getString(2131820811), dialog.findViewById<android.widget.TextView>(R.id.messageText).text)
        dialog.findViewById<View>(R.id.submitButton).performClick()
        assertEquals("market://details?id=$pkg", next(home).data.toString())
        assertTrue(disabled())
    }

    @Test
    fun neverLaterAndStars() {
        val home = start(ActHome::class.java)
        var dialog = rate(home)
        val bar = dialog.findViewById<RatingBar>(R.id.ratingBar)
        // Setting 0 stars is raised back to 1 by the dialog's listener.
        bar.rating = 0f
        assertEquals(1f, bar.rating) // RatingBarChangeListener keeps one star
        // Later closes the dialog without opting out; Never opts out without starting anything.
        dialog.findViewById<View>(R.id.laterButton).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(disabled())

        dialog = rate(home)
        dialog.findViewById<View>(R.id.neverButton).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(disabled())
        assertNull(shadowOf(home).nextStartedActivity)
    }

    // --- ActSettings, ActAboutUs ---

    @Test
    fun settingsButtons() {
        val s = start(ActSettings::class.java)
        s.binding.btnFeedback.performClick()
        assertEquals(ActFeedBack::class.java.name, next(s).component!!.className)
        s.binding.btnRateUs.performClick()
        // Rate Us here opens ActAboutUs instead of a store.
        assertEquals(ActAboutUs::class.java.name, next(s).component!!.className)
        s.binding.btnShareApp.performClick()
        assertTrue(inner(next(s)).getStringExtra(Intent.EXTRA_TEXT)!!.contains(pkg))
        // onFeedback(0) sends its mail to code_feedback_email, not to the home screen's address.
        s.onFeedback(0)
        assertArrayEquals(arrayOf(s.getString(R.string.code_feedback_email)),
            inner(next(s)).getStringArrayExtra(Intent.EXTRA_EMAIL))
        s.binding.imgBack.performClick()
        assertTrue(s.isFinishing)

        val about = start(ActAboutUs::class.java)
        about.binding.ivBack.performClick()
        assertTrue(about.isFinishing)
    }

    // --- ActFeedBack ---

    @Test
    fun feedbackWithoutTypeShowsToast() {
        val f = start(ActFeedBack::class.java)
        // Submit with no issue type chosen shows a toast and sends nothing.
        f.binding.btnSubmit.performClick()
        assertEquals(f.getString(R.string.select_issue), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(f).nextStartedActivity)
        f.binding.headerView.performClick()
        assertTrue(f.binding.headerView.isSelected) // ActivityClickListener 1
        f.binding.ivBack.performClick()
        assertTrue(f.isFinishing)
    }

    @Test
    fun feedbackSendsMailWithDetailsAndAttachment() {
        val f = start(ActFeedBack::class.java)
        // An app that picks images, so openImagePicker launches.
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        // Without a resolver for this intent the attach action would not launch a picker.
        shadowOf(app.packageManager).addResolveInfoForIntent(pick, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Pick" }
        })
        f.binding.ivAttachIcon.performClick()
        val request = shadowOf(f).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        val png = File(app.cacheDir, "shot.png")
        shadowOf(f).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // The picked uri is stored as soon as the result arrives, before the file exists.
        assertEquals(1, f.selectedImageUris.size)
        // Written after the pick: decoding it into the preview needs java.io opened to Robolectric.
        FileOutputStream(png).use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        f.binding.rbBug.performClick()
        // The description is trimmed, so the body ends "User Description:it fails".
        f.binding.etDes.setText("  it fails  ")
        f.binding.btnSubmit.performClick()
        val mail = inner(next(f))
        // The mail is sent as ACTION_SEND_MULTIPLE with a mailto selector; the chooser then offers
        // only mail apps while the attachments still go along.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        assertArrayEquals(arrayOf(f.getString(R.string.email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(f.getString(R.string.feedback_issue_bug), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body.contains("App Version: 3.4") && body.endsWith("User Description:it fails"))
        assertEquals("mailto", mail.selector!!.data!!.scheme)
        val files = mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The attachment is exposed as a content uri whose authority is the package and whose path
        // maps the cache directory.
        assertEquals("content://$pkg/cache/shot.png", files.single().toString())
    }

    @Test
    fun feedbackReachesMailAppsAndSkipsDocumentsWithoutAPath() {
        val pm = shadowOf(app.packageManager)
        val mailApp = ComponentName("mail", "Compose")
        // Registers one app that handles ACTION_SENDTO with mailto, which the mail's selector must
        // resolve to.
        pm.addActivityIfNotPresent(mailApp)
        pm.addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        // The picker's document providers, so that their uris are documents.
        val ext = "com.android.externalstorage.documents"
        val media = "com.android.providers.media.documents"
        // Registering both authorities as providers makes DocumentsContract treat the uris built
        // below as documents.
        for (authority in listOf(ext, media)) {
            pm.addOrUpdateProvider(ProviderInfo().apply { this.authority = authority; packageName = "docs"; name = authority })
            pm.addIntentFilterForProvider(ComponentName("docs", authority), IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        }
        val f = start(ActFeedBack::class.java)
        f.binding.rbBug.performClick()
        f.binding.btnSubmit.performClick()
        // Even with no attachment, the selector resolves to exactly the one mail app.
        assertEquals(1, app.packageManager.queryIntentActivities(inner(next(f)).selector!!, 0).size)

        // A file on a card (not the primary volume) and a media document that is no image, video or
        // audio have no path here; the picked file after them is still attached.
        val png = File(app.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1)) }
        // Of these three uris only the plain file has a path; the two documents are skipped
        // without stopping the rest.
        f.selectedImageUris.addAll(listOf(DocumentsContract.buildDocumentUri(ext, "1234-5678:DCIM/a.png"),
            DocumentsContract.buildDocumentUri(media, "document:7"), Uri.fromFile(png)))
        f.binding.btnSubmit.performClick()
        val mail = inner(next(f))
        assertEquals("content://$pkg/cache/shot.png", mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single().toString())
        assertEquals(1, app.packageManager.queryIntentActivities(mail.selector!!, 0).size)
    }
}
