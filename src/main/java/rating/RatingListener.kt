/*
 * Receives each submitted star rating, truncated to a whole number.
 */
package rating

interface RatingListener {
    fun onRated(stars: Int)
}
