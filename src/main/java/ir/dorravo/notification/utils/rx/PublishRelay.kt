package ir.dorravo.notification.utils.rx

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import ir.dorravo.notification.utils.ExceptionCatcher

/**
 * A hot observable that, unlike the subject behind it, gives its holders no way to end it.
 */
internal class PublishRelay<T> private constructor(private val subject: PublishSubject<T>) : Observable<T>() {
    override fun subscribeActual(observer: Observer<in T>) {
        subject.subscribe(observer)
    }

    companion object {
        fun <T> create(): PublishRelay<T> = PublishRelay(PublishSubject.create())
    }
}

/**
 * Subscribes for good: a throw from onNext is caught under the given name and the next value is
 * still handled.
 */
internal fun <T> Observable<T>.keepDoing(name: String, onNext: (T) -> Unit): Disposable =
    subscribe { value -> ExceptionCatcher.catchAll(name) { onNext(value) } }
