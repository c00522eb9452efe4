/*
 * Keeps the visitor credentials (userId, ssecurity, vsidSt) in memory, persists them through
 * ConfigStore, and obtains a vsidSt when there is none. ensureVisitorId is the entry point. If
 * vsidSt is already set it emits at once. Otherwise it raises the isRequesting flag, loads the
 * stored record, calls the visitor login API only if that record has no vsidSt, copies the result
 * into the fields and saves it. Subscribers that arrive while a request is running watch
 * isRequesting instead, and are finished when ResetLoadingAction reposts it.
 */
package com.kuaishou.solar.account

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import com.kuaishou.solar.api.ApiManager
import com.kwai.app.common.utils.UiThreadUtils
import com.kwai.app.rx.utils.subscribeNothing
import com.kwai.app.rx.utils.then
import com.kwai.retrofit.response.ResponseFunction
import com.velbeno.ringtone.ConfigStore
import com.velbeno.solar.entity.VisitorLoginResponse
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

object VisitorManager {
    val TAG: String = "VisitorManager"

    @Volatile
    var userId: String = ""

    @Volatile
    var ssecurity: String = ""

    @Volatile
    var vsidSt: String = ""

    /**
     * Holds one AtomicBoolean that is changed in place. The same instance is then reposted, so
     * observers still get onChanged even though the reference never changes.
     */
    private val isRequesting = MutableLiveData<AtomicBoolean>().apply {
        value = AtomicBoolean(false)
    }

    /**
     * The blank record is persisted too, so a later syncFromLocal finds no vsidSt and the next
     * ensureVisitorId performs a fresh login.
     */
    fun clearInfo(): Observable<VisitorManager> {
        return Observable.create(ClearInfoOnSubscribe).then(saveToLocal())
    }

    /**
     * The checks run on each subscription, not when this method is called.
     */
    fun ensureVisitorId(): Observable<VisitorManager> {
        return Observable.create(EnsureVisitorIdOnSubscribe)
    }

    private fun loginAndSave(loginResponse: VisitorLoginResponse): Observable<VisitorManager> {
        return Observable.create(LoginResponseOnSubscribe(loginResponse)).then(saveToLocal())
    }

