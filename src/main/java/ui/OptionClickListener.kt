package ui

import android.view.View
import app.ui.ViewClickListener
import mws.photography.stylishnamemaker.views.activites.ActSettings

/**
 * Settings click dispatcher; action 1 shares the app's share text.
 */
class OptionClickListener(val target: Any, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            // the same share text as ActHome's share
            1 -> ViewClickListener(target as ActSettings, 1).onClick(v)
        }
    }
}
