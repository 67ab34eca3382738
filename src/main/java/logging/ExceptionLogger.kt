/*
 * Eager singleton: getInstance returns the one instance, and log records the throwable with
 * Crashlytics as non-fatal.
 */
package logging

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Hands caught exceptions to Crashlytics.
 */
class ExceptionLogger private constructor() {

    fun log(e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    companion object {
        private val instance = ExceptionLogger()

        @JvmStatic
        fun getInstance(): ExceptionLogger = instance
    }
}
