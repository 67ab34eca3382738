/*
 * Forwards a picked color to the fragment's tool listener tagged COLOR; the other color listeners
 * send the same call with CCOLOR or TCOLOR.
 */
package app.adjust.listeners

import app.editor.ColorAdapter.ColorSelectionListener
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool
import mws.photography.stylishnamemaker.views.fragments.ToolFragType

class ColorListener(private val fragment: FragAdjustTool) : ColorSelectionListener {

    override fun onColorSelected(color: Int) {

        fragment.toolListener?.onColorChanged(color ,ToolFragType.COLOR)

    }
}
