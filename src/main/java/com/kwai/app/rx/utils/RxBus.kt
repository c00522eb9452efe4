/*
 * Process-wide event bus: post pushes any object into one relay and subscribers filter it by
 * class. postSticky also keeps the latest event per runtime class, which toObservableSticky
 * replays to each new subscriber before live events until it is cleared.
 */
package com.kwai.app.rx.utils

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.ConcurrentHashMap

object RxBus {
    /**
     * Serialized so posts from several threads reach subscribers one at a time.
     */
    private val bus: Relay<Any> = PublishRelay.create<Any>().toSerialized()
    /**
     * Keyed by exact runtime class, so a newer sticky event replaces the older one of that class.
     */
    private val stickyEvents: MutableMap<Class<*>, Any> = ConcurrentHashMap()


    fun post(o: Any) {
        bus.accept(o)
    }


    fun <T : Any> toObservable(eventType: Class<T>): Observable<T> {
        // Items are delivered on the Android main thread.
        val result: Observable<T> = Observable.create<T>(ObservableOnSubscribe { emitter ->
            // Subscribe to the bus right away on the subscribing thread
            val busEvents = bus.ofType(eventType)
                    .doOnNext { posted -> emitter.onNext(posted) }
                    .doOnError { throwable -> emitter.onError(throwable) }
                    .doOnComplete { emitter.onComplete() }

            // Disposing the created stream disposes the inner bus subscription.
            emitter.setDisposable(busEvents.subscribeNothing())

        }).observeOn(AndroidSchedulers.mainThread())

        return result
    }

    fun postSticky(event: Any) {
        stickyEvents[event.javaClass] = event
        post(event)
    }


    fun <T : Any> toObservableSticky(eventType: Class<T>): Observable<T> {
        val observable = bus.ofType(eventType)
        // Lookup uses the exact class, so a sticky subclass event is not found under its
        // supertype.
        val event = stickyEvents[eventType]

        return if (event != null) {
            observable.mergeWith(Observable.create { observableEmitter: ObservableEmitter<T> ->
                observableEmitter.onNext(eventType.cast(event))
            })
        } else {
            observable
        }
    }


    fun clearSticky() {
        stickyEvents.clear()
    }


    fun clearSticky(clazz: Class<*>) {
        stickyEvents.remove(clazz)
    }

}
