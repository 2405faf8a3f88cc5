package ir.dorravo.notification.common

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import ir.dorravo.internal.cpuExecutor

/**
 * The core's CPU thread as a scheduler; NamedScheduler hands a task's throw to ExceptionCatcher.
 */
internal object ThreadSchedulers {
    val cpu: Scheduler = NamedScheduler("cpu", Schedulers.from { task -> cpuExecutor(task) })
}
