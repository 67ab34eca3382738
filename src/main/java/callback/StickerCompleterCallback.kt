package callback

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker

/**
 * Ends a CallbackStickerWorker's future once its sticker downloads have ended.
 */
class StickerCompleterCallback(private val completer: CallbackToFutureAdapter.Completer<ListenableWorker.Result>) {
    fun onSuccess() {
        completer.set(ListenableWorker.Result.success())
    }
}
