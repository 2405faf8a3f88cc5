package ir.dorravo.notification.utils

import android.util.Log

/**
 * Runs a block and logs, under the given name, whatever it throws instead of passing it on.
 */
internal object ExceptionCatcher {
    fun catchAll(name: String, block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            Log.e("MetrixNotification", "Unhandled error in $name", e)
        }
    }
}
