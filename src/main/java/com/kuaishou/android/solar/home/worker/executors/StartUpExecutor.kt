/*
 * Loads startup info when the home activity is created, running the work on TaskExecutor rather
 * than in onCreate itself. The task first publishes a StartUpInfo cached as JSON in a persistent
 * store under the class name key, then requests fresh info from the API and publishes the response
 * data. Both results go through StartUpManager.saveStartUpInfo, so the cached value is in place
 * until the network answer replaces it.
 */
package com.kuaishou.android.solar.home.worker.executors

import android.os.Bundle
import android.text.TextUtils
import com.kuaishou.android.solar.HomeActivity
import com.kuaishou.android.solar.home.worker.SimpleHomeLifeCycleImp
import com.kuaishou.solar.api.ApiManager
import com.kwai.async.TaskExecutor
import com.kwai.net.retrofit.model.Response
import com.kwai.app.rx.utils.subscribeSafely
import com.smile.gifshow.annotation.json.JsonParser
import com.velbeno.ringtone.ConfigStore
import com.velbeno.solar.StartUpManager
import com.velbeno.solar.entity.StartUpInfo
import io.reactivex.functions.Consumer

/**
 * 处理启动参数
 */
class StartUpExecutor: SimpleHomeLifeCycleImp() {

    override fun onCreate(activity: HomeActivity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        TaskExecutor.submit(StartUpTask)
    }

    /**
     * A singleton object, so each submit hands over the same stateless Runnable.
     */
    private object StartUpTask: Runnable {

        override fun run() {
            val key = StartUpInfo::class.java.name
            val sharePre = ConfigStore.getPersistentStore2()
            val resultJsonString = sharePre.getString(key, "")
            // A missing or empty entry gives null, and that null is still passed to
            // saveStartUpInfo.
            val localStartUpInfo = if (TextUtils.isEmpty(resultJsonString)) {
                null
            } else {
                JsonParser.fromJson(resultJsonString, StartUpInfo::class.java)
            }
            //优先展示缓存信息
            StartUpManager.saveStartUpInfo(localStartUpInfo)
            //网络更新信息
            val observable = ApiManager.apiService.startUp()
            subscribeSafely(observable, StartUpInfoConsumer())
        }

        /**
         * 处理返回参数
         */
        private class  StartUpInfoConsumer: Consumer<Response<StartUpInfo>> {
            override fun accept(result: Response<StartUpInfo>) {
                dispatchStartUpInfo(result)
            }

            private fun dispatchStartUpInfo(response: Response<StartUpInfo>) {
                // This is the second saveStartUpInfo call in a run, and it replaces the cached
                // value published before the request.
                StartUpManager.saveStartUpInfo(response.data)
            }
        }
    }

}
