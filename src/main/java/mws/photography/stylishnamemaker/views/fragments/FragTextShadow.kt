/*
 * Lets the user toggle a text shadow with a switch and set its amount with a seek bar. setupViews
 * first restores the switch from checked and the bar from progress, then attaches handlers. Switch
 * changes go to a ShadowSwitchListener built on this fragment, and bar changes go to the tool
 * listener. setupOnce wires the two buttons.
 */
package mws.photography.stylishnamemaker.views.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import callbacks.ToolDoneListener
import callbacks.ToolListener
import app.adjust.listeners.ShadowSwitchListener
import app.ui.NavClickListener
import app.ui.ViewClickListener
import mws.photography.stylishnamemaker.databinding.FragTextShadowBinding
import mws.photography.stylishnamemaker.views.base.FragBase

class FragTextShadow:FragBase<FragTextShadowBinding>() {

    var progress:Int=0
    var checked:Boolean=false
    var listener:ToolListener?=null
    var doneListener:ToolDoneListener?=null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragTextShadowBinding
        get() = FragTextShadowBinding::inflate

    override fun setupOnce() {
        binding.actionButton.setOnClickListener(ViewClickListener(this, 5))
        binding.confirmButton.setOnClickListener(NavClickListener(this, 4))
    }

    override fun setupViews() {
        // Both widgets are restored before their handlers are attached, so restoring them sends
        // nothing to the listeners.
        binding.shadowSwitch.isChecked = checked
        binding.seekBar.progress = progress
        binding.shadowSwitch.setOnCheckedChangeListener(ShadowSwitchListener(this))
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Shadow changes reuse the opacity callback, and the TSHADOW tag is how the
                // receiver tells them apart. fromUser is ignored, so changes made in code are
                // forwarded too.
                listener?.onOpacityChanged(progress, ToolFragType.TSHADOW)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    companion object

}
