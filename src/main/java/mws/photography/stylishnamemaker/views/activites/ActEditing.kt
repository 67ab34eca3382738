/*
 * Builds a text-styling editor: text from the "real_txt" extra becomes a movable item in
 * textContainer, drawn over a background image in bgImg, with bitmap stickers on a
 * StickerCanvasView and curved text in CanvasViewDraw children of rlDrawGesture. A FragTools
 * fragment reports choices through the listener methods below, and each handler writes the choice
 * into selectedTextData or backgroundData and then restyles the views of selectedTextItem, the
 * background, or the canvas picked by selectedCanvasIndex. selectTextByTag moves the selection
 * between items and rebuilds the tool fragment with the new record. Stickers arrive from the
 * system picker or from ActSticker, and missing files are waited for through WorkManager.
 * textEditable switches between text editing and drawing, which changes btnDone, the dialogs,
 * sharing and curved-text access.
 */
package mws.photography.stylishnamemaker.views.activites

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import rating.ActionClickListener
import model.BackgroundSettings
import app.base.BaseBindingActivity
import callbacks.ToolDoneListener
import callbacks.ToolListener
import mws.photography.stylishnamemaker.databinding.ActEditingBinding
import history.StickerHistory
import app.ui.AddTextClickListener
import app.ui.CancelTextClickListener
import app.ui.HideKeyboardDismissListener
import app.ui.MenuClickListener
import app.ui.ViewRemovalClickListener
import app.ui.ToolbarClickListener
import app.ui.SecondToolbarClickListener
import renderer.StickerRenderer
import helper.ShareIntentHelper
import stickers.StickerCallback
import touch.TextTouchListener

import java.util.EnumSet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.myUtils.CanvasViewDraw
import app.media.DeviceUtils
import app.media.ImageUtils
import mws.photography.stylishnamemaker.myUtils.animateHide
import mws.photography.stylishnamemaker.myUtils.animateShow
import mws.photography.stylishnamemaker.myUtils.loadBitmap
import mws.photography.stylishnamemaker.myUtils.showKeyboard
import mws.photography.stylishnamemaker.myUtils.showToast
import mws.photography.stylishnamemaker.outlineTextView.OutlinedTextView
import mws.photography.stylishnamemaker.resource.WBRes
import mws.photography.stylishnamemaker.resource.res.BgImageRes
import mws.photography.stylishnamemaker.resource.res.ImageSticker
import mws.photography.stylishnamemaker.resource.res.SelectTextData
import mws.photography.stylishnamemaker.sticker.core.Sticker
import mws.photography.stylishnamemaker.sticker.manager.StickerSwap
import mws.photography.stylishnamemaker.sticker.view.StickerCanvasView
import mws.photography.stylishnamemaker.views.fragments.ColorItem
import mws.photography.stylishnamemaker.views.fragments.FragTools
import mws.photography.stylishnamemaker.views.fragments.ImageToolCodes
import mws.photography.stylishnamemaker.views.fragments.ToolFragType
import mws.photography.stylishnamemaker.views.workers.CallbackWorker

import org.json.JSONObject

/**
 * Implements several callback interfaces so the tool fragment, the sticker canvas and the
 * curve-drawing views all report here. Text handlers use !! on the views they find in
 * selectedTextItem, so an item must be selected before a text tool fires.
 */
