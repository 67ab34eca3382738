package callback

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker

/**
 * Ends a CallbackStickerWorker's future once its sticker downloads have ended: failed when one of
 * them did not complete.
 */
class StickerCompleterCallback(private val completer: CallbackToFutureAdapter.Completer<ListenableWorker.Result>) {
    fun onSuccess() {
        completer.set(ListenableWorker.Result.success())
    }

    fun onFailure() {
        completer.set(ListenableWorker.Result.failure())
    }
}
