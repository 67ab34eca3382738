/*
 * Holds the settings, views and preference store of a star-rating popup. The constructor inflates
 * the layout, checks that each required child view exists and binds it, failing with the first
 * missing id; it also turns the never-ask option on. Callers then set the public fields and either
 * call build or wire the views themselves before showing dialog. Click listeners read these fields
 * back and call openStorePage and disableFutureRatings, which write to the private preferences
 * file named after the package.
 */
package rating

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import mws.photography.stylishnamemaker.databinding.RatingDialogBinding

class AppRatingDialog(context: Context, var supportEmail: String?) {
    var storeRedirectEnabled = false
    var title: String? = null
    var message: String? = null
    var dialog: Dialog? = null
    var feedbackListener: FeedbackListener? = null
    var ratingListener: RatingListener? = null
    /**
     * In build, -1 leaves the bar's tint untouched, and any other value, including the default 0,
     * is applied as a color.
     */
    var progressColor = 0
    var binding: RatingDialogBinding? = null

    /**
     * Submitted ratings strictly below this go to feedback, so with 4 a rating of 3.5 stars still
     * counts as low.
     */
    var minStars = 4
    /**
     * Set to true at the end of construction, so the never button shows and a submit also disables
     * future prompts unless a caller clears it.
     */
    var neverAskVisible = false
    var cancelable = true
    var rateLaterListener: RateLaterListener? = null

    var context: Context? = context

    /**
     * Used when title or message are still null at build time.
     */
    var defaultTitle  : String = context.getString(2131820814)
    var defaultMessage : String = context.getString(2131820813)

    init {
        // Further dialog strings are loaded but not kept
        context.getString(2131820812)
        context.getString(2131820809)
        context.getString(2131820810)
    }

    val accessCountKey = "numOfAccess"
    val disabledKey = "disabled"
    /**
     * This is the same private file, named after the package, that disableFutureRatings writes to.
     */
    var preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    init {
        // Inflated with no parent, so the view tree stays detached until a Dialog takes it as
        // content.
        val view = LayoutInflater.from(context).inflate(2131558540, null, false)
        // Id of the first required child view that could not be found
        var missingId = 2131361922
        val laterButton = ViewBindings.findChildViewById<View>(view, 2131361922) as Button?
        if (laterButton != null) {
            missingId = 2131361924
            val neverButton = ViewBindings.findChildViewById<View>(view, 2131361924) as Button?
            if (neverButton != null) {
                missingId = 2131361926
                val submitButton = ViewBindings.findChildViewById<View>(view, 2131361926) as Button?
                if (submitButton != null) {
                    missingId = 2131362167
                    val iconView = ViewBindings.findChildViewById<View>(view, 2131362167) as ImageView?
                    if (iconView != null) {
                        missingId = 2131362274
                        val ratingBar = ViewBindings.findChildViewById<View>(view, 2131362274) as RatingBar?
                        if (ratingBar != null) {
                            missingId = 2131362399
                            val messageText = ViewBindings.findChildViewById<View>(view, 2131362399) as TextView?
                            if (messageText != null) {
                                // Bound only when all six lookups succeed; each success moves
                                // missingId on to the next id to check.
                                binding = RatingDialogBinding.bind(view)
                            }
                        }
                    }
                }
            }
        }
        if (binding == null) {
            // Construction fails here rather than later in build, and the message names the
            // resource entry of the missing view.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        neverAskVisible = true
    }

    fun openStorePage() {
        val packageName = context!!.packageName
        try {
            // The store app's market scheme is tried first; when no activity handles it, the web
            // page for the same package opens instead, and a failure there is not caught.
            context?.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            context?.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    /**
     * Sets the views and the dialog up from the fields above (EntryActivity's popup). The dialog
     * is made once, so a second call only applies the settings again.
     */
    fun build() {
        binding?.messageText?.text = message ?: defaultMessage
        // Every build resets the bar to 5 stars, so an unchanged submit counts as the top rating.
        binding?.ratingBar?.rating = 5f
        binding?.ratingBar?.setOnRatingBarChangeListener(RatingBarChangeListener(this))
        if (progressColor != -1) {
            binding?.ratingBar?.progressTintList = ColorStateList.valueOf(progressColor)
        }
        binding?.neverButton?.visibility = if (neverAskVisible) View.VISIBLE else View.GONE
        // Submit, later and never each get a listener with action 0, the branch that handles this
        // dialog.
        binding?.submitButton?.setOnClickListener(ActionClickListener(this, 0))
        binding?.laterButton?.setOnClickListener(ConfirmClickListener(this, 0))
        binding?.neverButton?.setOnClickListener(DialogClickListener(this, 0))
        if (dialog == null) {
            dialog = Dialog(context!!)
            dialog?.setContentView(binding?.root!!)
        }
        dialog?.setTitle(title ?: defaultTitle)
        dialog?.setCancelable(cancelable)
    }

    fun disableFutureRatings() {
        // Opens the same preferences file as the preferences field. apply writes in the
        // background, and a null context skips the write without error.
        val prefs = context?.getSharedPreferences(context!!.packageName, Context.MODE_PRIVATE)
        val prefsEditor = prefs?.edit()
        prefsEditor?.putBoolean(disabledKey, true)
        prefsEditor?.apply()
    }
}
