/*
 * Holds one text item's content, font, colour, shadow, border, rotation, opacity and curve
 * settings as a mutable data class.
 */
package mws.photography.stylishnamemaker.resource.res

import androidx.annotation.Keep

@Keep
data class SelectTextData(
    var tag: String,
    var text: String,
    var fontFamily: String,

    var textColor: Int,
    var textGradient: String,
    var textPattern: String,
    var textShadow : Boolean,
    var textShadowOpacity : Int,
    var borderColor : Int,
    var borderWidth : Int,
    var rotationX : Int,
    var rotationY : Int,
    var viewOpacity : Int,
    var fontGradient : Int,
    var fontPattern : Boolean,
    var fontCurveFamily : String?,
    var textCurveColor : Int?,
    var textCurveSize : Int?,
    ) {
    companion object {
        /**
         * A getter, so each access builds a new instance; changing one does not alter later
         * defaults. Text is "Test", shadow on, opacities 255, curve size 50.
         */
        val emptyObject get() = SelectTextData("", "Test", "", 0, "","",true,255, 0,0,0,0,255,0, false,"",0,50)
    }

}
