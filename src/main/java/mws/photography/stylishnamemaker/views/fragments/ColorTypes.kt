/*
 * Kinds of colour entry; only COLOR and GRADIENT let ColorItem hide the icon.
 */
package mws.photography.stylishnamemaker.views.fragments

enum class ColorTypes {
    COLOR,
    NONE,
    PICKER,
    HEX,
    GRADIENT
}
