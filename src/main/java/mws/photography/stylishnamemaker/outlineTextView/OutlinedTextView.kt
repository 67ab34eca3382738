package mws.photography.stylishnamemaker.outlineTextView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that draws an outline of strokeWidth in the stroke colour under its text.
 */
class OutlinedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var strokeWidth = 0f
    private var strokeColor = Color.TRANSPARENT
    private var drawingStroke = false

    fun setStrokeColor(color: Int) {
        strokeColor = color
    }

    override fun invalidate() {
        // Switching the colour for the stroke pass must not schedule another draw.
        if (!drawingStroke) super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (strokeWidth > 0f) {
            drawingStroke = true
            val textColor = currentTextColor
            val shader = paint.shader
            paint.shader = null
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            setTextColor(strokeColor)
            super.onDraw(canvas)
            paint.style = Paint.Style.FILL
            paint.shader = shader
            setTextColor(textColor)
            drawingStroke = false
        }
        super.onDraw(canvas)
    }
}
