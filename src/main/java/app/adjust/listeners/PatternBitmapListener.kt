/*
 * Forwards a selected pattern bitmap and its resource id to the fragment's tool listener, tagged
 * TPATTERN.
 */
package app.adjust.listeners

import android.graphics.Bitmap
import app.editor.ShaderAdapter.ShaderSelectListener
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool
import mws.photography.stylishnamemaker.views.fragments.ToolFragType

class PatternBitmapListener(private val fragment: FragAdjustTool) : ShaderSelectListener {

    override fun onImageSelected(bitmap: Bitmap?, resId: String?) {


        // Both arguments must be non-null; either null throws NullPointerException before the
        // listener is called.
        fragment.toolListener?.onPatternImageSelected(bitmap!! ,resId!!, ToolFragType.TPATTERN)

    }
}
