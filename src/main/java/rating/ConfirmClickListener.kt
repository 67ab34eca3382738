package rating

import android.view.View
import mws.photography.stylishnamemaker.views.activites.ActNameInput
import mws.photography.stylishnamemaker.views.activites.ActShare
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool
import mws.photography.stylishnamemaker.views.fragments.FragTextDrawSize

/**
 * The action number picks the branch and the owner type it casts to; any number other than 0, 2,
 * 3 and 6 is FragAdjustTool's done button.
 */
class ConfirmClickListener(val owner: Any, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                owner as AppRatingDialog
                // Later closes the dialog without recording the opt-out.
                owner.rateLaterListener?.onRateLater()
                owner.dialog?.hide()
                owner.dialog?.dismiss()
            }
            2 -> {
                owner as ActNameInput
                owner.onBackPressedDispatcher.onBackPressed()
            }
            3 -> {
                owner as ActShare
                // An empty package lets the chooser list every app that takes an image.
                owner.shareToPackage("")
            }
            6 -> {
                owner as FragTextDrawSize
                owner.doneListener?.onCancel()
            }
            else -> {
                owner as FragAdjustTool
                owner.dispatchResult(false)
            }
        }
    }
}
