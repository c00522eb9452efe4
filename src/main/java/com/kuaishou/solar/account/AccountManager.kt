/*
 * Keeps the current account as one lazily created shared instance and persists that whole instance
 * through ConfigStore, keyed by the class's qualified name. syncFromLocal reads the saved record
 * and copies it onto the shared instance, and getInstance starts that read on first access.
 * refreshToken and refreshUserInfo zip that local read with a remote request. Login responses pass
 * through innerResetAccountInfo and are then saved. When the token-based login state changes, push
 * registration is redone and a LoginStateChangedEvent is posted on RxBus.
 */
package com.kuaishou.solar.account

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.text.TextUtils

import com.kuaishou.solar.api.ApiManager
import com.kuaishou.solar.arouter.ResultCode
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kwai.app.toast.Toasts
import com.velbeno.app.activity.BaseActivity
import com.velbeno.app.common.ActivityCallback
import com.kwai.log.biz.bugly.BuglyHelper
import com.kwai.retrofit.response.CursorResponseMapper
import com.kwai.rx.base.utils.RequestComposer
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.noop
import com.tendcloud.tenddata.TCAgent
import com.tendcloud.tenddata.TDAccount
import com.velbeno.gifshow.push.PushManager
import com.velbeno.ringtone.ConfigStore
import com.velbeno.solar.entity.MiddleWareLoginResponse
import com.velbeno.solar.entity.UserProfile
import com.velbeno.solar.event.LoginStateChangedEvent
import com.velbeno.solar.response.PlatformMiddleWareMiddleWareLoginResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.HashMap

/**
 * The instance itself is what saveToLocal stores and syncFromLocal reads back, so every property
 * below is part of the saved record.
 */
class AccountManager private constructor() : Serializable {
    // falls back to the visitor id while no user id is stored
    var userId: String = ""
        get() = if (field.isEmpty()) {
            VisitorManager.userId
        } else field

    /**
     * A non-empty passToken is the only signal hasLogin checks.
     */
    var passToken: String = ""
    var isNewUser: Boolean = false
    var ssecurity: String = ""
    var sidSt: String = ""
    var snsProfile: MutableMap<String, Any> = HashMap()

    @Volatile
    var user: UserProfile? = null

    val userInfo: Observable<UserProfile>
        get() {
            // A cached profile is emitted directly. Otherwise refreshUserInfo fills user, and the
            // id and nickname are reported to BuglyHelper and TCAgent before the profile is
            // emitted.
            if (user != null) {
                return Observable.just(user)
            } else {
                return refreshUserInfo().map { _ ->
                    user?.apply {
                        BuglyHelper.setUserId(userId)
                        TCAgent.onLogin(userId, TDAccount.AccountType.REGISTERED, nickName)
                    }
                    user
                }
            }
        }

