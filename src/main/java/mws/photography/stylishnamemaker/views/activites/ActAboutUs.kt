/*
 * Screen whose layout the base activity inflates through the supplied binding function, with a
 * back icon that leaves the screen.
 */
package mws.photography.stylishnamemaker.views.activites

import android.view.LayoutInflater
import app.base.BaseBindingActivity
import mws.photography.stylishnamemaker.databinding.ActAboutUsBinding

class ActAboutUs : BaseBindingActivity<ActAboutUsBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActAboutUsBinding = ActAboutUsBinding::inflate

    override fun setupViews() {
        binding.ivBack.setOnClickListener {
            // Goes through the dispatcher so any registered back callbacks run first.
            onBackPressedDispatcher.onBackPressed()
        }
    }
}
