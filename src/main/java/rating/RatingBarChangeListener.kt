package rating

import android.widget.RatingBar

/**
 * Keeps at least one star lit on the rating dialog's bar.
 */
class RatingBarChangeListener(val owner: AppRatingDialog) : RatingBar.OnRatingBarChangeListener {

    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        if (rating < 1f) {
            ratingBar?.rating = 1f
        }
    }
}
