package ir.dorravo.notification

import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject

/**
 * Tells whether the module's start has finished, to callers that come before it and after it.
 */
internal class NotificationLifecycle {
    val initializationCompleteState: BehaviorSubject<Boolean> = BehaviorSubject.create()

    fun initializationComplete(): Completable =
        initializationCompleteState.filter { it }.firstElement().ignoreElement()

    fun reportInitializationComplete() {
        initializationCompleteState.onNext(true)
    }
}
