/*
 * Provides a toolbar for curved text, following the same pattern as FragTempText but with four
 * buttons. Font and colour open FragAdjustTool in CFONT and CCOLOR mode, seeded with the curve
 * values from selectedText. Size is handed to a MenuClickListener, and style only notifies the
 * listener. While a tool is open, openTool and setToolVisibility keep either the toolbar or the
 * tool container showing. textEditCallback brings the toolbar back when the tool finishes.
 */
package mws.photography.stylishnamemaker.views.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.MenuClickListener
import callbacks.ToolDoneListener
import callbacks.ToolListener
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.databinding.FragTextDrawBinding
import mws.photography.stylishnamemaker.myUtils.animateHide
import mws.photography.stylishnamemaker.myUtils.animateShow
import mws.photography.stylishnamemaker.myUtils.replaceFragment
import mws.photography.stylishnamemaker.resource.res.SelectTextData
import mws.photography.stylishnamemaker.views.base.FragBaseWithListener

class FragTextDraw : FragBaseWithListener<ToolListener, FragTextDrawBinding>() {

    /**
     * Supplies the starting curve font and colour. It begins as SelectTextData.emptyObject until a
     * caller replaces it.
     */
    var selectedText = SelectTextData.emptyObject

    /**
     * Done and cancel do the same thing: both restore the toolbar.
     */
    var textEditCallback: ToolDoneListener = object : ToolDoneListener {

        override fun onDone() {
            setToolVisibility(true)
        }

        override fun onCancel() {
            setToolVisibility(true)
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragTextDrawBinding
        get() = FragTextDrawBinding::inflate

    override fun setupViews() {

        binding.btnFont.setOnClickListener {
            getIcon(IconId.typ_fonts) {
                listener?.loadFontActivity(it)
                // The curved font family goes in the ninth slot next to CFONT, and every other
                // value slot is null.
                openTool(FragAdjustTool.create(getString(R.string.lbl_font), null, null, null, null, null, null,
                    null, selectedText.fontCurveFamily, null, ToolFragType.CFONT, true, listener, textEditCallback))
            }
        }
        binding.btnSize.setOnClickListener { v ->
            getIcon(IconId.typ_size) {
                listener?.openToolBar(it)
                // The clicked view goes to MenuClickListener, which is built with this fragment
                // and a fixed number.
                MenuClickListener(this, 5).onClick(v)
            }
        }
        binding.btnColor.setOnClickListener {
            getIcon(IconId.typ_color) {
                listener?.openTextColorTool(it)
                // The curved text colour goes in the tenth slot, paired with CCOLOR.
                openTool(FragAdjustTool.create(getString(R.string.lbl_color), null, null, null, null, null, null,
                    null, null, selectedText.textCurveColor, ToolFragType.CCOLOR, true, listener, textEditCallback))
            }
        }
        // The code holds no curved-text style tool: this only tells the listener.
        binding.btnStyle.setOnClickListener { getIcon(IconId.typ_style) { listener?.loadTextStylesActivity(it) } }

    }

    override fun setupOnce() {

    }

    override fun isListenerValid(context: Context): Boolean {
        return context is ToolListener
    }

    // Font and colour have no opener in the listener classes: they open here, as size does there.
    private fun openTool(fragment: Fragment) {
        // Hides the toolbar before the tool replaces the container's content.
        setToolVisibility(false)
        replaceFragment(fragment, 2131362050)
    }

    /**
     * True shows the toolbar and hides the container, and false does the reverse. textEditCallback
     * calls it with true.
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
