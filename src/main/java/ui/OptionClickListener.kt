package ui

import android.content.Intent
import android.view.View
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.views.activites.ActSettings

/**
 * Settings click dispatcher; action 1 shares the app's share text.
 */
class OptionClickListener(val target: Any, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            1 -> {
                val activity = target as ActSettings
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, activity.packageName))
                activity.startActivity(Intent.createChooser(intent, activity.getString(2131820825)))
            }
        }
    }
}
