/*
 * Wraps how an okdownload task ended, telling a completed download apart from one refused because
 * the same task or file was busy.
 */
package mws.photography.stylishnamemaker.downloader

import androidx.annotation.Keep
import com.liulishuo.okdownload.core.cause.EndCause

@Keep
data class DownloadResult(val cause: EndCause) {

    fun becauseOfCompleted(): Boolean {
        return cause == EndCause.COMPLETED
    }

    fun becauseOfRepeatedTask(): Boolean {
        return cause == EndCause.SAME_TASK_BUSY || cause == EndCause.FILE_BUSY
    }
}
