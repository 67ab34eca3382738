/*
 * Forwards a picked text color to the fragment's tool listener tagged TCOLOR, the same call
 * ColorListener makes with COLOR.
 */
package app.adjust.listeners

import app.editor.ColorAdapter.ColorSelectionListener
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool
import mws.photography.stylishnamemaker.views.fragments.ToolFragType

class TextColorListener(private val fragment: FragAdjustTool) : ColorSelectionListener{

    override fun onColorSelected(color: Int) {
        fragment.toolListener?.onColorChanged(color , ToolFragType.TCOLOR)
    }
}
