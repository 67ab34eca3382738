/*
 * Robolectric tests for the name-entry screen (ActNameInput), the editor's draggable text item and
 * the curved-text flow. They work only through view clicks and touch dispatch, then check toasts,
 * started intents, view transforms and editor fields such as textDataList, textEditable and
 * selectedCanvasIndex. Toasts and other posted work run only when the paused main looper is idled,
 * so toast() idles before reading. touch() builds each event with the current uptime and pointer
 * ids 0..n-1, then recycles it.
 */
package mws.photography.stylishnamemaker.views.activites

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.myUtils.CanvasViewDraw
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EditorTextTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles first because the toast is shown from a posted task; the result is null if no toast
     * has been shown yet.
     */
    private fun toast(): String? {
        idle()
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Types the name, taps Next and returns the activity, so a test can read the intent it started
     * or the toast it showed.
     */
    private fun nameInput(name: String): ActNameInput {
        val a = Robolectric.buildActivity(ActNameInput::class.java).setup().get()
        a.binding.nameInput.setText(name)
        a.binding.tvNext.performClick()
        return a
    }

    private fun editor(name: String = "Ann"): ActEditing {
        val i = Intent(app, ActEditing::class.java).putExtra("real_txt", name)
        val a = Robolectric.buildActivity(ActEditing::class.java, i).setup().get()
        idle()
        return a
    }

    /**
     * The editor's first text item, created from the name extra.
     */
    private fun item(a: ActEditing) = a.binding.textContainer.getChildAt(0)

    private fun touch(v: View, action: Int, vararg xy: Float) {
        val n = xy.size / 2
        val props = Array(n) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(n) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1]; pressure = 1f; size = 1f } }
        val t = SystemClock.uptimeMillis()
        val e = MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        v.dispatchTouchEvent(e)
        e.recycle()
    }

    // --- ActNameInput ---

    @Test
    fun nextOpensEditorWithTrimmedName() {
        // Surrounding spaces and a trailing newline are trimmed before the name is passed on as
        // "real_txt".
        val a = nameInput("  Ann \n")
        val next = shadowOf(a).nextStartedActivity
        assertEquals(ActEditing::class.java.name, next.component!!.className)
        assertEquals("Ann", next.getStringExtra("real_txt"))
    }

    @Test
    fun emptyNameShowsToast() {
        val a = nameInput("")
        assertEquals(a.getString(R.string.enter_name), toast())
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun offlineShowsToast() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network is what this screen treats as offline, so Next shows the connect
        // toast and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null)
        val a = nameInput("Ann")
        assertEquals("Please Connect to Internet!", toast())
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun backFinishes() {
        val a = Robolectric.buildActivity(ActNameInput::class.java).setup().get()
        a.binding.imgBack.performClick()
        assertTrue(a.isFinishing)
    }

    // --- ActEditing's text item ---

    @Test
    fun editorShowsNameAsSelectedTextItem() {
        val a = editor("Ann")
        assertEquals(1, a.binding.textContainer.childCount)
        val v = item(a)
        // The name fills both the text view and its background copy.
        assertEquals("Ann", v.findViewById<TextView>(R.id.edtxt).text.toString())
        assertEquals("Ann", v.findViewById<TextView>(R.id.edtxtbg).text.toString())
        // A visible mark shows the item is selected; the view's tag ties it to the single entry in
        // textDataList.
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.addTextMark).visibility)
        assertEquals(v.tag, a.textDataList.single().tag)
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.frg_tools) != null)
    }

    @Test
    fun dragMovesAndTwoFingersTurnTheText() {
        val a = editor()
        val v = item(a)
        // Translation adds up each move's delta from the previous point: x gains 30 and then 30
        // for 60, y gains 10 and then 20 for 30.
        touch(v, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(v, MotionEvent.ACTION_MOVE, 130f, 110f)
        touch(v, MotionEvent.ACTION_MOVE, 160f, 130f)
        assertEquals(60f, v.translationX, 0.01f)
        assertEquals(30f, v.translationY, 0.01f)

        // the second finger turns from right of the first to below it: a quarter turn clockwise
        touch(v, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 100f, 200f, 100f)
        // The first finger stays put, so the quarter turn leaves translationX at 60.
        touch(v, MotionEvent.ACTION_MOVE, 100f, 100f, 100f, 200f)
        assertEquals(90f, v.rotation, 0.01f)
        assertEquals(60f, v.translationX, 0.01f)
    }

    @Test
    fun secondFingerLiftedAtTheEdgeLeavesAOneFingerDrag() {
        val a = editor()
        val v = item(a)
        touch(v, MotionEvent.ACTION_DOWN, 100f, 100f)
        // The second finger goes down at x=1 and is lifted there, and the moves that follow with
        // one finger must not turn the text.
        touch(v, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 100f, 1f, 100f)
        touch(v, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 100f, 1f, 100f)
        touch(v, MotionEvent.ACTION_MOVE, 130f, 100f)
        touch(v, MotionEvent.ACTION_MOVE, 160f, 100f)
        assertEquals(0f, v.rotation, 0.01f)
    }

    @Test
    fun markRemovesTextAndItsData() {
        val a = editor()
        // The mark removes both the view and its data entry.
        item(a).findViewById<View>(R.id.addTextMark).performClick()
        assertEquals(0, a.binding.textContainer.childCount)
        assertTrue(a.textDataList.isEmpty())
    }

    // --- curved text ---

    @Test
    fun curvedTextIsAddedDrawnAndFinished() {
        val a = editor()
        a.onToolsClosed() // what FragTools reports when the curve tool opens
        var dialog = ShadowDialog.getLatestDialog()
        val done = dialog.findViewById<View>(R.id.btnDone)
        // Done with empty input shows the toast for that resource id and keeps the dialog open.
        done.performClick()
        assertEquals(a.getString(2131820643), toast())
        assertTrue(dialog.isShowing)

        // Once text is entered, Done closes the dialog, puts a CanvasViewDraw into rlDrawGesture
        // and locks text editing until drawing ends.
        dialog.findViewById<EditText>(R.id.edtTextInput).setText("Hello")
        done.performClick()
        assertFalse(dialog.isShowing)
        val cv = a.binding.rlDrawGesture.getChildAt(0) as CanvasViewDraw
        assertFalse(a.textEditable)
        // while it is being drawn, a stroke redraws its path
        assertTrue(cv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20f, 20f, 0)))
        // a second text or a save waits for Done
        a.showAddTextDialog()
        assertEquals(a.getString(R.string.lbl_drawaing_text_warn), toast())
        // Saving through the toolbar is refused with the draw-first toast while the curve is being
        // drawn.
        a.binding.btnToolbar.performClick()
        assertEquals(a.getString(R.string.lbl_draw_first), toast())

        // Done ends drawing: a success toast, editing unlocked, selectedCanvasIndex set to 1, a
        // canvas that no longer takes touches, and the button hidden.
        a.binding.btnDone.performClick()
        assertEquals(a.getString(R.string.lbl_save_success), toast())
        assertTrue(a.textEditable)
        assertEquals(1, a.selectedCanvasIndex)
        assertFalse(cv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20f, 20f, 0)))
        assertEquals(View.GONE, a.binding.btnDone.visibility)
    }

    @Test
    fun cancelledCurvedTextAddsNothing() {
        val a = editor()
        a.onToolsClosed()
        // Closing the dialog with imgApplyText adds no canvas and leaves text editing on.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.imgApplyText).performClick()
        assertEquals(0, a.binding.rlDrawGesture.childCount)
        assertTrue(a.textEditable)
    }
}
