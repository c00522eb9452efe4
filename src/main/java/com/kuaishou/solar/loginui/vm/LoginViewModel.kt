/*
 * Drives the phone-number and third-party login screens. It holds the entered phone number,
 * verification code, current page and countdown as live data, and builds Rx chains that check
 * input, call the id API and save the account. Sending a code moves pageFlow to the matching
 * code-entry page and restarts a countdown that posts the remaining milliseconds to tickerValue.
 * Login chains pass through setLoginStatus, which records the outcome in loginResult. Third-party
 * logins then ask which accounts are bound. Callers must subscribe to the returned observables,
 * since every side effect runs only on subscription.
 */
package com.kuaishou.solar.loginui.vm

import android.graphics.Rect
import android.os.CountDownTimer
import android.support.v4.app.FragmentActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.api.ApiConfig
import com.kuaishou.solar.api.ApiManager
import com.kuaishou.solar.arouter.ResultCode
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kuaishou.solar.loginui.R
import com.kuaishou.solar.userinfo_edit.util.BirthdayHelper
import com.kwai.app.common.utils.DefaultValueLiveData
import com.kwai.app.rx.utils.subscribeNothing
import com.kwai.app.rx.utils.then
import com.kwai.app.rx.utils.trueThen
import com.kwai.net.retrofit.model.ActionResponse
import com.kwai.retrofit.response.ResponseFunction
import com.velbeno.mvvm.BaseViewModel
import com.velbeno.solar.entity.MiddleWareLoginResponse
import com.velbeno.solar.exception.AppException
import com.velbeno.solar.response.IdBindListResponse
import com.velbeno.utility.ResourceUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

@Suppress("MemberVisibilityCanPrivate")
class LoginViewModel : BaseViewModel() {

    /**
     * Only one timer runs at a time: startCountDown cancels the old one before replacing it, and
     * onCleared cancels whatever is left.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set only when a code is sent from one of the two entry pages, so the code-entry page can
     * tell it was reached from there.
     */
    var shouldStartAnimation = false
    val pageFlow = DefaultValueLiveData(PageFlow.UNKNOWN)
    val phoneNumber = DefaultValueLiveData("")
    val verifyCode = DefaultValueLiveData("")
    /**
     * Remaining countdown in milliseconds: 60000 right after a send, then roughly 59000, 58000 and
     * so on, and 0 when the timer finishes.
     */
    val tickerValue = DefaultValueLiveData(0L)
    var bindPhoneFromPage: PageFlow? = PageFlow.UNKNOWN
    var clearPhoneNumber = DefaultValueLiveData(false)

    /**
     * Starts as ResultCode.NONE and is changed only by setLoginStatus.
     */
    var loginResult: Int = ResultCode.NONE;

    var hideTextGlobalRect = Rect()
    var phoneNumberTextGlobalRect = Rect()


    /**
     * Stops the countdown so it no longer posts to tickerValue after the view model is gone.
     */
    override fun onCleared() {
        countDownTimer?.cancel()
        super.onCleared()
    }

    /**
     * Posts rather than sets, so it may be called from any thread, including the Rx callbacks
     * below.
     */
    fun setPageFlow(page: PageFlow?) {
        this.pageFlow.postValue(page)
    }

    /**
     * The phone number is read when this method is called, so later edits to phoneNumber do not
     * change an observable already returned. An empty number yields the "cannot be empty"
     * AppException instead of the request.
     */
    fun sendVerifyCode(): Observable<ActionResponse> {
        return Observable.just(phoneNumber.value!!) // 手机号码
            .map { it.isNotEmpty() }  // 检查非空
            .trueThen(
                ApiManager.idApiService.requestSmsCode(314, "+86", phoneNumber.value!!)
                    .map(ResponseFunction()) // 去除外层的response
                , AppException( // 检查失败，返回对应错误信息
                0, "手机号不能为空"
            )
            ).doOnNext(object : Consumer<ActionResponse?> {
                // Runs once per successful response. The animation flag is checked before the page
                // changes, so it is set only when the current page was PHONE_LOGIN.
                override fun accept(response: ActionResponse?) {
                    // 成功请求到短信验证码后，跳转到验证码输入页面
                    if (pageFlow.value == PageFlow.PHONE_LOGIN) {
                        shouldStartAnimation = true
                    }
                    setPageFlow(PageFlow.PHONE_LOGIN_INPUT_VERIFY_CODE)
                    startCountDown()
                }
            })

    }

    /**
     * Same as sendVerifyCode, but for the third-party bind flow: it checks for
     * THIRD_LOGIN_BIND_PHONE and moves to THIRD_LOGIN_BIND_INPUT_VERIFY_CODE.
     */
    fun bindPhoneSendVerifyCode(): Observable<ActionResponse> {
        return Observable.just(phoneNumber.value!!) // 手机号码
            .map { it.isNotEmpty() }  // 检查非空
            .trueThen(
                ApiManager.idApiService.requestSmsCode(314, "+86", phoneNumber.value!!)
                    .map(ResponseFunction()) // 去除外层的response
                , AppException( // 检查失败，返回对应错误信息
                0, "手机号不能为空"
            )
            ).doOnNext(object : Consumer<ActionResponse?> {
                override fun accept(response: ActionResponse?) {
                    // 成功请求到短信验证码后，跳转到验证码输入页面
                    if (pageFlow.value == PageFlow.THIRD_LOGIN_BIND_PHONE) {
                        shouldStartAnimation = true
                    }
                    setPageFlow(PageFlow.THIRD_LOGIN_BIND_INPUT_VERIFY_CODE)
                    startCountDown()
                }
            })
    }

