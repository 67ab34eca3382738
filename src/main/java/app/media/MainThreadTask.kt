package app.media

import android.content.Context
import android.widget.Toast

/**
 * Shows the message posted by ImageFileUtil.postToMainThread on the main thread.
 */
class MainThreadTask(private val context: Context, private val message: String?) : Runnable {
    override fun run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
