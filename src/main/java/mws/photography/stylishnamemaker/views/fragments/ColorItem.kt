/*
 * Serializable colour entry holding either a colour code string or two ints for a two-colour
 * gradient, with drawing objects built lazily and cached. Gradient paints are cached per angle in
 * a transient map that readObject recreates empty. getRotatedGradientPaint steps the angle through
 * 0, 90, 180 and 270. toColorInt parses the code string.
 */
package mws.photography.stylishnamemaker.views.fragments

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import androidx.annotation.Keep
import mws.photography.stylishnamemaker.views.fragments.ColorTypes.COLOR
import mws.photography.stylishnamemaker.views.fragments.ColorTypes.GRADIENT
import java.io.Serializable
import java.util.HashMap

@Keep
class ColorItem : Serializable {

    var colorCode: String = ""
    var type: ColorTypes = COLOR

    constructor(colorCode: String?, type: ColorTypes = COLOR) {
        this.colorCode = colorCode!!
        this.type = type
    }

    /**
     * The height becomes the side length of the gradient square, and the drawable and the 0 degree
     * paint are built and cached at once.
     */
    constructor(color1: Int?, color2: Int?, height: Int?, type: ColorTypes = COLOR) {
        this.color1 = color1!!
        this.color2 = color2!!
        length = height!!.toFloat()
        this.type = type
        getDrawable()
        getGradientPaint(0)
    }

    var color1: Int = 0
    var color2: Int = 0


    /**
     * Angle that the next getRotatedGradientPaint call returns a paint for.
     */
    private var degree = 0
    private var length: Float = 0f
    // Not serializable: left out of the stream and built again on use.
    @Transient
    internal var drawable: GradientDrawable? = null
    @Transient
    private var paintMap = HashMap<Int, Paint?>()
    private var showIcon = false

    // Only solid and gradient colours honour the flag; other types always show the icon
    val isShowIcon: Boolean
        get() {
            return when (type) {
                COLOR -> showIcon
                GRADIENT -> showIcon
                else -> true
            }
        }

    fun setShowIcon(showIcon: Boolean) {
        this.showIcon = showIcon
    }

    fun getDrawable(): GradientDrawable {
        if (drawable == null) {
            // color1 is drawn at the top and color2 at the bottom. The result is cached, so later
            // changes to color1 or color2 do not reach it.
            val shape = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color1, color2))
            shape.cornerRadius = 5f
            this.drawable = shape
        }
        return this.drawable!!
    }

    private fun getGradientPaint(degree: Int): Paint? {
        if (!paintMap.containsKey(degree)) {
            val paint = Paint()
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL

            val gradient: Shader?
            when (degree) {
                // Each angle picks a line across a square of side length; with length 100, 90 runs
                // from (50,100) up to (50,0), and any angle other than 90, 180 or 270 runs left to
                // right.
                90 -> gradient = LinearGradient(length / 2, length, length / 2, 0f, color1, color2, Shader.TileMode.MIRROR)
                180 -> gradient = LinearGradient(length, length / 2, 0f, length / 2, color1, color2, Shader.TileMode.MIRROR)

                270 -> gradient = LinearGradient(length / 2, 0f, length / 2, length, color1, color2, Shader.TileMode.MIRROR)

                else -> gradient = LinearGradient(0f, length / 2, length, length / 2, color1, color2, Shader.TileMode.MIRROR)

            }
            paint.shader = gradient
            paintMap[degree] = paint
        }
        return paintMap[degree]
    }

    // Returns the paint for the current angle, then turns the angle by 90 degrees
    fun getRotatedGradientPaint(): Paint? {
        if (!paintMap.containsKey(this.degree)) {
            paintMap[degree] = getGradientPaint(this.degree)
        }
        val paint = paintMap[degree]
        // With degree 270 the 270 paint is returned and degree resets to 0, so calls cycle 0, 90,
        // 180, 270, 0.
        if (this.degree >= 270) {
            this.degree = 0
        } else {
            this.degree += 90
        }
        return paint
    }

    /**
     * Java serialization hook: transient fields come back null, so paintMap is recreated here so
     * that containsKey does not fail, while getDrawable rebuilds drawable on first use.
     */
    private fun readObject(input: java.io.ObjectInputStream) {
        input.defaultReadObject()
        paintMap = HashMap()
    }

    fun toColorInt(): Int {
        // Stays -1, which is opaque white as an ARGB int, when parsing throws one of the caught
        // exceptions, such as an unknown colour name or a code of the wrong length.
        var color = -1
        try {
            color = Color.parseColor(colorCode)
        } catch (ignored: NumberFormatException) {
        } catch (ignored: IllegalArgumentException) {
        } catch (ignored: StringIndexOutOfBoundsException) {
        } catch (ignored: NullPointerException) {
        }

        return color
    }
}