    /**
     * Both phone and code are read at call time. The account is saved before setLoginStatus, so
     * loginResult becomes a success only after saving emits, and any earlier error marks it
     * failed.
     */
    fun tryLogin(): Observable<AccountManager> {
        return Observable.just(verifyCode.value!!) // 验证码
            .map { it.isNotEmpty() }  // 检查非空
            .trueThen(
                ApiManager.idApiService.loginByMobileCode(
                    "+86",
                    phone = phoneNumber.value!!,
                    kpn = "solar.api",
                    code = verifyCode.value!!
                ).map(ResponseFunction()),
                AppException(0, "验证码不能为空")
            )
            .concatMap { response -> AccountManager.getInstance().loginNotifyAndSaveToLocal(response) } // 登录成功，保存账号信息
            .setLoginStatus()
    }

    /**
     * Unlike tryLogin, this neither saves an account nor touches loginResult or pageFlow.
     */
    fun bindPhone(): Observable<ActionResponse> {
        return Observable.just(verifyCode.value!!) // 验证码
            .map { it.isNotEmpty() }  // 检查非空
            .trueThen(
                ApiManager.idApiService.bindPhone(
                    "solar.api", "+86",
                    phone = phoneNumber.value!!,
                    code = verifyCode.value!!
                ).map(ResponseFunction()),
                AppException(0, "验证码不能为空")
            )
    }

