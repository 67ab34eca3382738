/*
 * Forwards a chosen font name to the fragment's tool listener tagged CFONT, unlike the TFONT tag
 * sent by TextFontListener.
 */
package app.adjust.listeners

import app.editor.TextListAdapter.TextSelectListener
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool
import mws.photography.stylishnamemaker.views.fragments.ToolFragType

class CustomFontListener(private val fragment: FragAdjustTool) : TextSelectListener {

    override fun onFontSelected(fontName: String?) {
        // A null font name throws NullPointerException.
        fragment.toolListener?.onFontChanged(fontName!! ,ToolFragType.CFONT)
    }
}
