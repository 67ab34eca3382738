/*
 * Wraps the completer of a CallbackToFutureAdapter future so that download code can end the worker
 * with success or failure. Only the first result set on a completer takes effect.
 */
package callback

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker

/**
 * Ends a CallbackWorker's future with the download's outcome.
 */
class FileCompleterCallback(private val completer: CallbackToFutureAdapter.Completer<ListenableWorker.Result>) {
    fun onSuccess() {
        completer.set(ListenableWorker.Result.success())
    }

    fun onFailure() {
        completer.set(ListenableWorker.Result.failure())
    }
}
