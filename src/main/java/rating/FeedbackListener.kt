/*
 * Receives a submitted low star rating, truncated to a whole number.
 */
package rating

interface FeedbackListener {
    fun onFeedback(rating: Int)
}
