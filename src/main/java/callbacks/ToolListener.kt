/*
 * Gathers the callbacks the editor's tool panels make, so each panel reaches the editing screen
 * through one interface. The members up to openImagePicker are abstract and must be implemented.
 * The later ones have empty default bodies, so a call to them does nothing unless overridden.
 */
package callbacks

import android.graphics.Bitmap
import mws.photography.stylishnamemaker.resource.WBRes
import mws.photography.stylishnamemaker.views.fragments.ColorItem
import mws.photography.stylishnamemaker.views.fragments.ToolFragType

/**
 * What the editor's tool panels report to the editing screen (ActEditing implements it).
 */
interface ToolListener {
    /**
     * toolType tells the receiver which panel the value belongs to.
     */
    fun onColorChanged(color: Int, toolType: ToolFragType)
    fun onColorSelected(item: ColorItem)
    fun onFontChanged(fontName: String?, toolType: ToolFragType)
    fun onPatternImageSelected(img: Bitmap?, scaleType: String, toolType: ToolFragType)
    fun onPatternSelected(res: WBRes)
    fun onGradientChanged(startColor: String?, endColor: String?, middleColor: String?)
    fun onOpacityChanged(value: Int, toolType: ToolFragType)
    fun onTextSizeChanged(value: Int)
    fun onBorderWidthChanged(value: Int)
    fun onShadowToggled(check: Boolean)
    fun showAddTextDialog()
    fun showTextInputDialog()
    fun openImagePicker()

    // Panels report these; the editor has nothing to do for them.
    fun onBackgroundToolClosed() {}
    fun onToolClosed() {}
    fun onTextDrawClosed() {}
    fun loadFontActivity(icon: Any?) {}
    fun openTextColorTool(icon: Any?) {}
    fun openToolBar(icon: Any?) {}
    fun loadTextStylesActivity(icon: Any?) {}
    fun showBorderTool(icon: Any?) {}
    fun showRotationTool(icon: Any?) {}
    fun loadAlignActivity(icon: Any?) {}
}
