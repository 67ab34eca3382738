/*
 * Runs the home screen: each button either passes the tap to a listener object built with a fixed
 * numeric code or, for feedback, composes an email itself. Start, feedback, share and more-apps
 * are locked for a second through disableClick so a quick second tap cannot start the action
 * again. During setup the screen also asks the Play in-app review API for a ReviewInfo. The
 * request finishes asynchronously, and only a success stores the result in reviewInfo and sets
 * inAppReviewRequested. reviewManager is lateinit and is assigned in setupViews, so reading it
 * before setupViews runs throws.
 */
package mws.photography.stylishnamemaker.views.activites

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import app.base.BaseBindingActivity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.databinding.ActHomeBinding
import app.media.StylePrefs
import app.ui.ActionClickListener
import app.ui.MenuClickListener
import app.ui.NavClickListener
import app.ui.ViewClickListener
import rating.DialogClickListener
import rating.FeedbackListener
import rating.RatingListener

class ActHome: BaseBindingActivity<ActHomeBinding>(),FeedbackListener,RatingListener {
    override val bindingInflater: (LayoutInflater)-> ActHomeBinding
        get() = ActHomeBinding::inflate

    override fun setupViews() {

        binding.btnStart.setOnClickListener { it.disableClick()
            MenuClickListener(this, 1).onClick(it)
        }
        // The rate and privacy buttons are not wrapped in disableClick, so repeated taps on them
        // are not throttled.
        binding.btnRate.setOnClickListener {
            DialogClickListener(this, 1).onClick(it)
        }

        binding.btnFeedback.setOnClickListener { it.disableClick()
            onFeedback(0)
        }
        binding.btnShare.setOnClickListener {
            it.disableClick()
            ViewClickListener(this, 1).onClick(it)
        }
        binding.btnPrivacy.setOnClickListener {
            ActionClickListener(this, 1).onClick(it)
        }
        binding.btnMoreApps.setOnClickListener { it.disableClick()
            NavClickListener(this, 0).onClick(it)
        }
        reviewManager = ReviewManagerFactory.create(this)
        // requestReviewFlow returns at once with a pending task; only the success listener is
        // attached, so on failure reviewInfo stays null and inAppReviewRequested stays false.
        var reviewRequest: Task<ReviewInfo> = reviewManager.requestReviewFlow()
        StylePrefs.getInstance(this)
        reviewRequest.addOnSuccessListener { result ->



                inAppReviewRequested = true
                reviewInfo = result

        }


    }

    lateinit var reviewManager : ReviewManager
    private var reviewInfo: ReviewInfo? = null
    private var inAppReviewRequested = false
    /**
     * The type argument is never read. If starting the chooser throws, the exception is printed
     * and sent to Crashlytics instead of crashing the screen.
     */
    override fun onFeedback(type: Int) {
        try {
            val email = Intent(Intent.ACTION_SEND)
            email.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf(getString(R.string.mail))
            )
            email.putExtra(Intent.EXTRA_SUBJECT, "Feedback : StylishNameMaker v3.4")
            email.putExtra(Intent.EXTRA_TEXT, "")
            // The message/rfc822 type limits the chooser to apps that handle email.
            email.type = "message/rfc822"
            startActivity(Intent.createChooser(email, getString(R.string.select)))

        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onRated(rating: Int) {

    }

}

/**
 * Turns the view off for a second after a tap, so a quick second tap does not repeat its action.
 */
fun View.disableClick() {
    isEnabled = false
    // A second tap at 400 ms is dropped because a disabled view delivers no clicks; a tap at 1100
    // ms goes through, because the posted action has re-enabled the view by then.
    postDelayed({ isEnabled = true }, 1000L)
}
