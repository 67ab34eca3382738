/*
 * Passes a chosen gradient color item on to the fragment's tool listener, if one is set.
 */
package app.adjust.listeners

import app.editor.GradientAdapter.ColorSelectListener
import mws.photography.stylishnamemaker.views.fragments.ColorItem
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool

class ColorItemListener(private val fragment: FragAdjustTool) : ColorSelectListener {

    override fun onColorSelected(item: ColorItem?) {
        // A null item throws NullPointerException here rather than reaching the listener.
        fragment.toolListener?.onColorSelected(item!!)
    }
}
