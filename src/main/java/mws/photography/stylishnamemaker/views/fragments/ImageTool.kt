/*
 * Describes one tool tab by its label, drawable id and code. It is Parcelable: name, icon and code
 * name are written in that order, and the Parcel constructor reads them back in the same order.
 * Two getters map a code to its active or inactive drawable.
 */
package mws.photography.stylishnamemaker.views.fragments

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import mws.photography.stylishnamemaker.R

@Keep
data class ImageTool(
    var name: String?,
     var icon: Int,
    var toolCode: ImageToolCodes?
) : Parcelable {
    /**
     * A null name comes back as an empty string. The code is rebuilt with valueOf, which throws
     * for a name not in ImageToolCodes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString()?.let { ImageToolCodes.valueOf(it) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(icon)
        parcel.writeString(toolCode?.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Falls back to icon when toolCode is null.
     */
    fun getImageToolIconActive(): Int {
        return when (toolCode) {
            ImageToolCodes.BACKGROUND -> R.drawable.se_iv_background_ac
            ImageToolCodes.STICKER -> R.drawable.se_iv_sticker_ac
            ImageToolCodes.TEXT ->R.drawable.se_iv_text_ac
            ImageToolCodes.CURVE ->R.drawable.se_iv_font_ac
            else -> icon
        }
    }

    fun getImageToolIconInActive(): Int {
        return when (toolCode) {
            ImageToolCodes.BACKGROUND -> R.drawable.se_iv_background_non
            ImageToolCodes.STICKER -> R.drawable.se_iv_sticker_non
            ImageToolCodes.TEXT -> R.drawable.se_iv_text_non
            ImageToolCodes.CURVE -> R.drawable.se_iv_font_non
            else -> icon
        }
    }

    companion object CREATOR : Parcelable.Creator<ImageTool> {
        override fun createFromParcel(parcel: Parcel): ImageTool {
            return ImageTool(parcel)
        }

        override fun newArray(size: Int): Array<ImageTool?> {
            return arrayOfNulls(size)
        }
    }

}
