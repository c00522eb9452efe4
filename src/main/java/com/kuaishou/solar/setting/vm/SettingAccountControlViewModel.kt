/*
 * Tracks which sign-in accounts (phone, KUAI_SHOU, QQ, WECHAT) are linked to the user and exposes
 * them through bindList. getIdBindList fetches the full list and stores the response. Each bind or
 * unbind call returns a cold Observable, so nothing is sent until the caller subscribes. On
 * success, a doOnNext consumer edits the cached bindSnsName collection in place and reposts the
 * same object, so observers update without a refetch. An RxBus subscription made in init does the
 * same for phone binds and is disposed in onCleared.
 */
package com.kuaishou.solar.setting.vm

import com.kuaishou.solar.api.ApiManager
import com.kwai.app.common.utils.DefaultValueLiveData
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.subscribeSafely
import com.kwai.net.retrofit.model.ActionResponse
import com.kwai.retrofit.response.ResponseFunction
import com.velbeno.mvvm.BaseViewModel
import com.velbeno.solar.event.BindPhoneSuccessEvent
import com.velbeno.solar.response.IdBindListResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SettingAccountControlViewModel: BaseViewModel() {

    /**
     * These are the names passed to unbind and added to or removed from bindSnsName; the bind
     * calls send different "solar_..." identifiers.
     */
    val kuaishou = "KUAI_SHOU"
    val qq = "QQ"
    val wechat = "WECHAT"
    val phone = "PHONE"

    /**
     * Starts as null and holds the last fetched response, which the consumers below change in
     * place.
     */
    val bindList = DefaultValueLiveData<IdBindListResponse>(null)

    /**
     * This is the only request that sets schedulers: the network work runs on io and results
     * arrive on main, so BindListSetter's direct value assignment happens on the main thread.
     */
    fun getIdBindList(): Observable<IdBindListResponse> {
        return ApiManager.idApiService.getIdBindList("solar.api")
            .map(ResponseFunction<IdBindListResponse>())
            .doOnNext(BindListSetter(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No schedulers are set here or in the other bind/unbind calls, so the consumer runs on
     * whatever thread emits; the consumers therefore use postValue.
     */
    fun unbindPhone(): Observable<ActionResponse> {
        return ApiManager.idApiService.unbind(phone, "solar.api")
            .map(ResponseFunction<ActionResponse>())
            .doOnNext(UnbindPhoneConsumer(this))
    }

    fun bindKuaiShou(code: String): Observable<ActionResponse> {
        return ApiManager.idApiService.bindWithCode("solar_kuaishou", code, "solar.api")
            .map(ResponseFunction<ActionResponse>())
            .doOnNext(BindKuaiShouConsumer(this))
    }

    fun unbindKuaiShou(): Observable<ActionResponse> {
        return ApiManager.idApiService.unbind(kuaishou, "solar.api")
            .map(ResponseFunction<ActionResponse>())
            .doOnNext(UnbindKuaiShouConsumer(this))
    }

    fun bindQQ(accessToken: String): Observable<ActionResponse> {
        return ApiManager.idApiService.bindWithAccessToken("solar_qq", accessToken, "solar.api")
            .map(ResponseFunction<ActionResponse>())
            .doOnNext(BindQqConsumer(this))
    }

    fun unbindQQ(): Observable<ActionResponse> {
        return ApiManager.idApiService.unbind(qq, "solar.api")
            .map(ResponseFunction<ActionResponse>())
            .doOnNext(UnbindQqConsumer(this))
    }

    fun bindWechat(code: String): Observable<ActionResponse> {
        return ApiManager.idApiService.bindWithCode("solar_wechat", code, "solar.api")
            .map(ResponseFunction<ActionResponse>())
            .doOnNext(BindWechatConsumer(this))
    }

    fun unbindWechat(): Observable<ActionResponse> {
        return ApiManager.idApiService.unbind(wechat, "solar.api")
            .map(ResponseFunction<ActionResponse>())
            .doOnNext(UnbindWechatConsumer(this))
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this must stay above
     * init or the add there would find it uninitialised.
     */
    private val disposables: MutableList<Disposable?> = ArrayList()

    override fun onCleared() {
        super.onCleared()
        // Only the RxBus subscription is held here; subscriptions to the returned request
        // Observables are owned and disposed by their callers.
        for (disposable in disposables) {
            disposable?.dispose()
        }
    }

    init {
        // 监听绑定手机成功
        disposables.add(subscribeSafely(RxBus.toObservable(BindPhoneSuccessEvent::class.java), Consumer<BindPhoneSuccessEvent> {
            // 已经绑定手机号
            bindList.value?.bindSnsName?.add(phone)
            // The same mutated instance is reposted so observers are notified of the in-place
            // change.
            bindList.postValue(bindList.value)
        }))
    }

    /**
     * Replaces the whole cached response with each emitted item, discarding earlier in-place
     * edits.
     */
    class BindListSetter(private val viewModel: SettingAccountControlViewModel): Consumer<IdBindListResponse> {
        override fun accept(response: IdBindListResponse?) {
            viewModel.bindList.value = response
        }
    }

    class UnbindPhoneConsumer(private val viewModel: SettingAccountControlViewModel): Consumer<Any> {
        /**
         * The response is ignored; if the map step throws, doOnNext never runs and the cached list
         * stays unchanged.
         */
        override fun accept(response: Any?) {
            viewModel.bindList.value?.bindSnsName?.remove(viewModel.phone)
            viewModel.bindList.postValue(viewModel.bindList.value)
        }
    }

    class BindKuaiShouConsumer(private val viewModel: SettingAccountControlViewModel): Consumer<Any> {
        override fun accept(response: Any?) {
            // This only adds the local name; whether a repeated bind creates a duplicate depends
            // on the collection type behind bindSnsName.
            viewModel.bindList.value?.bindSnsName?.add(viewModel.kuaishou)
            viewModel.bindList.postValue(viewModel.bindList.value)
        }
    }

    class UnbindKuaiShouConsumer(private val viewModel: SettingAccountControlViewModel): Consumer<Any> {
        override fun accept(response: Any?) {
            // As with the other removals, nothing changes when the name is absent or no list has
            // been fetched.
            viewModel.bindList.value?.bindSnsName?.remove(viewModel.kuaishou)
            viewModel.bindList.postValue(viewModel.bindList.value)
        }
    }

    class BindQqConsumer(private val viewModel: SettingAccountControlViewModel): Consumer<Any> {
        override fun accept(response: Any?) {
            viewModel.bindList.value?.bindSnsName?.add(viewModel.qq)
            viewModel.bindList.postValue(viewModel.bindList.value)
        }
    }

    class UnbindQqConsumer(private val viewModel: SettingAccountControlViewModel): Consumer<Any> {
        override fun accept(response: Any?) {
            viewModel.bindList.value?.bindSnsName?.remove(viewModel.qq)
            viewModel.bindList.postValue(viewModel.bindList.value)
        }
    }

    class BindWechatConsumer(private val viewModel: SettingAccountControlViewModel): Consumer<Any> {
        override fun accept(response: Any?) {
            viewModel.bindList.value?.bindSnsName?.add(viewModel.wechat)
            viewModel.bindList.postValue(viewModel.bindList.value)
        }
    }

    class UnbindWechatConsumer(private val viewModel: SettingAccountControlViewModel): Consumer<Any> {
        override fun accept(response: Any?) {
            // Like its siblings, this consumer keeps a reference to the view model for as long as
            // the returned Observable holds it.
            viewModel.bindList.value?.bindSnsName?.remove(viewModel.wechat)
            viewModel.bindList.postValue(viewModel.bindList.value)
        }
    }
}