class ActEditing : BaseBindingActivity<ActEditingBinding>(), ToolListener,
    ToolDoneListener, StickerCallback, CanvasViewDraw.CanvasViewDrawListener, FragTools.Listener {

    /**
     * The container child being styled. Handlers look up its edtxt and edtxtbg views, which are
     * the text and its copy underneath, and style both so the two layers stay in step.
     */
    var selectedTextItem: View? = null

    @JvmField
    var stickerCanvas: StickerCanvasView? = null
    /**
     * Sticker size and position in addStickerBitmap are computed from these two values.
     */
    private var canvasWidth = 0
    private var canvasHeight = 0
    /**
     * Set when a gradient or pattern background hides the shadow layers, and cleared by
     * showChildShadows. While it is set, onShadowToggled stores the flag but leaves visibility
     * alone, and new items start with their shadow layer gone.
     */
    private var overlaysHidden = false
    /**
     * Index of a child in rlDrawGesture, read through getCanvasViewAt. The value -1 there means no
     * curve canvas.
     */
    @JvmField
    var selectedCanvasIndex = DEFAULT_INDEX
    /**
     * Switched to 1 by onToolsClosed, when the drawing layer is brought to the front.
     */
    var drawGestureMode = 0

    /**
     * Pixels of transparent margin that addStickerBitmap adds on every side of a sticker bitmap.
     */
    private val stickerPadding = 5
    @JvmField
    var selectedTextData = SelectTextData.emptyObject
    /**
     * Gathers the current bgGradient, bgPattern and bgColor, and is handed to each FragTools
     * builder so a rebuilt fragment starts from the current background.
     */
    private var backgroundData = BackgroundSettings.emptyObject


    /**
     * One style record per text item, matched to its view by tag in selectTextByTag. Records are
     * appended and never removed here.
     */
    @JvmField
    var textDataList = ArrayList<SelectTextData>()

    var mCurrentViewDraw: View? = null
    /**
     * When true, the handlers hide btnDone, getCanvasViewAt returns null, showAddTextDialog opens,
     * and shareBitmap saves. When false, the reverse holds.
     */
    @JvmField
    var textEditable = true

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. The result is forwarded to onImagePicked.
     */
    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onImagePicked(this, result)
        }

    override val bindingInflater: (LayoutInflater) -> ActEditingBinding
        get() = ActEditingBinding::inflate

    override fun setupViews() {

        binding.btnDone.animateHide()
        // Both canvas dimensions take the screen width. addStickerBitmap therefore uses the same
        // value for its x and y offsets.
        canvasWidth = resources.displayMetrics.widthPixels
        canvasHeight = resources.displayMetrics.widthPixels
        stickerCanvas = binding.stickerCanvasView
        // The renderer and the callback are attached before any sticker is added, since
        // addStickerBitmap and the sticker handlers reach through surface.renderer.
        stickerCanvas!!.setRenderer(StickerRenderer())
        stickerCanvas!!.setStickerCallBack(this)

        // addTextView ends in selectTextByTag, which already commits a FragTools fragment. The
        // commit at the end of this method replaces that fragment in frg_tools.
        addTextView(intent.getStringExtra("real_txt"), ContextCompat.getColor(this, R.color.colorWhite))

        // Marks every existing child as selected. With only the item just added, selectedTextItem
        // ends as that view.
        for (i in 0 until binding.textContainer.getChildCount()) {
            selectedTextItem = binding.textContainer.getChildAt(i)
            binding.textContainer.getChildAt(i).findViewById<View>(R.id.imageForSelect)
                .setBackgroundResource(R.drawable.select_text_bg)
            var addTextMark: ImageView =
                binding.textContainer.getChildAt(i).findViewById<View>(R.id.addTextMark) as ImageView
            addTextMark.visibility = View.VISIBLE
        }

        binding.btnToolbar.setOnClickListener(ToolbarClickListener(this, 0))
        binding.btnToolbarSecond.setOnClickListener(SecondToolbarClickListener(this, 0))
        binding.btnMenu.setOnClickListener(MenuClickListener(this, 0))
        binding.btnDone.setOnClickListener(ActionClickListener(this, 1))
        // Here autoChange is false, while selectTextByTag passes true. Both commits replace the
        // same container, so whichever runs last decides the fragment on screen.
        val builder = FragTools.Builder()
        builder.tools.clear()
        builder.tools.addAll(EnumSet.allOf(ImageToolCodes::class.java))
        builder.bgData = backgroundData
        builder.textData = selectedTextData
        builder.canvasSize = 1000
        builder.autoChange = false
        val tools = builder.build()

        // Display the fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.frg_tools, tools)
            .commit()
    }

    /**
     * Clears the select flag of an image sticker as soon as it is chosen, and posts a redraw on
     * the main looper so the change shows. Other sticker types are left as they are.
     */
    override fun onStickerSelected(sticker: Sticker) {
        if (sticker is ImageSticker) {
            sticker.setIsSelect(false)
            Handler(Looper.getMainLooper()).post(Runnable { stickerCanvas!!.invalidate() })
        }
    }

    override fun onStickerRemoved(sticker: Sticker) {
    }

    override fun onCanvasReset() {
    }

    override fun onStickerTouchEnd() {
    }

    override fun onStickerMoved() {
    }

    override fun onAddTextRequested() {
    }

    /**
     * Fills the background with the picked gradient. The gradient is drawn into a square bitmap
     * whose side comes from bgImg's size, and the text items' shadow layers and delete buttons are
     * hidden.
     */
    override fun onColorSelected(item: ColorItem) {
        backgroundData.bgGradient = item
        overlaysHidden = true
        hideChildShadows()
        // This blank bitmap only supplies the orientation and the size cap, and its pixels are
        // never used. If bgImg still has zero width or height, createBitmap throws here, outside
        // the try blocks.
        var bitmap = Bitmap.createBitmap(
            binding.bgImg.width,
            binding.bgImg.height,
            Bitmap.Config.ARGB_8888
        )
        val paint = item.getRotatedGradientPaint()!!
        var customgradientBitmap: Bitmap? = null
        val bounds = RectF()
        var drawWidth = 0
        // Landscape uses the width, portrait the height, and a square view its width. Sides above
        // 1500 go through the ImageUtils scale call first. For example, an 800x600 view gives an
        // 800-pixel square, and a 1080x1080 view gives a 1080-pixel square.
        if (bitmap.width > bitmap.height) {
            try {
                var bitmap2 = bitmap
                if (bitmap2.width > 1500) {
                    bitmap2 = ImageUtils.scaleToWidth(bitmap2, 1500)
                }
                drawWidth = bitmap2.width
                val drawHeight: Float = drawWidth * 1f
                // Kotlin indexed assignment calls RectF.set(left, top, right, bottom), so bounds
                // becomes a drawWidth-sided square starting at the origin.
                bounds[0f, 0f, drawHeight] = drawHeight
                customgradientBitmap =
                    Bitmap.createBitmap(drawWidth, drawWidth, Bitmap.Config.ARGB_8888)
                Canvas(customgradientBitmap).drawRect(bounds, paint)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                customgradientBitmap = null
            }
        } else if (bitmap.width < bitmap.height) {
            try {
                var bitmap2 = bitmap
                if (bitmap2.height > 1500) {
                    // For a 1080x1920 view the height exceeds 1500, so the side becomes the height
                    // of whatever scaleToHeight returns.
                    bitmap2 = ImageUtils.scaleToHeight(bitmap2, 1500)
                }
                drawWidth = bitmap2.height
                val drawHeight: Float = drawWidth * 1f
                bounds[0f, 0f, drawHeight] = drawHeight
                customgradientBitmap =
                    Bitmap.createBitmap(drawWidth, drawWidth, Bitmap.Config.ARGB_8888)
                Canvas(customgradientBitmap).drawRect(bounds, paint)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                customgradientBitmap = null
            }
        } else {
            try {
                drawWidth = bitmap.width
                val drawHeight: Float = drawWidth * 1f
                bounds[0f, 0f, drawHeight] = drawHeight
                customgradientBitmap =
                    Bitmap.createBitmap(drawWidth, drawWidth, Bitmap.Config.ARGB_8888)
                Canvas(customgradientBitmap).drawRect(bounds, paint)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                customgradientBitmap = null
            }
        }
        // Any branch that failed leaves the bitmap null, and the !! here then throws. The delete
        // buttons are hidden and tinted with the gradient's first colour.
        binding.bgImg.loadBitmap(customgradientBitmap!!)
        for (i in 0 until binding.textContainer.getChildCount()) {
            val deletBtn = binding.textContainer.getChildAt(i).findViewById<View>(R.id.ivDelete) as ImageView
            deletBtn.animateHide()
            deletBtn.setColorFilter(item.color1)
        }
    }

    /**
     * Handles only TPATTERN. The bitmap is tiled with REPEAT on both axes as the paint shader of
     * both text layers, and scaleType is stored as textPattern. A null image throws at the !!.
     */
    override fun onPatternImageSelected(
        img: Bitmap?,
        scaleType: String,
        toolType: ToolFragType
    ) {
        when (toolType) {
            ToolFragType.TPATTERN -> {
                selectedTextData.textPattern = scaleType;
                val textview = selectedTextItem?.findViewById<OutlinedTextView>(R.id.edtxt);
                val textviewbg =
                    selectedTextItem?.findViewById<OutlinedTextView>(R.id.edtxtbg);

                textview!!.paint.setShader(BitmapShader(img!!, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                textviewbg!!.paint.setShader(BitmapShader(img, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

                textview.invalidate();
                textviewbg.invalidate();
            }

            else -> {}
        }
    }

    /**
     * Uses the pattern file if it is already stored. Otherwise it queues a download and either
     * applies the file at once or waits with a progress dialog. The shadow layers are hidden
     * first, as for gradients.
     */
    override fun onPatternSelected(res: WBRes) {
        overlaysHidden = true
        hideChildShadows()
        val pattern = res as BgImageRes
        backgroundData.bgPattern = pattern
        if (pattern.isAvailableInStorage(this)) {
            setBackgroundImage(pattern)
        } else {
            val workManager = WorkManager.getInstance(this)
            if (!pattern.isAvailableInStorage(this)) {
                val workRequest = OneTimeWorkRequest.Builder(CallbackWorker::class.java)
                    .setInputData(
                        Data.Builder()
                            .putString(
                                "GET_BASE_DIR_PATH",
                                pattern.baseDirPath
                            )
                            .putString(
                                "GET_FILE_URL",
                                pattern.fileUrl
                            )
                            .build()
                    )
                    .addTag("TAG_PATTERN")
                    .build()
                // Unique work under one name with REPLACE, so picking another pattern cancels a
                // pending download and queues the new one.
                workManager.beginUniqueWork(
                    "DownloadSingleImage",
                    ExistingWorkPolicy.REPLACE,
                    workRequest
                ).enqueue()
            }
            // get() blocks the main thread until WorkManager returns the list. Only the first
            // entry tagged "TAG_PATTERN" is checked.
            val outputWorkInfo = workManager.getWorkInfosByTag("TAG_PATTERN")
            Log.d("", "outputWorkInfo=====>>>$outputWorkInfo")
            val listWorkInfo = outputWorkInfo.get()
            if (listWorkInfo[0].state.isFinished) {
                setBackgroundImage(pattern)
            } else {
                // updateCanvas is the method that closes this dialog and redraws the background.
                showProgressDialog()
                CoroutineScope(Dispatchers.IO).launch {
                    loadPatternImage(pattern, this@ActEditing)
                }
            }
        }

    }

    override fun onColorChanged(color: Int, toolType: ToolFragType) {
        // The branches test enum ordinals as numbers. Reordering ToolFragType constants changes
        // which branch runs.
        when (toolType.ordinal) {
            // background color
            0 -> {
                // Unlike a gradient or pattern, a solid colour shows the shadow layers again,
                // through showChildShadows, and also shows the delete buttons.
                backgroundData.bgColor = color
                showChildShadows()
                val bmp = Bitmap.createBitmap(
                    binding.bgImg.width,
                    binding.bgImg.height,
                    Bitmap.Config.ARGB_8888
                )
                // Follows the same orientation and 1500-pixel cap as onColorSelected, but fills
                // the square with a flat colour. A failed branch leaves colorBitmap null, and the
                // !! below then throws.
                var bitmap2 = bmp.copy(Bitmap.Config.ARGB_8888, true)!!
                var colorBitmap: Bitmap? = null
                if (bitmap2.width > bitmap2.height) {
                    try {
                        if (bitmap2.width > 1500) {
                            bitmap2 = ImageUtils.scaleToWidth(bitmap2, 1500)
                        }
                        val width = bitmap2.width
                        val squareBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)
                        Canvas(squareBitmap).drawColor(color)
                        colorBitmap = squareBitmap
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else if (bitmap2.width < bitmap2.height) {
                    try {
                        if (bitmap2.height > 1500) {
                            bitmap2 = ImageUtils.scaleToHeight(bitmap2, 1500)
                        }
                        val height = bitmap2.height
                        val squareBitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888)
                        Canvas(squareBitmap).drawColor(color)
                        colorBitmap = squareBitmap
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val width = bitmap2.width
                        val squareBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)
                        Canvas(squareBitmap).drawColor(color)
                        colorBitmap = squareBitmap
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                binding.bgImg.loadBitmap(colorBitmap!!)
                for (i in 0 until binding.textContainer.getChildCount()) {
                    val deletBtn = binding.textContainer.getChildAt(i).findViewById<View>(R.id.ivDelete) as ImageView
                    deletBtn.animateShow()
                    deletBtn.setColorFilter(color)
                }
            }

            // text color; -200 paints every letter in a shuffled color
            6 -> {
                if (color == -200) {
                    val textview = selectedTextItem?.findViewById<OutlinedTextView>(R.id.edtxt)!!
                    val textviewbg = selectedTextItem?.findViewById<OutlinedTextView>(R.id.edtxtbg)!!
                    val text = textview.text.toString().trim()
                    // The 28 colour strings come from resource ids written as raw numbers. They
                    // are shuffled on every call, so each press gives a new order.
                    val colors = arrayOf(
                        resources.getString(2131820589),
                        resources.getString(2131820600),
                        resources.getString(2131820610),
                        resources.getString(2131820611),
                        resources.getString(2131820612),
                        resources.getString(2131820613),
                        resources.getString(2131820614),
                        resources.getString(2131820615),
                        resources.getString(2131820616),
                        resources.getString(2131820590),
                        resources.getString(2131820591),
                        resources.getString(2131820592),
                        resources.getString(2131820593),
                        resources.getString(2131820594),
                        resources.getString(2131820595),
                        resources.getString(2131820596),
                        resources.getString(2131820597),
                        resources.getString(2131820598),
                        resources.getString(2131820599),
                        resources.getString(2131820601),
                        resources.getString(2131820602),
                        resources.getString(2131820603),
                        resources.getString(2131820604),
                        resources.getString(2131820605),
                        resources.getString(2131820606),
                        resources.getString(2131820607),
                        resources.getString(2131820608),
                        resources.getString(2131820609)
                    )
                    colors.shuffle()
                    val finals = StringBuilder()
                    var colorIndex = 0
                    for (ch in text) {
                        // Wraps at 28, the array length. For "Hi" the HTML is the letter H in the
                        // first shuffled colour followed by i in the second, and a 30-letter text
                        // reuses the first two colours for its last two letters. Characters are
                        // inserted without escaping.
                        if (colorIndex >= 28) {
                            colorIndex = 0
                        }
                        finals.append("<font color='" + colors[colorIndex] + "'>" + ch + "</font>")
                        colorIndex++
                    }
                    val html = finals.toString()
                    val sdk = Build.VERSION.SDK_INT
                    // API 24 and later take the two-argument form with flags 0, and older versions
                    // use the one-argument form. Both layers get the same spans. The method
                    // returns before textColor is stored, so the record keeps its previous colour.
                    textview.text = if (sdk >= 24) Html.fromHtml(html, 0) else Html.fromHtml(html)
                    textviewbg.text = if (sdk >= 24) Html.fromHtml(html, 0) else Html.fromHtml(html)
                    return
                }
                selectedTextData.textColor = color
                val textview = selectedTextItem?.findViewById<OutlinedTextView>(R.id.edtxt)!!
                val textviewbg = selectedTextItem?.findViewById<OutlinedTextView>(R.id.edtxtbg)!!
                // Reassigning the plain string drops colour spans left by the multicolour mode,
                // and the lower layer copies the same text.
                textview.text = textview.text.toString()
                textviewbg.text = textview.text.toString()
                // Clearing the shader stops a pattern or gradient from painting over the solid
                // colour set next.
                textview.paint.shader = null
                textviewbg.paint.shader = null
                textview.setTextColor(color)
                textviewbg.setTextColor(color)
            }

            // border color
            15 -> {
                selectedTextData.borderColor = color
                val textview1 = selectedTextItem?.findViewById<OutlinedTextView>(R.id.edtxt)!!
                val textview2 = selectedTextItem?.findViewById<OutlinedTextView>(R.id.edtxtbg)!!
                // Stroke width is the stored border width divided by 20. For example, a border
                // width of 40 gives a 2-pixel stroke.
                textview1.strokeWidth = selectedTextData.borderWidth / 20f
                textview1.setStrokeColor(selectedTextData.borderColor)
                textview2.strokeWidth = selectedTextData.borderWidth / 20f
                textview2.setStrokeColor(selectedTextData.borderColor)
                textview1.invalidate()
                textview2.invalidate()
            }

            // curved text color
            17 -> {
                // The curve colour is always stored, but it reaches a canvas only when
                // getCanvasViewAt returns one: not while textEditable is true and not at index -1.
                binding.btnDone.animateShow()
                selectedTextData.textCurveColor = color
                val cv = getCanvasViewAt(selectedCanvasIndex)
                if (cv != null) {
                    cv.textPaint.color = color
                    cv.invalidate()
                }
            }
        }
    }

    /**
     * btnDone follows textEditable: hidden while text is editable and shown otherwise. onCancel,
     * onNextStep and selectTextByTag apply the same rule.
     */
    override fun onTextAdded() {
        if (textEditable) {
            binding.btnDone.animateHide()
        } else {
            binding.btnDone.animateShow()
        }
    }

    /**
     * Puts the drawing layer above the other views, sets drawGestureMode to 1, and asks for new
     * text. showAddTextDialog refuses with a toast while textEditable is false.
     */
    override fun onToolsClosed() {
        binding.btnDone.animateShow()
        binding.rlDrawGesture.bringToFront()
        drawGestureMode = 1
        showAddTextDialog()
    }

    /**
     * Ignores any result other than RESULT_OK, and a result without a URI ends the coroutine. The
     * stream is decoded on the main dispatcher. A null decode result makes addStickerBitmap fail
     * inside its own catch, so no sticker is added.
     */
    private fun onImagePicked(
        activity: ActEditing,
        result: ActivityResult
    ) {
        if (result.resultCode == Activity.RESULT_OK) {
            CoroutineScope(Dispatchers.Main).launch {
                val imageUri = result.data?.data ?: return@launch
                try {
                    val bitmap = activity.contentResolver.openInputStream(imageUri)
                        ?.use { BitmapFactory.decodeStream(it) }
                    activity.addStickerBitmap(bitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun openImagePicker() {
        // Although built with ACTION_OPEN_DOCUMENT, the action is reassigned below, so
        // ACTION_GET_CONTENT is what launches. Assigning flags replaces any existing flags, and
        // only one image may be chosen.
        var intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.apply {
            type = "image/*"
            putExtra(
                Intent.EXTRA_ALLOW_MULTIPLE,
                false
            )
            action = Intent.ACTION_GET_CONTENT
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        imagePickerLauncher.launch(intent)
    }

    override fun onStickerEdited() {
    }

    /**
     * Turns off the renderer's selection drawing and redraws 200 ms later. Each ImageSticker is
     * also deselected, with an immediate posted redraw.
     */
    override fun clearStickerSelection() {
        stickerCanvas?.surface?.renderer?.selector?.showSelection = false
        Handler(Looper.getMainLooper()).postDelayed(
            Runnable {
                stickerCanvas!!.invalidate()
            },
            200
        )
        for (sticker in stickerCanvas!!.getStickers()) {
            if (sticker.sticker is ImageSticker) {
                (sticker.sticker as ImageSticker).setIsSelect(false)
                Handler(Looper.getMainLooper()).post(Runnable { stickerCanvas!!.invalidate() })
            }
        }
    }

    /**
     * Recycles the bitmap of the sticker reported by getCurRemoveSticker, then removes the
     * selector's current sticker from the renderer list and clears the selection. When
     * getCurRemoveSticker returns null, only the gc request runs.
     */
    override fun removeSelectedSticker() {
        val currentSticker = stickerCanvas?.getCurRemoveSticker()
        if (currentSticker != null) {
            val bitmap = currentSticker.getBitmap()
            if (!bitmap.isRecycled) bitmap.recycle()
            val canvasView = stickerCanvas
            if (canvasView != null) {
                val renderer = canvasView.surface.renderer
                val selected = renderer.selector.selectedSticker
                if (selected != null) {
                    renderer.stickers.remove(selected)
                    renderer.selector.selectSticker(null)
                }
            }
            Handler(Looper.getMainLooper()).post(Runnable { stickerCanvas!!.invalidate() })
        }
        // Only a request: the runtime decides whether to collect.
        System.gc()
    }

    override fun onCancel() {
        if (textEditable) {
            binding.btnDone.animateHide()
        } else {
            binding.btnDone.animateShow()
        }
    }

    /**
     * Done shares the cancel path, which only updates btnDone.
     */
    override fun onDone() {
        onCancel()
    }

    override fun onNextStep() {
        if (textEditable) {
            binding.btnDone.animateHide()
        } else {
            binding.btnDone.animateShow()
        }
        val intent = Intent(this, ActSticker::class.java)
        intent.putExtra("remove", true)
        // This request code must equal the 4097 checked in onActivityResult, or picked stickers
        // are never added.
        val stickerIndex = 4097
        startActivityForResult(intent, stickerIndex)
    }

    /**
     * Fonts load from assets under "fonts/" followed by the given name. A missing file makes
     * createFromAsset throw, and nothing here catches it. TFONT restyles both text layers, while
     * CFONT restyles the curve canvas when getCanvasViewAt returns one.
     */
    override fun onFontChanged(fontName: String?, toolType: ToolFragType) {
        when (toolType) {
            ToolFragType.TFONT -> {
                selectedTextData.fontFamily = fontName!!;
                val fromAsset = Typeface.createFromAsset(assets, "fonts/$fontName")
                val textview = selectedTextItem?.findViewById<OutlinedTextView>(R.id.edtxt);
                textview!!.typeface = fromAsset
                val textviewbg = selectedTextItem?.findViewById<OutlinedTextView>(R.id.edtxtbg);
                textviewbg!!.typeface = fromAsset
            }

            ToolFragType.CFONT -> {
                binding.btnDone.animateShow()
                selectedTextData.fontCurveFamily = fontName;
                val fromAsset = Typeface.createFromAsset(assets, "fonts/$fontName")
                val cv = getCanvasViewAt(selectedCanvasIndex)
                if (cv != null) {
                    cv.textPaint.typeface = fromAsset;
                    cv.invalidate()
                }
            }

            else -> {}
        }
    }

    override fun onGradientChanged(startColor: String?, endColor: String?, middleColor: String?) {

        // Only the start colour is stored in the record. A null start colour throws at the !!, and
        // any string that Color.parseColor cannot read throws IllegalArgumentException from this
        // method.
        selectedTextData.textGradient = startColor!!;
        val textview = selectedTextItem?.findViewById<OutlinedTextView>(R.id.edtxt)!!;
        val textviewbg = selectedTextItem?.findViewById<OutlinedTextView>(R.id.edtxtbg)!!;

        var customgradient: LinearGradient? = null;
        // An empty middle colour gives a two-stop gradient. Otherwise middleColor becomes the middle
        // stop between startColor and endColor. The gradient runs vertically over one text-size
        // height and clamps beyond it.
        if (middleColor != "") {
            customgradient = LinearGradient(
                0f,
                0f,
                0f,
                textview.getTextSize(),
                intArrayOf(Color.parseColor(startColor), Color.parseColor(middleColor), Color.parseColor(endColor)),
                null,
                Shader.TileMode.CLAMP
            );
            textview.paint.setShader(customgradient);
            textviewbg.paint.setShader(customgradient);

            // postInvalidate queues the redraw through the view's message loop, while invalidate
            // marks the view from the calling UI thread.
            textview.postInvalidate();
            textviewbg.invalidate();

        } else {
            customgradient = LinearGradient(
                0f,
                0f,
                0f,
                textview.getTextSize(),
                Color.parseColor(startColor),
                Color.parseColor(endColor),
                Shader.TileMode.CLAMP
            );
            textview.paint.setShader(customgradient);
            textviewbg.paint.setShader(customgradient);

            textview.invalidate();
            textviewbg.invalidate();
        }
    }

    override fun onOpacityChanged(value: Int, toolType: ToolFragType) {
        // Maps a 0–255 slider value onto view alpha: 255 gives 1.0 and 128 gives about 0.502. The
        // TX and TY branches ignore this and use the raw value as rotation degrees.
        val floatValue = value.toFloat() / 255.0f
        when (toolType) {
            ToolFragType.TOPACITY -> {
                selectedTextData.viewOpacity = value
                selectedTextItem?.findViewById<OutlinedTextView>(R.id.edtxt)?.alpha = floatValue
                selectedTextItem?.findViewById<ConstraintLayout>(R.id.textOutputView)?.alpha =
                    floatValue
            }

            // Shadow opacity changes only the shadow layer. TOPACITY above changes both the text
            // and the shadow layer.
            ToolFragType.TSHADOW -> {
                selectedTextData.textShadowOpacity = value
                selectedTextItem?.findViewById<ConstraintLayout>(R.id.textOutputView)?.alpha =
                    floatValue
            }

            ToolFragType.TX -> {
                selectedTextData.rotationX = value
                selectedTextItem?.rotationX = value.toFloat()
            }

            ToolFragType.TY -> {
                selectedTextData.rotationY = value
                selectedTextItem?.rotationY = value.toFloat()
            }

            else -> {}
        }
    }

    /**
     * The value becomes the curve paint's textSize in pixels, and it is stored even when no canvas
     * is returned.
     */
    override fun onTextSizeChanged(value: Int) {
        binding.btnDone.animateShow()
        selectedTextData.textCurveSize = value
        var cv = getCanvasViewAt(selectedCanvasIndex)
        if (cv != null) {
            cv.textPaint.textSize = value.toFloat()
            cv.invalidate()
        }
    }

    /**
     * Uses the same divide-by-20 rule as the border colour branch. For example, a value of 10
     * gives a 0.5-pixel stroke.
     */
    override fun onBorderWidthChanged(value: Int) {
        selectedTextData.borderWidth = value;
        val textview1 = selectedTextItem?.findViewById<OutlinedTextView>(R.id.edtxt)!!;
        val textview2 = selectedTextItem?.findViewById<OutlinedTextView>(R.id.edtxtbg)!!;
        textview1.strokeWidth = value.toFloat() / 20
        textview1.setStrokeColor(selectedTextData.borderColor)
        textview2.strokeWidth = value.toFloat() / 20
        textview2.setStrokeColor(selectedTextData.borderColor)
        textview1.invalidate()
        textview2.invalidate()
        selectedTextItem?.invalidate()
    }

    /**
     * The flag is always stored. Visibility changes only when no gradient or pattern has hidden
     * the overlays, and showChildShadows reads this flag later.
     */
    override fun onShadowToggled(check: Boolean) {
        selectedTextData.textShadow = check
        if (!overlaysHidden) {
            if (check) {
                showChildShadows()
            } else {
                hideChildShadows()
            }
        }
    }

    /**
     * In this dialog the apply icon uses CancelTextClickListener and the done button uses
     * AddTextClickListener. A failure while building it sets textEditable back to true.
     */
    override fun showAddTextDialog() {
        if (!textEditable) {
            showToast(getString(R.string.lbl_drawaing_text_warn))
            return
        }
        try {
            val dialog = Dialog(this)
            // The no-title feature has to be requested before setContentView, and the
            // transparent background lets the layout draw its own frame.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.dialouge_textview)
            val editText = dialog.findViewById<View>(R.id.edtTextInput) as EditText
            editText.requestFocus()
            editText.showKeyboard()
            val imgApply = dialog.findViewById<View>(R.id.imgApplyText) as ImageView
            imgApply.setOnClickListener(CancelTextClickListener(this, editText, dialog))
            val btnDone = dialog.findViewById<View>(R.id.btnDone) as Button
            btnDone.setOnClickListener(AddTextClickListener(editText, this, dialog))
            dialog.show()
        } catch (e: Exception) {
            textEditable = true
            e.printStackTrace()
        }
    }


    /**
     * Runs only for the ActSticker request code with data. Each picked sticker is either added
     * from its stored file or waited on, and its pick count is updated.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && requestCode == 4097) {
            for (pos in StickerSwap.StickerList) {
                if (pos != null) {
                    if (pos.isAvailableInStorage(this)) {
                        addStickerBitmap(pos.getLocalImageBitmap(this))
                    } else {
                        val workManager = WorkManager.getInstance(this)
                        val outputWorkInfo = workManager.getWorkInfosByTag("TAG_OUTPUT")
                        // get() waits on this thread for the list. The sticker is treated as
                        // downloaded once every work tagged "TAG_OUTPUT" has ended.
                        val listWorkInfo = outputWorkInfo.get()
                        // all is true for an empty list, so when no work is tagged "TAG_OUTPUT",
                        // the file is read at once.
                        if (listWorkInfo.all { it.state.isFinished }) {
                            addStickerBitmap(pos.getLocalImageBitmap(this))
                        } else {
                            showProgressDialog()
                            // Each pending sticker starts its own polling coroutine and progress
                            // dialog. The loop re-queries every 200 ms on the IO dispatcher, and
                            // the bitmap is added back on Main.
                            CoroutineScope(Dispatchers.IO).launch {
                                // waits for the queued downloads before reading the file
                                while (workManager.getWorkInfosByTag("TAG_OUTPUT").get().any { !it.state.isFinished }) {
                                    delay(200)
                                }
                                val bitmap = pos.getLocalImageBitmap(this@ActEditing)
                                withContext(Dispatchers.Main) {
                                    dismissProgressDialog()
                                    addStickerBitmap(bitmap)
                                }
                            }
                        }
                    }
                }
                // counts how often each sticker has been picked
                StickerHistory.context = applicationContext
                if (StickerHistory.instance == null) {
                    StickerHistory.instance = StickerHistory()
                }
                val history = StickerHistory.instance!!
                val map = HashMap<String, Any?>()
                map["name"] = pos.getName()
                map["iconPath"] = pos.getIconFileName()
                map["imagePath"] = pos.getImageFileName()
                map["locationType"] = pos.getIconType().name
                // The key is the JSON of name, icon path, image path and location type, so the
                // same sticker always maps to one entry. Counts are stored as strings: a missing
                // key becomes "1", and "3" becomes "4".
                val key = JSONObject(map).toString()
                val count = history.records.get(key)
                if (count == null) {
                    history.records.put(key, "1")
                } else {
                    history.records.put(key, "" + (count.toInt() + 1))
                }
            }
            // Clearing the shared list keeps a later result from adding the same stickers again.
            StickerSwap.StickerList = null
        }
    }

    /**
     * Adds a margin of stickerPadding on every side and copies the image in. For example, a 100x80
     * image becomes 110x90 with the original at offset (5, 5). Any failure, including a null
     * bitmap, is caught and no sticker is added.
     */
    fun addStickerBitmap(bitmap: Bitmap?) {
        try {
            val sticker = Sticker(canvasWidth)
            val bitmap2 = Bitmap.createBitmap(
                stickerPadding * 2 + bitmap!!.width,
                stickerPadding * 2 + bitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap2)
            // Anti-aliasing and bitmap filtering are switched on for this canvas, so the copied
            // image is drawn smoothly.
            canvas.drawFilter =
                PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

            canvas.drawBitmap(
                bitmap,
                stickerPadding.toFloat(),
                stickerPadding.toFloat(),
                null
            )
            if (bitmap.isRecycled) {
                bitmap.recycle()
            }
            sticker.setBitmap(bitmap2)
            // Small screens target a third of the canvas width and others a fifth. With
            // canvasWidth 1080 and a reported sticker width of 120, zoom is 3.0 or 1.8.
            var zoom = if (DeviceUtils.isSmallScreen(this)) {
                canvasWidth / 3.0f / sticker.getWidth()
            } else {
                canvasWidth / 5.0f / sticker.getWidth()
            }
            val matrix = Matrix()
            val translateMatrix = Matrix()
            val scaleMatrix = Matrix()
            scaleMatrix.postScale(zoom, zoom)
            // The offset is a fifth of each dimension on small screens and a third otherwise. With
            // both dimensions at 1080, that gives (216, 216) or (360, 360).
            if (DeviceUtils.isSmallScreen(this)) {
                translateMatrix.postTranslate(canvasWidth / 5.0f, canvasHeight / 5.0f)
            } else {
                translateMatrix.postTranslate(canvasWidth / 3.0f, canvasHeight / 3.0f)
            }
            // An identity matrix is passed together with separate translate and scale matrices for
            // the canvas to combine.
            stickerCanvas?.addSticker(sticker, matrix, translateMatrix, scaleMatrix)
            if (stickerCanvas == null || stickerCanvas!!.visibility != View.VISIBLE) {
                stickerCanvas?.visibility = View.VISIBLE
            }
            val renderer = stickerCanvas?.surface?.renderer
            if (renderer != null) {
                // The renderer is marked for a full redraw before the posted invalidate, so the
                // new sticker is drawn.
                renderer.needsRedraw = true
            }
            Handler(Looper.getMainLooper()).post(Runnable { stickerCanvas!!.invalidate() })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the shadow layer of every text item without touching overlaysHidden, which the callers
     * set themselves.
     */
    private fun hideChildShadows() {
        for (i in 0 until binding.textContainer.getChildCount()) {
            binding.textContainer.getChildAt(i).findViewById<View>(R.id.textOutputView).visibility =
                View.GONE
        }
    }

    /**
     * Clears overlaysHidden, then shows every item's shadow layer only when the selected record's
     * textShadow is true. When it is false, layers hidden earlier stay hidden.
     */
    private fun showChildShadows() {
        overlaysHidden = false
        for (i in 0 until binding.textContainer.getChildCount()) {
            if (selectedTextData.textShadow) {
                binding.textContainer.getChildAt(i).findViewById<View>(R.id.textOutputView).visibility =
                    View.VISIBLE
            }
        }
    }

    fun getCanvasViewAt(index: Int): CanvasViewDraw? {
        // Returns null while text is editable or when the index is -1. Otherwise the child of
        // rlDrawGesture at that index is cast to CanvasViewDraw.
        return if (index == -1 || textEditable) {
            null
        } else {
            binding.rlDrawGesture.getChildAt(index) as CanvasViewDraw
        }
    }

    companion object {

        /**
         * Starting value of selectedCanvasIndex, the first child of rlDrawGesture.
         */
        const val DEFAULT_INDEX = 0
    }

    // Closes the wait dialog of a pattern download and redraws the background.
    fun updateCanvas() {
        dismissProgressDialog()
        binding.bgImg.invalidate()
    }

    /**
     * Reads the stored pattern file. On failure the trace is printed and the current background
     * stays.
     */
    private fun setBackgroundImage(res: BgImageRes) {
        try {
            val bitmap = res.getLocalImageBitmap(this)
            binding.bgImg.setImageBitmap(bitmap)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun addTextView(text: String?, color: Int) {

        // The view is inflated without a parent, so its layout params are set explicitly below.
        val view = layoutInflater.inflate(R.layout.addtext_item, null, false)

        val textOutput = view.findViewById<View>(R.id.edtxt) as TextView
        val textOutputBG = view.findViewById<View>(R.id.edtxtbg) as TextView


        val addTextMark = view.findViewById<View>(R.id.addTextMark) as ImageView
        val ivDelete = view.findViewById<View>(R.id.ivDelete) as ImageView
        val textOutputView = view.findViewById<View>(R.id.textOutputView) as ConstraintLayout

        // A new item's shadow layer follows the current overlaysHidden state, and its delete icon
        // is tinted only when the layer is shown.
        if (overlaysHidden) {
            textOutputView.visibility = View.GONE
        } else {
            textOutputView.visibility = View.VISIBLE
            ivDelete.setColorFilter(color)
        }
        addTextMark.setOnClickListener(ViewRemovalClickListener(this, view, 0))

        textOutput.text = text
        textOutputBG.text = text
        // The tag is the clock in tenths of a second; for example, 12345 ms gives "123". Two items
        // added within the same 100 ms share a tag, and selectTextByTag then highlights both and
        // takes the first matching record.
        view.tag = "" + (System.currentTimeMillis() / 100)
        view.setOnTouchListener(TextTouchListener(this, view.tag.toString()))
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Only the first item is centred. Later items keep FrameLayout's default placement.
        if (binding.textContainer.getChildCount() == 0) {
            layoutParams.gravity = Gravity.CENTER
        }
        view.layoutParams = layoutParams
        binding.textContainer.addView(view)
        // The record gets the view's tag and text, joins textDataList, and becomes
        // selectedTextData before selectTextByTag looks it up by tag.
        val selectTextData: SelectTextData = SelectTextData.emptyObject
        selectTextData.tag = view.tag.toString();
        selectTextData.text = text!!;

        textDataList.add(selectTextData);
        selectedTextData = selectTextData
        selectTextByTag(view.tag.toString())
    }

    /**
     * Highlights the view with the given tag and clears the highlight on every other item. It then
     * makes the matching record current and rebuilds the tool fragment with autoChange true. If no
     * record has the tag, the find result's !! throws.
     */
    fun selectTextByTag(tag: String) {

        for (i in 0 until binding.textContainer.getChildCount()) {
            if (binding.textContainer.getChildAt(i).tag == tag) {
                selectedTextData = textDataList.find { data -> data.tag == tag }!!
                selectedTextItem = binding.textContainer.getChildAt(i)
                binding.textContainer.getChildAt(i).findViewById<View>(R.id.imageForSelect)
                    .setBackgroundResource(R.drawable.select_text_bg)
                var addTextMark: ImageView =
                    binding.textContainer.getChildAt(i).findViewById<View>(R.id.addTextMark) as ImageView
                addTextMark.visibility = View.VISIBLE
            } else {
                binding.textContainer.getChildAt(i).findViewById<View>(R.id.imageForSelect).background = null
                var addTextMark: ImageView =
                    binding.textContainer.getChildAt(i).findViewById<View>(R.id.addTextMark) as ImageView
                addTextMark.visibility = View.INVISIBLE

            }
        }
        Log.d("", "selectedData----------" + selectedTextData);

        val builder = FragTools.Builder()
        builder.tools.clear()
        builder.tools.addAll(EnumSet.allOf(ImageToolCodes::class.java))
        builder.bgData = backgroundData
        builder.textData = selectedTextData
        builder.canvasSize = 1000
        builder.autoChange = true
        val tools = builder.build()

        // Display the fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.frg_tools, tools)
            .commit()
        if (textEditable) {
            binding.btnDone.animateHide()
        } else {
            binding.btnDone.animateShow()
        }
    }

    /**
     * Works only while textEditable is true; otherwise a toast asks the user to draw first. The
     * bitmap is saved as JPEG, and a null URI from the save ends the method quietly.
     */
    fun shareBitmap(bitmap: Bitmap?) {
        try {
            if (textEditable) {
                val localUri = ImageUtils.saveBitmap(
                    this,
                    Bitmap.CompressFormat.JPEG,
                    bitmap!!,
                    -1,
                    System.currentTimeMillis()
                )
                if (localUri != null) {
                    // normalizeScheme lower-cases the URI scheme before it is passed to ActShare
                    // with read permission granted.
                    val prepareUri = localUri.normalizeScheme()
                    val share = Intent(this, ActShare::class.java)
                    share.data = prepareUri
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ShareIntentHelper.instance.openActivity(this, share)
                }
            } else {
                showToast(getString(R.string.lbl_draw_first))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Unlike showAddTextDialog, this dialog has no textEditable check and does not null-check the
     * window. Its apply icon uses HideKeyboardDismissListener and its done button uses
     * CancelTextClickListener. Failures are only printed, and textEditable is left unchanged.
     */
    override fun showTextInputDialog() {
        try {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.dialouge_textview)

            val editText = dialog.findViewById<View>(R.id.edtTextInput) as EditText
            editText.requestFocus()
            editText.showKeyboard()

            val imgApply = dialog.findViewById<View>(R.id.imgApplyText) as ImageView
            imgApply.setOnClickListener(HideKeyboardDismissListener(editText, dialog))

            val btnDone = dialog.findViewById<View>(R.id.btnDone) as Button
            btnDone.setOnClickListener(CancelTextClickListener(this, editText, dialog))

            // Show the dialog
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
