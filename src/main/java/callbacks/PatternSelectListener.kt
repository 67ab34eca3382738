package callbacks

import mws.photography.stylishnamemaker.resource.WBRes

/**
 * A pattern picked in the pattern list.
 */
interface PatternSelectListener {
    fun onPatternSelected(position: Int, res: WBRes)
}