    /**
     * Posts the full duration first, so the UI shows 60000 at once instead of waiting for the
     * first tick.
     */
    private fun startCountDown() {
        tickerValue.postValue(COUNTDOWN_DURATION)
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(COUNTDOWN_DURATION, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tickerValue.postValue(millisUntilFinished)
            }

            override fun onFinish() {
                tickerValue.postValue(0)
            }
        }
        countDownTimer!!.start()
    }

    /**
     * Order matters: log in, save the account, record the status, then check bindings. A failed
     * binding check therefore never changes loginResult.
     */
    fun tryLoginByKuaiShou(code: String): Observable<IdBindListResponse> {
        return ApiManager.idApiService.loginByCode(
            "solar.api",
            "solar_kuaishou",
            code
        ).map(ResponseFunction())
            .concatMap { response -> AccountManager.getInstance().loginNotifyAndSaveToLocal(response) }
            .setLoginStatus()
            .concatMap { checkBindPhone() }
    }

    fun tryLoginByWeixin(code: String): Observable<IdBindListResponse> {
        return ApiManager.idApiService.loginByCode(
            "solar.api",
            "solar_wechat",
            code
        ).map(ResponseFunction())
            .concatMap { response -> AccountManager.getInstance().loginNotifyAndSaveToLocal(response) }
            .setLoginStatus()
            .concatMap { checkBindPhone() }
    }

    /**
     * Differs from the other two third-party logins only by sending an access token through
     * loginByAccessToken instead of a code.
     */
    fun tryLoginByQQ(accessToken: String): Observable<IdBindListResponse> {
        return ApiManager.idApiService.loginByAccessToken(
            "solar.api",
            "solar_qq",
            accessToken
        ).map(ResponseFunction())
            .concatMap { response -> AccountManager.getInstance().loginNotifyAndSaveToLocal(response) }
            .setLoginStatus()
            .concatMap { checkBindPhone() }
    }

    fun <T> setLoginStatus(observable: Observable<T>): Observable<T> = observable.setLoginStatus()

    // 成功时记为 100，失败时记为 -100
    @JvmName("recordLoginStatus")
    private fun <T> Observable<T>.setLoginStatus() = this.doOnNext { loginResult = ResultCode.SUCCESS }.doOnError {
        loginResult = ResultCode.FAILED;
    }

    /**
     * Pages of the login flow, as held by pageFlow and bindPhoneFromPage.
     */
    enum class PageFlow {
        UNKNOWN,
        KS_LOGIN,
        PHONE_LOGIN,// 输入手机号
        PHONE_LOGIN_INPUT_VERIFY_CODE,// 输入验证码
        THIRD_LOGIN_BIND_PHONE,// 使用三方账号登录，绑定手机号
        THIRD_LOGIN_BIND_INPUT_VERIFY_CODE// 三方账号绑定手机号，输入验证码
    }

    /**
     * 点击社交账号快捷登录后，检查是否绑定
     */
    private fun checkBindPhone(): Observable<IdBindListResponse> {
        // Any error becomes an empty IdBindListResponse, so a failed check still lets the login
        // chain complete.
        return ApiManager.idApiService.getSnsInfo("solar.api")
            .map(ResponseFunction()).onErrorResumeNext(Observable.just(IdBindListResponse()))
    }

    /**
     * The formatted tip must contain both link texts; indexOf returns the first occurrence of
     * each, and the spans cover exactly those ranges.
     */
    fun setBottomTipTextSpan(activity: FragmentActivity, target: TextView) {
        val userAgreementText = ResourceUtils.getString(R.string.solar_agreement_user)
        val privacyText = ResourceUtils.getString(R.string.solar_agreement_privacy)
        val tip = ResourceUtils.getString(R.string.solar_login_agreement, userAgreementText, privacyText)
        val userAgreementStart = tip.indexOf(userAgreementText)
        val userAgreementEnd = userAgreementStart + userAgreementText.length
        val privacyStart = tip.indexOf(privacyText)
        val privacyEnd = privacyStart + privacyText.length
        // Each link text gets two spans: a colour span and a clickable span that opens its page in
        // a web view without an underline.
        val spannableInfo = SpannableString(tip)
        spannableInfo.setSpan(
            ForegroundColorSpan(
                ResourceUtils.getColor(
                    R.color.color_FFFFFF
                )
            ), userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableInfo.setSpan(
            ForegroundColorSpan(
                ResourceUtils.getColor(
                    R.color.color_FFFFFF
                )
            ), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableInfo.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ModuleProvider.getAppModule().openWebView(
                    activity,
                    ApiConfig.activityPageUrlA
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false  // 下划线
            }
        }, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableInfo.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ModuleProvider.getAppModule().openWebView(
                    activity,
                    ApiConfig.activityPageUrlB
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false  // 下划线
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the clickable spans would not receive taps. The transparent
        // highlight hides the tap highlight.
        target.movementMethod = LinkMovementMethod.getInstance()
        target.highlightColor =
            ResourceUtils.getColor(R.color.color_transparent)
        target.text = spannableInfo;
    }

    /**
     * Sends the third-party profile's gender and birthday, then refreshes user info. Work runs on
     * the io scheduler and is observed on the main thread.
     */
    fun uploadThirdLoginUserInfo() {
        try {
            // "MALE" maps to "M", "FEMALE" to "F", and anything else, including a missing value,
            // to "U".
            val gender =
                (AccountManager.getInstance().snsProfile["gender"])?.toString()
            // A missing birthday falls back to BirthdayHelper.defaultBirthday(). A non-numeric one
            // throws while parsing, is caught below, and then nothing is uploaded.
            val birthday =
                (AccountManager.getInstance().snsProfile["birthday"])?.toString()?.toLong()
            ModuleProvider.getUserInfoEditModule()
                .uploadThirdLoginUserInfo(
                    when (gender) {
                        "MALE" -> "M"
                        "FEMALE" -> "F"
                        else -> "U"
                    }, birthday ?: BirthdayHelper.defaultBirthday()
                )
                // 更新性别生日失败时继续
                .onErrorResumeNext(Observable.just(ActionResponse()))
                // 是否更新身份信息成功，最后都拉取一次个人信息
                .then(AccountManager.getInstance().refreshUserInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeNothing()
        } catch (e: Exception) {
            // Only errors thrown while building and subscribing the chain land here. Errors from
            // the upload itself are replaced by an empty ActionResponse above, so the refresh
            // still runs.
            e.printStackTrace()
        }

    }

    /** Saves the account of a platform login response, as tryLogin does. */
    open class LoginMapper : Function<MiddleWareLoginResponse, Observable<AccountManager>> {
        /**
         * Saves the account from the response and emits the AccountManager, like the concatMap
         * step in the login methods.
         */
        override fun apply(response: MiddleWareLoginResponse): Observable<AccountManager> =
            AccountManager.getInstance().loginNotifyAndSaveToLocal(response)
    }

    /**
     * The three objects share LoginMapper's behaviour unchanged.
     */
    object KuaishouLoginMapper : LoginMapper()
    object WechatLoginMapper : LoginMapper()
    object QqLoginMapper : LoginMapper()

    /** After a platform login, asks which accounts are bound, as the try*Login calls do. */
    open class BindListMapper(private val viewModel: LoginViewModel) :
        Function<AccountManager, Observable<IdBindListResponse>> {
        /**
         * Ignores the manager passed in and runs the view model's binding check, so errors still
         * fall back to an empty list.
         */
        override fun apply(manager: AccountManager): Observable<IdBindListResponse> = viewModel.checkBindPhone()
    }

    /**
     * These subclasses add nothing to BindListMapper; each holds the view model it was given.
     */
    class KuaishouBindListMapper(viewModel: LoginViewModel) : BindListMapper(viewModel)
    class WechatBindListMapper(viewModel: LoginViewModel) : BindListMapper(viewModel)
    class QqBindListMapper(viewModel: LoginViewModel) : BindListMapper(viewModel)

    /**
     * COUNTDOWN_DURATION is 1000 * 60 = 60000 milliseconds. startCountDown ticks every 1000 ms
     * within it.
     */
    companion object {
        /**
         * 一分钟
         */
        const val COUNTDOWN_DURATION = 1000 * 60L
    }

}
