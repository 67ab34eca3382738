/*
 * Relays title, subtitle and icon text from the option list to the fragment's tool listener, if
 * one is set.
 */
package app.adjust.listeners

import app.editor.OptionListAdapter.OptionSelectListener
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool

class AdjustTextsListener(private val fragment: FragAdjustTool) : OptionSelectListener{

    override fun onTextsChanged(title: String?, subtitle: String?, icon: String?) {
        // A null argument throws NullPointerException before the listener is reached.
        fragment.toolListener?.onGradientChanged(title!!, subtitle!!, icon!!)
    }
}
