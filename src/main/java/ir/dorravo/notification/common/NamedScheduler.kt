/*
 * Wraps another Scheduler so that every worker it creates is a NamedWorker carrying this
 * scheduler's name.
 */
package ir.dorravo.notification.common

import io.reactivex.Scheduler

internal class NamedScheduler(private val name: String, private val scheduler: Scheduler): Scheduler() {
    override fun createWorker(): Worker {
        return NamedWorker(name, scheduler.createWorker())
    }
}
