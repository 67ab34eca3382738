package app.adjust.listeners

import app.editor.OptionListAdapter.OptionSelectListener
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool

class AdjustTextsListener(private val fragment: FragAdjustTool) : OptionSelectListener{

    override fun onTextsChanged(text1: String?, text2: String?, text3: String?) {
        // Any null text throws, but only while the fragment has a tool listener.
        fragment.toolListener?.onGradientChanged(text1!! ,text2!! ,text3!!)
    }
}
