/*
 * Name-entry screen whose setupViews only wires Next and Back to listeners built from this
 * activity and a number; it keeps no state of its own.
 */
package mws.photography.stylishnamemaker.views.activites

import android.annotation.SuppressLint
import android.view.LayoutInflater
import app.base.BaseBindingActivity
import mws.photography.stylishnamemaker.databinding.ActNameInputBinding
import rating.ActionClickListener
import rating.ConfirmClickListener

class ActNameInput : BaseBindingActivity<ActNameInputBinding>() {
    override val bindingInflater: (LayoutInflater) -> ActNameInputBinding
        get() = ActNameInputBinding::inflate

    @SuppressLint("WrongConstant")
    override fun setupViews() {
        binding.tvNext.setOnClickListener(ActionClickListener(this, 3))
        binding.imgBack.setOnClickListener(ConfirmClickListener(this, 2))
    }
}
