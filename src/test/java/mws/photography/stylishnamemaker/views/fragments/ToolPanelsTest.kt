/*
 * Robolectric tests drive the editor activity as a user would, starting it with the text "Ann",
 * then tapping the text item, strip buttons and list rows, and checking both the stored data (the
 * background store, textDataList) and what the views show (a pixel, the paint's shader, alpha,
 * rotation). The helpers find FragTools and the panel it shows in p_container, lay out a
 * RecyclerView so its rows exist, and step the main looper so posted work and fragment
 * transactions run. setUp calls startWorkManager and startOkDownload before each test. The pattern
 * test also starts a local AssetHost and points the "asset.host" property at it; tearDown stops
 * that server and clears the property.
 */
package mws.photography.stylishnamemaker.views.fragments

import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import assethost.AssetHost
import com.sun.net.httpserver.HttpServer
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.myUtils.CanvasViewDraw
import mws.photography.stylishnamemaker.outlineTextView.OutlinedTextView
import mws.photography.stylishnamemaker.startOkDownload
import mws.photography.stylishnamemaker.startWorkManager
import mws.photography.stylishnamemaker.views.activites.ActEditing
import mws.photography.stylishnamemaker.views.activites.ActSticker
import mws.photography.stylishnamemaker.views.base.ProcessDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files
import java.time.Duration

