/*
 * Records a stroke only while both startDraw and locked are true. ACTION_DOWN starts a new path
 * and switches text drawing on, each ACTION_MOVE extends the path, and every handled event
 * invalidates the view. onDraw then lays textDraw along the path with textPaint. The setters only
 * store values, so a change made through them shows on the next draw.
 */
package mws.photography.stylishnamemaker.myUtils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View

/**
 * Draws a text along a path; while locked (being drawn) a finger stroke redraws the path.
 */
class CanvasViewDraw(context: Context) : View(context) {

    interface CanvasViewDrawListener {
        fun onAddTextRequested()
    }

    @JvmField
    var curveMode = true
    @JvmField
    val path = Path()
    @JvmField
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 50f }

    private var startDraw = false
    private var locked = false
    private var textInput = false
    private var textDraw = ""

    fun setStartDraw(startDraw: Boolean) {
        this.startDraw = startDraw
    }

    fun setmLocker(locker: Boolean) {
        locked = locker
    }

    fun setTextInput(textInput: Boolean) {
        this.textInput = textInput
    }

    fun setTextDraw(text: String) {
        textDraw = text
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (textInput) {
            // Zero offsets put the start of the text at the start of the path, sitting on the
            // stroke.
            canvas.drawTextOnPath(textDraw, path, 0f, 0f, textPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Once drawing has ended the view lets touches through to the views below.
        if (!startDraw || !locked) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // reset drops the previous stroke, so each touch-down replaces the curve instead
                // of adding to it.
                path.reset()
                path.moveTo(event.x, event.y)
                // Turns text drawing on even if setTextInput(false) was called earlier.
                textInput = true
            }
            // Joins move samples with straight segments, so a fast stroke becomes a coarse
            // polyline.
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
        }
        invalidate()
        // Returning true keeps this view receiving the later events of the stroke.
        return true
    }
}
