package app.adjust.listeners

import tools.PatternSelectListener
import mws.photography.stylishnamemaker.resource.WBRes
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool

class WBResListener(private val fragment: FragAdjustTool) : PatternSelectListener{

    override fun onWBResSelected(wbRes: WBRes?) {

        // Unlike most listeners here, a null wbRes is passed on unchecked.
        fragment.toolListener?.applyPatternRes(wbRes)

    }
}
