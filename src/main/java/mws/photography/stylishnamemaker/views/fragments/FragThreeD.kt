/*
 * Offers three seek bars whose changes all go through the tool listener's onOpacityChanged, each
 * tagged with its own ToolFragType: TOPACITY, TX or TY. The owner must set opacityProgress,
 * txProgress and tyProgress before the views are set up. setupViews restores the three bars, then
 * attaches one change handler per bar. setupOnce wires the action and confirm buttons.
 */
package mws.photography.stylishnamemaker.views.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import callbacks.ToolDoneListener
import callbacks.ToolListener
import app.ui.ActionClickListener
import app.ui.ActivityClickListener
import mws.photography.stylishnamemaker.databinding.FragThreeDBinding
import mws.photography.stylishnamemaker.views.base.FragBase

class FragThreeD:FragBase<FragThreeDBinding>() {

    /**
     * All three start as null. Each must be assigned before setupViews, because its !! unwrap
     * throws a NullPointerException otherwise.
     */
    var opacityProgress:Int?=null
    var tyProgress:Int?=null
    var txProgress:Int?=null
    var listener:ToolListener?=null
    var doneListener:ToolDoneListener?=null

    companion object {}

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragThreeDBinding
        get() = FragThreeDBinding::inflate

    override fun setupOnce() {
        binding.actionButton.setOnClickListener(ActionClickListener(this, 5))
        binding.confirmButton.setOnClickListener(ActivityClickListener(this, 6))
    }

    /**
     * Values are restored before any listener is attached, so restoring them triggers no
     * onOpacityChanged calls.
     */
    override fun setupViews() {
        binding.txSeekBar.progress = txProgress!!
        binding.tySeekBar.progress = tyProgress!!
        binding.opacitySeekBar.progress = opacityProgress!!
        binding.opacitySeekBar.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) { listener?.onOpacityChanged(progress, ToolFragType.TOPACITY) }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.txSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            // Dragging this bar to 40 calls onOpacityChanged(40, TX). The tag alone tells the
            // receiver which of the three bars moved, since all of them share one callback.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) { listener?.onOpacityChanged(progress, ToolFragType.TX) }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.tySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) { listener?.onOpacityChanged(progress, ToolFragType.TY) }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }
}
