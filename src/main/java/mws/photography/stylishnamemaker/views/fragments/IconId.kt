package mws.photography.stylishnamemaker.views.fragments

/**
 * The tool buttons' icons; getIcon hands the button's icon to the action it runs.
 */
enum class IconId {
    typ_fonts,
    typ_color,
    typ_size,
    typ_style,
    typ_border,
    typ_rotation,
    typ_align,
    nav_button_continue_icon,
    nav_button_complete_icon
}

fun getIcon(icon: IconId, action: (IconId) -> Unit) = action(icon)
