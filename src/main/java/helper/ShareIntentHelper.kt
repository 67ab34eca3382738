/*
 * initialize must run before instance is read, because reading the lateinit property earlier
 * throws UninitializedPropertyAccessException. Both methods start the intent from the activity
 * that is passed in, not from the stored context.
 */
package helper

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starts the app's share and hand-over intents; one singleton, set up by MyApp.
 */
class ShareIntentHelper private constructor(val context: Context) {

    fun startChooser(activity: Activity, chooser: Intent) {
        activity.startActivity(chooser)
    }

    fun openActivity(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    companion object {
        @JvmStatic
        lateinit var instance: ShareIntentHelper
            private set

        @JvmStatic
        fun initialize(context: Context) {
            // The application context is kept so the singleton holds no activity.
            instance = ShareIntentHelper(context.applicationContext)
        }
    }
}
