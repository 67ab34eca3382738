/*
 * Identifies the four tools. ImageTool stores these by name, so renaming a constant breaks reading
 * it back from a Parcel.
 */
package mws.photography.stylishnamemaker.views.fragments

enum class ImageToolCodes {
    BACKGROUND,
    STICKER,
    CURVE,
    TEXT,
}
