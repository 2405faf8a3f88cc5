/*
 * Decorates a Scheduler.Worker so each scheduled task runs inside ExceptionCatcher.catchAll under
 * the given name. Disposal state stays with the wrapped worker.
 */
package ir.dorravo.notification.common

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import ir.dorravo.notification.utils.ExceptionCatcher
import java.util.concurrent.TimeUnit

internal class NamedWorker(private val name: String, private val worker: Scheduler.Worker): Scheduler.Worker() {
    override fun isDisposed(): Boolean {
        return worker.isDisposed
    }

    override fun dispose() {
        worker.dispose()
    }

    private fun runSafely(run: Runnable) {
        ExceptionCatcher.catchAll(name) {
            run.run()
        }
    }

    /**
     * Delay and unit pass straight through. Only the task body is wrapped, and the Disposable
     * returned belongs to the wrapped worker.
     */
    override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
        return worker.schedule({
                                   runSafely(run)
                               }, delay, unit)
    }
}
