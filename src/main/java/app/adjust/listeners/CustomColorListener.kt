/*
 * Forwards a picked color to the fragment's tool listener tagged CCOLOR; nothing is sent while the
 * fragment has no tool listener.
 */
package app.adjust.listeners

import app.editor.ColorAdapter.ColorSelectionListener
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool
import mws.photography.stylishnamemaker.views.fragments.ToolFragType

class CustomColorListener(private val fragment: FragAdjustTool) : ColorSelectionListener {

    override fun onColorSelected(color: Int) {
        fragment.toolListener?.onColorChanged(color ,ToolFragType.CCOLOR)

    }
}
