package mws.photography.stylishnamemaker.views.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import mws.photography.stylishnamemaker.views.fragments.TextEditCallback
import listeners.ToolListener
import mws.photography.stylishnamemaker.databinding.FragTextDrawBinding
import mws.photography.stylishnamemaker.myUtils.animateHide
import mws.photography.stylishnamemaker.myUtils.animateShow
import mws.photography.stylishnamemaker.resource.res.SelectTextData
import mws.photography.stylishnamemaker.views.base.FragBaseWithListener

class FragTextDraw : FragBaseWithListener<ToolListener, FragTextDrawBinding>() {

    var selectedText = SelectTextData.emptyObject

    private var textEditCallback = object : TextEditCallback {

        override fun onTextSelected() {
            setToolVisibility(true)
        }

        override fun onTextEdited() {
            setToolVisibility(true)
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragTextDrawBinding
        get() = FragTextDrawBinding::inflate

    override fun setupViews() {

        // Each tool passes its IconId to getIcon, and the listener call runs inside getIcon's
        // callback. This screen offers only font, size, colour and style.
        binding.btnFont.setOnClickListener { getIcon(IconId.typ_fonts) { listener.loadFontActivity(it) } }
        binding.btnSize.setOnClickListener { getIcon(IconId.typ_size) { listener.openToolBar(it) } }
        binding.btnColor.setOnClickListener { getIcon(IconId.typ_color) { listener.openTextColorTool(it) } }
        binding.btnStyle.setOnClickListener { getIcon(IconId.typ_style) { listener.loadTextStylesActivity(it) } }

    }

    override fun setupOnce() {

    }

    /**
     * The host context must implement ToolListener, since every tool button calls it.
     */
    override fun isListenerValid(context: Context): Boolean {
        return context is ToolListener
    }

    /**
     * The tool row and the text container are toggled as opposites, so only one of them is shown
     * after the animation.
     */
    fun setToolVisibility(visible: Boolean) {
        if (visible) {
            binding.llTextTool.animateShow(true)
            binding.flTextContainer.animateHide(true)
        } else {
            binding.llTextTool.animateHide(true)
            binding.flTextContainer.animateShow(true)
        }
    }

    companion object {}
}
