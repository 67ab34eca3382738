/*
 * Passes a selected pattern resource to the fragment's tool listener, dropping the list position
 * the adapter also supplies.
 */
package app.adjust.listeners

import callbacks.PatternSelectListener
import mws.photography.stylishnamemaker.resource.WBRes
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool

class WBResListener(private val fragment: FragAdjustTool) : PatternSelectListener{

    override fun onPatternSelected(position: Int, wbRes: WBRes) {

        fragment.toolListener?.onPatternSelected(wbRes)

    }
}
