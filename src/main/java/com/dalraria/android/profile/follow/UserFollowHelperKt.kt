/*
 * Follows or unfollows a user, requiring a login first. changeFollowStateWithLogin makes sure an
 * account is logged in, opening the login screen if needed. It then runs the relation request on
 * the API thread, switches to the main thread and announces the outcome on the event bus.
 * subscribeFollowChange lets screens listen for those announcements.
 */
package com.dalraria.android.profile.follow

import android.support.v4.app.FragmentActivity
import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.subscribeNothing
import com.kwai.net.retrofit.utils.ThreadSchedulers
import com.velbeno.app.activity.BaseActivity
import com.velbeno.solar.event.FollowStateChangeEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun changeFollowStateWithLogin(
    activity: FragmentActivity,
    userId: String,
    followClick: Boolean
): Disposable {
    val disposable = CompositeDisposable()
    if (followClick) {
        logFollowRealTime(userId)
    }
    // Emits true at once when already logged in. Otherwise the login screen's result decides, and
    // the activity must then be a BaseActivity or the cast throws.
    val compose = Observable.create<Boolean> { emitter ->
        if (AccountManager.getInstance().hasLogin()) {
            emitter.onNext(true)
            emitter.onComplete()
        } else {
            val module = ModuleProvider.getLoginModule()
            module.openLoginActivityForResult(activity as BaseActivity, 10001, ActivityLoginCallback(emitter))
        }
    }.filter { it }.flatMap {
        // Only a true login result gets here; false is filtered out and the chain completes with
        // no relation request. followClick true adds the relation and false deletes it.
        doFollowUser(userId, followClick)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(FollowPostConsumer(userId))
            .doOnError(FollowErrorConsumer(userId))
    }
    // Disposing the returned container cancels the whole chain, and the relation callbacks then
    // drop any late replies.
    disposable.add(compose.subscribeNothing())
    return disposable
}

fun subscribeFollowChange(): Observable<FollowStateChangeEvent> {
    return RxBus.toObservable(FollowStateChangeEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
}

private fun doFollowUser(userId: String, followed: Boolean): Observable<FollowResponse> {
    return Observable.create(FollowRequestEmitter(followed, userId))
        .subscribeOn(ThreadSchedulers.API_THREAD)

}

private fun logFollowClick() {
}

private fun changeFollowStateObservable(
    userId: String,
    isFollow: Boolean
): Observable<FollowResponse> {
    return Observable.create(FollowRequestEmitter(isFollow, userId))
        .subscribeOn(ThreadSchedulers.API_THREAD)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(FollowPostConsumer(userId))
        .doOnError(FollowErrorConsumer(userId))
}

private fun logFollowRealTime(userId: String): Disposable? {
    return null
}

private fun rxLogin(activity: FragmentActivity): Observable<Boolean> {
    return AccountManager.rxLogin(activity)
}
