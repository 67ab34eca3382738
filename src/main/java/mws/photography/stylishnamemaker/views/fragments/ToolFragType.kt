/*
 * Enumerates kinds of tool fragment as plain constants with no data or behavior.
 */
package mws.photography.stylishnamemaker.views.fragments

enum class ToolFragType {
    COLOR,
    GRADIENT,
    PATTERN,
    STICKER,
    TEXT,
    TFONT,
    TCOLOR,
    TSHADOW,
    TBORDER,
    TGRADIENT,
    TPATTERN,
    TOPACITY,
    TX,
    TY,
    TTHREED,
    BCOLOR,
    CFONT,
    CCOLOR,
    CSIZE,

}
