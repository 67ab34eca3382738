/*
 * Reports whether an active network exists and is connected, using ConnectivityManager.
 */
package app.media

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network check used before downloads and online actions.
 */
object ConnectivityChecker {

    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, which counts as disconnected.
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }
}
