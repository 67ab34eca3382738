/*
 * Writes the Uri reported when a media scan finishes into a shared holder, so the code holding
 * that reference can read it; the Uri is null if the scan failed.
 */
package app.media

import android.media.MediaScannerConnection
import android.net.Uri
import kotlin.jvm.internal.Ref

class MediaScanListener(val uriRef: Ref.ObjectRef<Uri?>) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        uriRef.element = uri
    }
}
