package mws.photography.stylishnamemaker.views.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import app.editor.ColorAdapter
import mws.photography.stylishnamemaker.views.fragments.TextEditCallback
import listeners.ToolListener
import mws.photography.stylishnamemaker.databinding.FragTextBorderBinding
import mws.photography.stylishnamemaker.views.base.FragBase

class FragTextBorder : FragBase<FragTextBorderBinding>() {
    var toolListener: ToolListener? = null
    var colorCallback: TextEditCallback? = null

    var selectedColor: Int? = null
    var progress: Int? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragTextBorderBinding
        get() = FragTextBorderBinding::inflate

    override fun setupViews() {

        // Throws if progress was not set. It is assigned before the listener is attached, so the
        // initial value does not send onBorderSizeChanged.
        binding.seekBar.progress = progress!!
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is ignored, so every progress change is forwarded. With no toolListener,
            // nothing happens.
            override fun onProgressChanged(seekBar: SeekBar?, value: Int, fromUser: Boolean) = toolListener?.onBorderSizeChanged(value) ?: Unit

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })


        binding.colorList.run {
            layoutManager = LinearLayoutManager(e0(), LinearLayoutManager.HORIZONTAL, false)
            // The BCOLOR type marks picks from this list as border colour, both for the adapter
            // and for onToolColorChanged.
            val mAdapter = ColorAdapter(e0(), "t_color", ToolFragType.BCOLOR, object : ColorAdapter.ColorSelectionListener {
                override fun onColorSelected(color: Int) {
                    toolListener?.onToolColorChanged(color, ToolFragType.BCOLOR)
                }
            })
            // Throws if selectedColor was not set before the views are set up.
            mAdapter.selectColor(selectedColor!!)
            adapter = mAdapter
        }

    }

    override fun setupOnce() {
        // Close and Done both go back the same way. Size and colour were already sent to
        // toolListener as they changed, so leaving keeps them.
        binding.btnClose.setOnClickListener { getIcon(IconId.nav_button_continue_icon) { d0().onBackPressed() } }
        binding.btnDone.setOnClickListener { getIcon(IconId.nav_button_complete_icon) { d0().onBackPressed() } }
    }

    companion object {

    }
}
