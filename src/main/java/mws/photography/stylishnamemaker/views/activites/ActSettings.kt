/*
 * Settings screen that wires back, feedback, rate and share buttons to listeners built from this
 * activity and a number. It implements FeedbackListener and RatingListener so those listeners can
 * call back into it. Feedback opens an email chooser; rating does nothing here.
 */
package mws.photography.stylishnamemaker.views.activites

import android.content.Intent
import android.view.LayoutInflater
import app.base.BaseBindingActivity
import logging.ExceptionLogger
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.databinding.ActSettingsBinding
import rating.DialogClickListener
import rating.FeedbackListener
import rating.RatingListener
import app.ui.NavClickListener
import ui.OptionClickListener
import app.ui.ViewClickListener

class ActSettings : BaseBindingActivity<ActSettingsBinding>(), FeedbackListener, RatingListener {
    override val bindingInflater: (LayoutInflater) -> ActSettingsBinding
        get() = ActSettingsBinding::inflate

    override fun setupViews() {
        binding.imgBack.setOnClickListener(DialogClickListener(this, 2))
        binding.btnFeedback.setOnClickListener(ViewClickListener(this, 2))
        binding.btnRateUs.setOnClickListener(NavClickListener(this, 1))
        binding.btnShareApp.setOnClickListener(OptionClickListener(this, 1))
    }

    /**
     * The value argument is ignored. The message/rfc822 type steers the chooser toward mail apps,
     * and EXTRA_EMAIL needs an array even for one address. Any failure, such as no app able to
     * handle the intent, is caught, printed and logged, so the screen stays open.
     */
    override fun onFeedback(value: Int) {
        try {
            val email = Intent(Intent.ACTION_SEND)
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.code_feedback_email)))
            email.putExtra(Intent.EXTRA_SUBJECT, "Feedback : StylishNameMaker v3.4")
            email.putExtra(Intent.EXTRA_TEXT, "")
            email.type = "message/rfc822"
            startActivity(Intent.createChooser(email, getString(R.string.title_choose_email_app)))
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionLogger.getInstance().log(e)
        }
    }

    override fun onRated(value: Int) {

    }
}