    // loads the persisted account and copies it into the shared instance
    fun syncFromLocal(): Observable<AccountManager> {
        // subscribeOn runs this read on the io scheduler, and observeOn delivers the result on the
        // main thread.
        return Observable.create<AccountManager> {
            val key = AccountManager::class.java.name
            val info = ConfigStore.getObject(key, AccountManager::class.java, this)
            it.onNext(info)
            it.onComplete()
        }.doOnNext { info ->
            run {
                // applyAccountState writes onto the shared instance, not onto this, so the
                // companion singleton is what gets updated.
                applyAccountState(info)
            }
        }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    // refresh the token with middleware
    fun refreshToken(): Observable<AccountManager> {
        // The zip holds the remote result until the local state is loaded. The mapped login
        // response then goes through loginNotifyAndSaveToLocal, so a refresh resets, saves and may
        // broadcast state.
        val localObservable = syncFromLocal()
        val remoteObservable = ApiManager.idApiService.refreshToken("solar.api")

        return RequestComposer.zip(localObservable, remoteObservable)
                .map(CursorResponseMapper())
                .concatMap { middleWareLoginResponse ->
                    loginNotifyAndSaveToLocal(middleWareLoginResponse)
                }
    }

    fun refreshUserInfo(): Observable<AccountManager> {
        val localObservable = syncFromLocal()
        // userId is read when this method runs, before the local sync emits. It is the in-memory
        // id, or the visitor id when none is stored.
        val remoteObservable = ApiManager.apiService.getUserProfile(userId)

        return RequestComposer.zip(localObservable, remoteObservable)
                .map(CursorResponseMapper())
                .map { response -> response.user!! }
                .map { userProfile ->
                    run {
                        user = userProfile
                        this@AccountManager
                    }
                }
                .doOnComplete {
                    // The save is fire-and-forget, and its errors are dropped by the empty
                    // consumer.
                    saveToLocal().subscribe(Functions.emptyConsumer(), Functions.emptyConsumer())
                }
    }

    private fun saveToLocal(): Observable<AccountManager> {
        return Observable.create<AccountManager> {
            val key = AccountManager::class.java.name
            // Same key syncFromLocal reads, so the two calls round-trip.
            ConfigStore.setValue(key, this)
            it.onNext(this)
            it.onComplete()
        }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    fun hasLogin() = !TextUtils.isEmpty(passToken)

    fun loginNotifyAndSaveToLocal(loginResponse: MiddleWareLoginResponse): Observable<AccountManager> {
        // Captured before the reset so that doOnNext can detect a transition. For example, an
        // empty token followed by a response carrying a token means false then true, so push
        // re-registers and the event carries true. A token refresh while already logged in posts
        // nothing.
        val hasLogin = hasLogin()

        val resetObservable = Observable.create<Any> {
            innerResetAccountInfo(loginResponse)
            it.onNext(this)
            it.onComplete()
        }

        // Emits only once both the reset and the visitor id have produced a value.
        val resetWithVisitorIdObservable = RequestComposer.zip(
                resetObservable, VisitorManager.ensureVisitorId()
        )

        val saveObservable = saveToLocal()

        val composedObservable = RequestComposer.zip(resetWithVisitorIdObservable, saveObservable)

        return composedObservable.doOnNext {
            if (hasLogin != hasLogin()) {
                PushManager.getInstance().registerAll()
                RxBus.post(LoginStateChangedEvent(hasLogin()))
            }
        }
    }

    /**
     * Resets the fields like loginNotifyAndSaveToLocal does, but without saving or posting any
     * event.
     */
    fun resetAccountInfo(loginResponse: MiddleWareLoginResponse): Observable<AccountManager> {
        val visitorIdObservable = VisitorManager.ensureVisitorId()

        val resetObservable = Observable.create<AccountManager> {
            innerResetAccountInfo(loginResponse)
            it.onNext(this)
            it.onComplete()
        }

        return RequestComposer.zip(visitorIdObservable, resetObservable)
    }

    fun performThirdLoginBindPhoneSuccess(): Observable<AccountManager> =
            saveToLocal().doOnNext {
                PushManager.getInstance().registerAll()
                RxBus.post(LoginStateChangedEvent(hasLogin()))
            }

    private fun innerResetAccountInfo(loginResponse: MiddleWareLoginResponse) {
        userId = loginResponse.userId
        passToken = loginResponse.passToken
        isNewUser = loginResponse.isNewUser
        ssecurity = loginResponse.ssecurity
        sidSt = loginResponse.sidSt
        // Cleared so the next userInfo read fetches the profile for the new id.
        user = null
        // Only platform login responses carry an SNS profile. Every other response gets a fresh
        // empty map.
        snsProfile = if (loginResponse is PlatformMiddleWareMiddleWareLoginResponse) {
            loginResponse.snsProfile
        } else {
            HashMap()
        }
    }

    fun logout() {
        // Visitor info is cleared first. The account is then cleared, push re-registered and the
        // empty state saved. The false event is posted only after the save emits, and any error
        // shows a toast instead.
        VisitorManager.clearInfo()
                .concatMap {
                    clearAccountInfo()
                    PushManager.getInstance().registerAll()
                    saveToLocal()
                }
                .doOnNext {
                    RxBus.post(LoginStateChangedEvent(false))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(),
                        { Toasts.info("退出登录失败") }).noop()
    }

    /**
     * Changes memory only. Callers must save for the cleared state to persist.
     */
    fun clearAccountInfo() {
        userId = ""
        passToken = ""
        isNewUser = false
        ssecurity = ""
        sidSt = ""

        // Empties the existing map in place, so any other holder of this map reference sees it
        // emptied too.
        snsProfile.clear()
        user = null
    }

    fun showLoginDialog(activity: FragmentActivity) {
        (activity as? BaseActivity)?.let { ModuleProvider.getLoginModule().openLoginActivity(it) }
    }

    companion object {
        private val serialVersionUID = 2663721938283172371L
        /**
         * Sent to the login activity. The callback in rxLogin ignores the returned requestCode.
         */
        private const val LOGIN_REQUEST_CODE = 10001
        private var sAccountManager: AccountManager? = null

        /**
         * Lazy and unsynchronized. Fields stay empty until the retained background sync applies
         * the saved record.
         */
        fun getInstance(): AccountManager {
            if (sAccountManager == null) {
                sAccountManager = AccountManager()
                // loads the saved account on a background thread
                RequestComposer.retain(sAccountManager!!.syncFromLocal())
            }

            return sAccountManager!!
        }

        fun rxLogin(activity: FragmentActivity): Observable<Boolean> {
            return Observable.create<Boolean> { emitter ->
                if (AccountManager.getInstance().hasLogin()) {
                    emitter.onNext(true)
                    emitter.onComplete()
                } else {
                    // LoginActivity hands back ResultCode.SUCCESS (100) once logged in; any other
                    // result, or a caller that is no BaseActivity, counts as a failed login.
                    val baseActivity = activity as? BaseActivity
                    if (baseActivity == null) {
                        emitter.onNext(false)
                        emitter.onComplete()
                    } else {
                        ModuleProvider.getLoginModule().openLoginActivityForResult(
                                baseActivity, LOGIN_REQUEST_CODE, object : ActivityCallback {
                            override fun onActivityCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                                emitter.onNext(resultCode == ResultCode.SUCCESS)
                                emitter.onComplete()
                            }
                        })
                    }
                }
            }
        }

        /**
         * If the shared instance is null, no fields are copied, but the reporting calls below
         * still run.
         */
        private fun applyAccountState(accountInfo: AccountManager) {
            sAccountManager?.userId = accountInfo.userId

            sAccountManager?.passToken = accountInfo.passToken
            sAccountManager?.isNewUser = accountInfo.isNewUser
            sAccountManager?.ssecurity = accountInfo.ssecurity
            sAccountManager?.sidSt = accountInfo.sidSt
            sAccountManager?.snsProfile = accountInfo.snsProfile
            sAccountManager?.user = accountInfo.user

            // The getter is used here, so an empty stored id reports the visitor id. The nickname
            // falls back to an empty string when there is no profile.
            BuglyHelper.setUserId(sAccountManager?.userId)
            TCAgent.onLogin(sAccountManager?.userId, TDAccount.AccountType.REGISTERED, sAccountManager?.user?.nickName ?: "")
        }
    }
}