/** The editor's tool panels, each picked as a user would, act on the text or background. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToolPanelsTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Only the pattern test sets this; tearDown stops it with no delay and skips it when null.
     */
    private var server: HttpServer? = null
    /**
     * Red is picked at row 3 of the background and curve palettes, which put one special entry
     * first, and at row 4 of the text palette, which puts two first.
     */
    private val red = Color.parseColor("#FFF44336")

    @Before
    fun setUp() {
        // Runs before every test, so each test starts with these set up.
        startWorkManager(app)
        startOkDownload()
    }

    @After
    fun tearDown() {
        server?.stop(0)
        System.clearProperty("asset.host")
    }

    /**
     * Advances the main looper's clock by 300 ms and runs whatever falls due; called after clicks
     * so that posted work and fragment commits take effect.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /** Idles until cond holds (Glide, downloads and coroutines finish off the main thread). */
    private fun waitFor(cond: () -> Boolean) {
        // At most 500 rounds; the 20 ms real sleep per round, about 10 s in all, gives background
        // threads time that looper idling alone does not.
        for (i in 0 until 500) {
            idle()
            if (cond()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun editor(): ActEditing {
        // The three-letter name matters: the special colour check expects one span per letter.
        val i = Intent(app, ActEditing::class.java).putExtra("real_txt", "Ann")
        // setup() takes the activity through create, start, resume and visible before the looper
        // is idled.
        return Robolectric.buildActivity(ActEditing::class.java, i).setup().get().also { idle() }
    }

    private fun tools(a: ActEditing) = a.supportFragmentManager.findFragmentById(R.id.frg_tools) as FragTools
    /**
     * The !! fails the test at once if FragTools shows no panel.
     */
    private fun panel(a: ActEditing) = tools(a).childFragmentManager.findFragmentById(R.id.p_container)!!
    private fun <T : Fragment> child(f: Fragment, id: Int): T {
        // Idling first commits pending child transactions; the cast is unchecked, so a wrong
        // fragment type shows up as a ClassCastException at the caller.
        idle()
        @Suppress("UNCHECKED_CAST")
        return f.childFragmentManager.findFragmentById(id) as T
    }

    /**
     * The name the editor starts with is the first child of textContainer.
     */
    private fun item(a: ActEditing) = a.binding.textContainer.getChildAt(0)
    private fun text(a: ActEditing) = item(a).findViewById<OutlinedTextView>(R.id.edtxt)

    /** A tap on the text item selects it: FragTools then shows the text tools. */
    private fun textTools(a: ActEditing): FragTempText {
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same time and point inside the item make a tap.
        item(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        item(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle()
        return panel(a) as FragTempText
    }

    /** The row at pos of the panel's list, laid out. */
    private fun row(rv: RecyclerView, pos: Int): View {
        // The list is measured and laid out at 1080 by 3000 px because
        // findViewHolderForAdapterPosition returns null for rows that are not bound, which the !!
        // turns into a failure.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 3000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun adjust(f: Fragment, id: Int) = child<FragAdjustTool>(f, id).binding.rvOptions

    private fun bgPixel(a: ActEditing): Int {
        // The image loads asynchronously; the test waits until a bitmap is set, then takes pixel
        // (0,0) to stand for the whole background.
        waitFor { a.binding.bgImg.drawable is BitmapDrawable }
        return (a.binding.bgImg.drawable as BitmapDrawable).bitmap.getPixel(0, 0)
    }

    @Test
    fun toolStripButtonsOpenWhatTheirLabelsSay() {
        val a = editor()
        // The editor opens with four tabs and the background panel selected.
        assertEquals(4, tools(a).binding.tabLayout.tabCount)
        assertTrue(panel(a) is FragBackgroundTool)
        textTools(a) // a tap on the name rebuilds the strip with the text tools
        val t = tools(a)
        val white = app.getColor(R.color.white_se)
        t.binding.layoutBackground.performClick()
        idle()
        assertTrue(panel(a) is FragBackgroundTool)
        assertEquals(white, t.binding.tvBackground.currentTextColor)
        t.binding.layoutText.performClick()
        idle()
        assertTrue(panel(a) is FragTempText)
        assertEquals(white, t.binding.tvText.currentTextColor)
        t.binding.layoutSticker.performClick()
        // Robolectric records the started activity instead of launching it, so the picker is
        // checked by its intent and request code.
        val picker = shadowOf(a).nextStartedActivityForResult
        assertEquals(ActSticker::class.java.name, picker.intent.component!!.className)
        assertEquals(4097, picker.requestCode)
    }

    @Test
    fun backgroundColourPaletteAndPicker() {
        val a = editor()
        val bg = panel(a) as FragBackgroundTool
        bg.binding.btnColor.performClick()
        val rv = adjust(bg, R.id.flBackgroundContainer)
        // The list holds one row more than the colour array: the picker entry.
        assertEquals(app.resources.getIntArray(R.array.allcolors).size + 1, rv.adapter!!.itemCount)
        row(rv, 3).findViewById<View>(R.id.colorView).performClick() // -100 (picker) comes first
        assertEquals(red, bg.store!!.bgColor)
        assertEquals(red, bgPixel(a))

        // The none card asks for confirmation; after the positive button the colour must no longer
        // be red.
        row(rv, 0).findViewById<View>(R.id.noneColorCard).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNotEquals(red, bg.store!!.bgColor)
    }

    @Test
    fun backgroundGradient() {
        val a = editor()
        val bg = panel(a) as FragBackgroundTool
        bg.binding.btnImage.performClick()
        val rv = adjust(bg, R.id.flBackgroundContainer)
        // The gradient list has six rows, and row 0 begins with red.
        assertEquals(6, rv.adapter!!.itemCount)
        row(rv, 0).findViewById<View>(R.id.color_img_row).performClick()
        assertEquals(red, bg.store!!.bgGradient!!.color1)
        assertEquals(red, bgPixel(a))
    }

    @Test
    fun colourItemFallsBackToWhiteAndSurvivesSerialising() {
        // "#12345" has five hex digits, so it cannot be parsed, and the item gives white.
        assertEquals(Color.WHITE, ColorItem("#12345").toColorInt())
        val item = ColorItem(red, Color.BLUE, 100, ColorTypes.GRADIENT)
        // A Java serialisation round trip; the copy must still build a LinearGradient paint.
        val bytes = java.io.ByteArrayOutputStream().also { java.io.ObjectOutputStream(it).writeObject(item) }.toByteArray()
        val copy = java.io.ObjectInputStream(bytes.inputStream()).readObject() as ColorItem
        assertEquals(red, copy.color1)
        assertTrue(copy.getRotatedGradientPaint()!!.shader is LinearGradient)
    }

    @Test
    fun backgroundPatternIsDownloadedThenShown() {
        // Port 0 lets the OS pick a free port; use closes the socket so that AssetHost can bind
        // it.
        val port = ServerSocket(0).use { it.localPort }
        server = AssetHost.start(port, Files.createTempDirectory("assethost").toFile())
        System.setProperty("asset.host", "http://127.0.0.1:$port")
        val a = editor()
        val bg = panel(a) as FragBackgroundTool
        bg.binding.btnFont.performClick()
        val rv = adjust(bg, R.id.flBackgroundContainer)
        // 17 patterns in a grid of 5 spans.
        assertEquals(17, rv.adapter!!.itemCount)
        assertEquals(5, (rv.layoutManager as GridLayoutManager).spanCount) // 64 dp items across 320 dp
        row(rv, 0).performClick()
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ".Pattern/Pattern07.jpg")
        // Both must hold: the file has bytes and the first work tagged TAG_PATTERN is in a
        // finished state.
        waitFor { file.length() > 0 && WorkManager.getInstance(app).getWorkInfosByTag("TAG_PATTERN").get()[0].state.isFinished }
        assertEquals("Pattern07.jpg", bg.store!!.bgPattern!!.name)
        val shown = bgPixel(a)
        // The shown pixel must equal the downloaded file's pixel, so the image comes from the
        // download.
        assertEquals(file.inputStream().use { BitmapFactory.decodeStream(it) }.getPixel(0, 0), shown)

        // Stored now: a second pick shows it straight from the file.
        a.binding.bgImg.setImageDrawable(null)
        // The image was cleared first, so a matching pixel proves the second pick loaded the
        // stored file again.
        row(rv, 0).performClick()
        assertEquals(shown, bgPixel(a))

        // The download's wait dialog is gone for good: back leaves the editor and does not bring it back.
        a.onBackPressedDispatcher.onBackPressed()
        idle()
        // Back must finish the editor and leave no ProcessDialogFragment behind.
        assertFalse(a.supportFragmentManager.fragments.any { it is ProcessDialogFragment })
        assertTrue(a.isFinishing)
    }

    @Test
    fun backgroundBackClosesTheOpenTool() {
        val a = editor()
        val bg = panel(a) as FragBackgroundTool
        bg.binding.btnColor.performClick()
        idle()
        bg.binding.btnBack.performClick()
        idle()
        // Back in the background panel removes the open tool from its container.
        assertEquals(null, bg.childFragmentManager.findFragmentById(R.id.flBackgroundContainer))
    }

    @Test
    fun textFontAndColours() {
        val a = editor()
        val tt = textTools(a)
        tt.binding.btnFont.performClick()
        var rv = adjust(tt, R.id.flTextContainer)
        assertEquals(4, (rv.layoutManager as GridLayoutManager).spanCount) // 80 dp items across 320 dp
        val font = app.assets.list("fonts")!![0]
        row(rv, 0).findViewById<View>(R.id.textItem).performClick()
        // Row 0 is the first file under assets/fonts; it must be stored and change the typeface.
        assertEquals(font, a.textDataList[0].fontFamily)
        assertNotEquals(Typeface.DEFAULT, text(a).typeface)

        tt.binding.btnColor.performClick()
        rv = adjust(tt, R.id.flTextContainer)
        row(rv, 4).findViewById<View>(R.id.colorView).performClick() // -200 and -100 come first
        assertEquals(red, text(a).currentTextColor)
        assertEquals(red, a.textDataList[0].textColor)

        row(rv, 0).findViewById<View>(R.id.specialTextCard).performClick()
        // Each letter of "Ann" gets its own ForegroundColorSpan, so three spans cover positions 0
        // to 3.
        val spans = (text(a).text as Spanned).getSpans(0, 3, ForegroundColorSpan::class.java)
        assertEquals(3, spans.size)

        row(rv, 1).findViewById<View>(R.id.noneColorCard).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // After "none" the view's colour equals the stored one, and it is no longer red.
        assertEquals(a.textDataList[0].textColor, text(a).currentTextColor)
        assertNotEquals(red, text(a).currentTextColor)
    }

    @Test
    fun textGradientAndTexture() {
        val a = editor()
        val tt = textTools(a)
        tt.binding.btnStyle.performClick()
        row(adjust(tt, R.id.flTextContainer), 0).findViewById<View>(R.id.textItem).performClick()
        assertTrue(text(a).paint.shader is LinearGradient)
        // The gradient is stored as its first colour's hex string.
        assertEquals("#FFF44336", a.textDataList[0].textGradient)
        tt.binding.btnStyle.performClick() // opened again, the tool marks the text's gradient
        // Reopening the style tool marks row 0, the gradient the text already has.
        assertEquals(0, child<FragAdjustTool>(tt, R.id.flTextContainer).optionAdapter!!.selectedIndex)

        tt.binding.btnAlign.performClick()
        // The texture list sits behind btnAlign; row 1 sets a BitmapShader from shader02.png.
        row(adjust(tt, R.id.flTextContainer), 1).findViewById<View>(R.id.color_img_row).performClick()
        assertTrue(text(a).paint.shader is BitmapShader)
        assertEquals("shader02.png", a.textDataList[0].textPattern)
    }

    @Test
    fun textShadowThreeDAndBorder() {
        val a = editor()
        val tt = textTools(a)
        tt.binding.btnSize.performClick()
        val shadow = child<FragTextShadow>(tt, R.id.flTextContainer)
        val outline = item(a).findViewById<View>(R.id.textOutputView)
        // Turning shadows off stores false and hides the outline view.
        shadow.binding.shadowSwitch.isChecked = false
        assertFalse(a.textDataList[0].textShadow)
        assertEquals(View.GONE, outline.visibility)
        // Progress 51 out of 255 gives alpha 0.2.
        shadow.binding.seekBar.progress = 51
        assertEquals(0.2f, outline.alpha, 0.001f)
        // The action button closes the shadow tool and shows the text tool row again.
        shadow.binding.actionButton.performClick()
        idle()
        assertEquals(View.VISIBLE, tt.binding.llTextTool.visibility)

        tt.binding.btnRotate.performClick()
        val threeD = child<FragThreeD>(tt, R.id.flTextContainer)
        threeD.binding.txSeekBar.progress = 30
        threeD.binding.tySeekBar.progress = 40
        // 102 out of 255 gives opacity 0.4; the X and Y bars set rotations in degrees directly.
        threeD.binding.opacitySeekBar.progress = 102
        assertEquals(30f, item(a).rotationX)
        assertEquals(40f, item(a).rotationY)
        assertEquals(0.4f, text(a).alpha, 0.001f)

        tt.binding.btnBorder.performClick()
        val border = child<FragTextBorder>(tt, R.id.flTextContainer)
        // Progress 100 gives a stroke width of 5.
        border.binding.seekBar.progress = 100
        assertEquals(5f, text(a).strokeWidth)
        row(border.binding.colorList, 3).findViewById<View>(R.id.colorView).performClick()
        assertEquals(app.resources.getIntArray(R.array.allcolors)[3], a.textDataList[0].borderColor)
        border.binding.btnDone.performClick()
        idle()
        assertEquals(View.VISIBLE, tt.binding.llTextTool.visibility)
        // Closing a reopened border tool returns to the tool row, keeps the editor open and keeps
        // the width and colour set before.
        tt.binding.btnBorder.performClick()
        child<FragTextBorder>(tt, R.id.flTextContainer).binding.btnClose.performClick()
        idle()
        assertEquals(View.VISIBLE, tt.binding.llTextTool.visibility)
        assertFalse(a.isFinishing)
        assertEquals(5f, text(a).strokeWidth)
        assertEquals(app.resources.getIntArray(R.array.allcolors)[3], a.textDataList[0].borderColor)
    }

    @Test
    fun textCancelGoesBack() {
        val a = editor()
        textTools(a).binding.btnCancel.performClick()
        // Cancel in the text tools finishes the editor.
        assertTrue(a.isFinishing)
    }

    @Test
    fun curvedTextFontColourAndSize() {
        val a = editor()
        tools(a).binding.layoutCurve.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.widget.EditText>(R.id.edtTextInput).setText("Hello")
        // Done in the input dialog adds a CanvasViewDraw to rlDrawGesture and shows the curve
        // tools.
        dialog.findViewById<View>(R.id.btnDone).performClick()
        idle()
        val cv = a.binding.rlDrawGesture.getChildAt(0) as CanvasViewDraw
        val draw = panel(a) as FragTextDraw
        // The toolbar save is refused here, so the same FragTextDraw instance stays shown.
        a.binding.btnToolbar.performClick() // a refused save keeps the curve tools
        idle()
        assertTrue(panel(a) === draw)

        draw.binding.btnFont.performClick()
        row(adjust(draw, R.id.flTextContainer), 1).findViewById<View>(R.id.textItem).performClick()
        // Row 1 stores the second asset font as the curve font.
        assertEquals(app.assets.list("fonts")!![1], a.textDataList[0].fontCurveFamily)
        assertNotEquals(Typeface.DEFAULT, cv.textPaint.typeface)

        draw.binding.btnColor.performClick()
        row(adjust(draw, R.id.flTextContainer), 3).findViewById<View>(R.id.colorView).performClick() // -100 first
        assertEquals(red, cv.textPaint.color)

        // With no size stored, the size tool starts at 50; moving it to 80 sets the paint's text
        // size to 80.
        draw.selectedText.textCurveSize = null // no size set: the size tool starts at 50
        draw.binding.btnSize.performClick()
        val size = child<FragTextDrawSize>(draw, R.id.flTextContainer).binding.bar
        assertEquals(50, size.progress)
        size.progress = 80
        assertEquals(80f, cv.textPaint.textSize)
    }
}
