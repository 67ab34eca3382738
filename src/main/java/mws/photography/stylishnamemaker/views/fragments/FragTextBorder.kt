package mws.photography.stylishnamemaker.views.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import app.editor.ColorAdapter
import app.ui.ActionClickListener
import app.ui.NavClickListener
import callbacks.ToolDoneListener
import callbacks.ToolListener
import mws.photography.stylishnamemaker.databinding.FragTextBorderBinding
import mws.photography.stylishnamemaker.views.base.FragBase

class FragTextBorder : FragBase<FragTextBorderBinding>() {
    var toolListener: ToolListener? = null
    var colorCallback: ToolDoneListener? = null

    var selectedColor: Int? = null
    var progress: Int? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragTextBorderBinding
        get() = FragTextBorderBinding::inflate

    override fun setupViews() {

        // Throws if progress was not set. It is assigned before the listener is attached, so the
        // initial value does not send onBorderWidthChanged.
        binding.seekBar.progress = progress!!
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is ignored, so every progress change is forwarded. With no toolListener,
            // nothing happens.
            override fun onProgressChanged(seekBar: SeekBar?, value: Int, fromUser: Boolean) = toolListener?.onBorderWidthChanged(value) ?: Unit

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })


        binding.colorList.run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // The BCOLOR type marks picks from this list as border colour, both for the adapter
            // and for onColorChanged.
            val colorAdapter = ColorAdapter(requireContext(), "t_color", ToolFragType.BCOLOR, object : ColorAdapter.ColorSelectionListener {
                override fun onColorSelected(color: Int) {
                    toolListener?.onColorChanged(color, ToolFragType.BCOLOR)
                }
            })
            // Throws if selectedColor was not set before the views are set up.
            colorAdapter.selectColor(selectedColor!!)
            adapter = colorAdapter
        }

    }

    override fun setupOnce() {
        // Close cancels and Done confirms to colorCallback, which shows the text tools again. Size
        // and colour were already sent to toolListener as they changed, so leaving keeps them.
        binding.btnClose.setOnClickListener { v -> getIcon(IconId.nav_button_continue_icon) { ActionClickListener(this, 4).onClick(v) } }
        binding.btnDone.setOnClickListener { v -> getIcon(IconId.nav_button_complete_icon) { NavClickListener(this, 3).onClick(v) } }
    }

    companion object {

    }
}
