package rating

/**
 * Told when the rating popup is not offered at launch (EntryActivity).
 */
interface RateLaterListener {
    fun onRateLater()
}
