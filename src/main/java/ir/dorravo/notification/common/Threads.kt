/*
 * Gives static access to the shared cpu scheduler held by ThreadSchedulers.
 */
package ir.dorravo.notification.common

import io.reactivex.Scheduler

internal object Threads {
    @JvmStatic
    fun cpuThread(): Scheduler {
        return ThreadSchedulers.cpu
    }
}
