/*
 * Shows a seek bar for text size and passes every change in its progress to the tool listener's
 * onTextSizeChanged. The owner sets progress and listener. setupViews copies progress into the
 * bar, then attaches the change handler. setupOnce wires the action and confirm buttons to click
 * listeners.
 */
package mws.photography.stylishnamemaker.views.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import callbacks.ToolDoneListener
import callbacks.ToolListener
import mws.photography.stylishnamemaker.databinding.FragTextDrawSizeBinding
import mws.photography.stylishnamemaker.views.base.FragBase
import rating.ActionClickListener
import rating.ConfirmClickListener

class FragTextDrawSize:FragBase<FragTextDrawSizeBinding>() {

    /**
     * This is the starting value copied into the bar. The bar never writes back here, so it holds
     * only what the owner last set. If it is null, setupViews throws at the !! unwrap.
     */
    var progress:Int?=0
    var listener:ToolListener?=null
    var doneListener:ToolDoneListener?=null

    companion object {}

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragTextDrawSizeBinding
        get() = FragTextDrawSizeBinding::inflate

    override fun setupOnce() {
        binding.actionButton.setOnClickListener(ActionClickListener(this, 7))
        binding.confirmButton.setOnClickListener(ConfirmClickListener(this, 6))
    }

    override fun setupViews() {
        binding.bar.progress = progress!!
        binding.bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                listener?.onTextSizeChanged(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }
}
