/*
 * Provides a toolbar for editing plain text, with seven tool buttons and a cancel button. Each
 * tool button gets an icon through getIcon, tells the ToolListener host that the tool is opening,
 * and then opens the tool. Font, colour and border open as fragments through openTool, which hides
 * the llTextTool toolbar and shows flTextContainer. Those fragments receive textEditCallback,
 * which swaps the two views back when the tool finishes. selectedText supplies each tool's
 * starting value, so set it before a button is pressed.
 */
package mws.photography.stylishnamemaker.views.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.MenuClickListener
import app.ui.ViewClickListener
import callbacks.ToolDoneListener
import callbacks.ToolListener
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.databinding.FragTempTextBinding
import mws.photography.stylishnamemaker.myUtils.animateHide
import mws.photography.stylishnamemaker.myUtils.animateShow
import mws.photography.stylishnamemaker.myUtils.replaceFragment
import mws.photography.stylishnamemaker.resource.res.SelectTextData
import mws.photography.stylishnamemaker.views.base.FragBaseWithListener
import rating.ActionClickListener
import rating.DialogClickListener

class FragTempText : FragBaseWithListener<ToolListener, FragTempTextBinding>() {

    /**
     * Until it is assigned, tools open with the values from SelectTextData.emptyObject.
     */
    var selectedText = SelectTextData.emptyObject

    /**
     * Done and cancel have the same effect here. Both bring the toolbar back, and any
     * keep-or-discard handling is left to the tool and the listener.
     */
    var textEditCallback: ToolDoneListener = object : ToolDoneListener {
        override fun onDone() {
            setToolVisibility(true)
        }

        override fun onCancel() {
            setToolVisibility(true)
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragTempTextBinding
        get() = FragTempTextBinding::inflate

    override fun setupViews() {

        // Each tool passes its IconId to getIcon, and the listener call runs inside getIcon's
        // callback with the value it supplies; then the tool opens in the text container.
        binding.btnFont.setOnClickListener {
            getIcon(IconId.typ_fonts) {
                listener?.loadFontActivity(it)
                // The font family is the only value given, in the fifth slot next to
                // ToolFragType.TFONT. FragTextDraw puts its curved font in the ninth slot instead.
                openTool(FragAdjustTool.create(getString(R.string.lbl_font), null, null, null, selectedText.fontFamily,
                    null, null, null, null, null, ToolFragType.TFONT, true, listener, textEditCallback))
            }
        }
        binding.btnColor.setOnClickListener {
            getIcon(IconId.typ_color) {
                listener?.openTextColorTool(it)
                // Here the text colour goes in the sixth slot, paired with ToolFragType.TCOLOR.
                openTool(FragAdjustTool.create(getString(R.string.lbl_color), null, null, null, null,
                    selectedText.textColor, null, null, null, null, ToolFragType.TCOLOR, true, listener, textEditCallback))
            }
        }
        binding.btnSize.setOnClickListener { v ->
            getIcon(IconId.typ_size) {
                listener?.openToolBar(it)
                // The clicked button v is passed on to the click listener object.
                ActionClickListener(this, 6).onClick(v)
            }
        }
        binding.btnStyle.setOnClickListener { v ->
            getIcon(IconId.typ_style) {
                listener?.loadTextStylesActivity(it)
                MenuClickListener(this, 4).onClick(v)
            }
        }
        binding.btnBorder.setOnClickListener {
            getIcon(IconId.typ_border) {
                listener?.showBorderTool(it)
                // These fields must be set before FragTextBorder builds its views. Its setupViews
                // applies !! to progress and selectedColor, so a null borderWidth or borderColor
                // would throw there.
                openTool(FragTextBorder().apply {
                    toolListener = listener
                    colorCallback = textEditCallback
                    selectedColor = selectedText.borderColor
                    progress = selectedText.borderWidth
                })
            }
        }
        binding.btnRotate.setOnClickListener { v ->
            getIcon(IconId.typ_rotation) {
                listener?.showRotationTool(it)
                ViewClickListener(this, 4).onClick(v)
            }
        }
        binding.btnAlign.setOnClickListener { v ->
            getIcon(IconId.typ_align) {
                listener?.loadAlignActivity(it)
                DialogClickListener(this, 4).onClick(v)
            }
        }
        // Cancel skips getIcon and the listener and only triggers the activity's back press.
        binding.btnCancel.setOnClickListener { requireActivity().onBackPressed() }

    }

    override fun setupOnce() {

    }

    override fun isListenerValid(context: Context): Boolean {
        return context is ToolListener
    }

    // Font, colour and border have no opener in the listener classes: they open here, as the
    // others do there.
    private fun openTool(fragment: Fragment) {
        // The toolbar is hidden before the tool fragment replaces the container's content.
        setToolVisibility(false)
        replaceFragment(fragment, 2131362050)
    }

    /**
     * Public so that textEditCallback, running inside the tool, can restore the toolbar. Passing
     * true shows the toolbar and hides the container, and passing false does the reverse.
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
