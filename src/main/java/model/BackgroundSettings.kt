package model

import mws.photography.stylishnamemaker.resource.res.BgImageRes
import mws.photography.stylishnamemaker.views.fragments.ColorItem

/**
 * The editor background's current colour, gradient and pattern.
 */
class BackgroundSettings(
    var bgColor: Int? = null,
    var bgGradient: ColorItem? = null,
    var bgPattern: BgImageRes? = null
) {
    companion object {
        // A new, empty settings object on every read.
        val emptyObject get() = BackgroundSettings()
    }
}