    /**
     * The ConfigStore write runs on an io thread, and the resulting emission is delivered on the
     * main thread.
     */
    private fun saveToLocal(): Observable<VisitorManager> {
        return Observable.create(SaveToLocalOnSubscribe)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    /**
     * A new VisitorLoginResponse is passed as the default for an absent record.
     * FetchVisitorFunction then decides from its vsidSt whether a network login is needed.
     */
    private fun syncFromLocal(): Observable<VisitorLoginResponse> {
        return Observable.create(LoadFromLocalOnSubscribe)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    private object ClearInfoOnSubscribe : ObservableOnSubscribe<VisitorManager> {
        override fun subscribe(emitter: ObservableEmitter<VisitorManager>) {
            userId = ""
            ssecurity = ""
            vsidSt = ""
            emitter.onNext(VisitorManager)
            emitter.onComplete()
        }
    }

    private object SaveToLocalOnSubscribe : ObservableOnSubscribe<VisitorManager> {
        override fun subscribe(emitter: ObservableEmitter<VisitorManager>) {
            val result = VisitorLoginResponse().apply {
                userId = VisitorManager.userId
                ssecurity = VisitorManager.ssecurity
                vsidSt = VisitorManager.vsidSt
            }
            // The key is the fully qualified class name, which must match the key used in
            // LoadFromLocalOnSubscribe. Moving or renaming the class changes it.
            ConfigStore.setValue(VisitorManager::class.java.name, result)
            emitter.onNext(VisitorManager)
            emitter.onComplete()
        }
    }

    private object LoadFromLocalOnSubscribe : ObservableOnSubscribe<VisitorLoginResponse> {
        override fun subscribe(emitter: ObservableEmitter<VisitorLoginResponse>) {
            emitter.onNext(ConfigStore.getObject(VisitorManager::class.java.name, VisitorLoginResponse::class.java, VisitorLoginResponse()))
            emitter.onComplete()
        }
    }

    private class LoginResponseOnSubscribe(private val resp: VisitorLoginResponse) : ObservableOnSubscribe<VisitorManager> {
        override fun subscribe(emitter: ObservableEmitter<VisitorManager>) {
            userId = resp.userId
            ssecurity = resp.ssecurity
            vsidSt = resp.vsidSt
            emitter.onNext(VisitorManager)
            emitter.onComplete()
        }
    }

    private object EnsureVisitorIdOnSubscribe : ObservableOnSubscribe<VisitorManager> {
        override fun subscribe(emitter: ObservableEmitter<VisitorManager>) {
            if (isRequesting.value!!.get()) {
                // 正在获取vsidSt，监听之
                isRequesting.observeForever(VisitorIdObserver(emitter))
            } else if (vsidSt.length != 0) {
                // The credentials are already in memory, so nothing is loaded or requested.
                emitter.onNext(VisitorManager)
                emitter.onComplete()
            } else {
                // The flag is set before the chain starts, so a subscriber arriving meanwhile
                // takes the observe branch instead of starting a second login.
                isRequesting.value!!.set(true)
                isRequesting.postValue(isRequesting.value)
                // The order of steps is: load, fetch if empty, write the fields, save, and only
                // then emit to the caller. The reset in doFinally runs on success, error or
                // disposal.
                syncFromLocal()
                        .concatMap(FetchVisitorFunction)
                        .concatMap(SaveLoginFunction)
                        .doAfterNext(SaveVisitorConsumer(emitter))
                        .doOnError(EmitErrorConsumer(emitter))
                        .doFinally(ResetLoadingAction)
                        .subscribeNothing()
            }
        }
    }

    /**
     * Completes its emitter when vsidSt is non-empty; a change that leaves vsidSt empty keeps it
     * registered while the request is still in flight, and ends it with an error once it is not.
     */
    private class VisitorIdObserver(private val emitter: ObservableEmitter<VisitorManager>) : Observer<AtomicBoolean> {
        override fun onChanged(t: AtomicBoolean?) {
            checkAndFinish()
        }

        private fun checkAndFinish() {
            // vsidSt is checked before the flag, so an observer notified after a successful login
            // completes rather than fails.
            if (vsidSt.isNotEmpty()) {
                // LiveData requires removeObserver to run on the main thread, so the removal is
                // posted there.
                UiThreadUtils.runOnUiThread(RemoveObserverTask(this))
                emitter.onNext(VisitorManager)
                emitter.onComplete()
            } else if (isRequesting.value?.get() == false) {
                UiThreadUtils.runOnUiThread(RemoveObserverTask(this))
                // tryOnError does nothing if the downstream has already been disposed.
                emitter.tryOnError(IllegalStateException("visitor login ended without vsidSt"))
            }
        }

        private class RemoveObserverTask(private val observer: VisitorIdObserver) : Runnable {
            override fun run() {
                isRequesting.removeObserver(observer)
            }
        }
    }

    private object FetchVisitorFunction : Function<VisitorLoginResponse, Observable<VisitorLoginResponse>> {
        override fun apply(resp: VisitorLoginResponse): Observable<VisitorLoginResponse> {
            return ensureVisitorSt(resp)
        }

        private fun ensureVisitorSt(resp: VisitorLoginResponse): Observable<VisitorLoginResponse> {
            // Only an empty stored vsidSt leads to the network call. Its result is unwrapped by
            // ResponseFunction.
            return if (resp.vsidSt.isEmpty()) {
                ApiManager.idApiService
                        .visitorLogin("solar.api.visitor")
                        .map(ResponseFunction<VisitorLoginResponse>())
            } else {
                Observable.just(resp)
            }
        }
    }

    private object SaveLoginFunction : Function<VisitorLoginResponse, Observable<VisitorManager>> {
        override fun apply(resp: VisitorLoginResponse): Observable<VisitorManager> {
            return saveLoginResponse(resp)
        }

        private fun saveLoginResponse(resp: VisitorLoginResponse): Observable<VisitorManager> {
            // LoginResponseOnSubscribe fills the fields before saveToLocal runs, because the save
            // reads those fields.
            return Observable.create(LoginResponseOnSubscribe(resp)).then(saveToLocal())
        }
    }

    private class SaveVisitorConsumer(private val emitter: ObservableEmitter<VisitorManager>) : Consumer<VisitorManager> {
        override fun accept(manager: VisitorManager) {
            emitVisitor(manager)
        }

        private fun emitVisitor(manager: VisitorManager) {
            // Finishes the outer ensureVisitorId subscriber, not the inner chain.
            emitter.onNext(manager)
            emitter.onComplete()
        }
    }

    private class EmitErrorConsumer(private val emitter: ObservableEmitter<VisitorManager>) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            // Passes any failure in loading, login or saving to the waiting caller.
            emitter.onError(e)
        }
    }

    private object ResetLoadingAction : Action {
        override fun run() {
            // Reposting the cleared flag wakes each waiting VisitorIdObserver, which then
            // completes or fails depending on vsidSt.
            isRequesting.value?.set(false)
            isRequesting.postValue(isRequesting.value)
        }
    }
}
