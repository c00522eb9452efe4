/*
 * Sets up emoji and emotion packs at startup. The download manager is initialized first with the
 * cache directory. The emotion manager then gets a save folder under cache/emotion and a download
 * listener. Last, the pack list is fetched, and a successful fetch starts the pack download.
 * Results and errors are only logged; nothing here retries or reports upward.
 */
package com.kuaishou.android.solar.init.module

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.kwai.app.lifecycle.ApplicationInitModule
import com.kwai.emotion.EmotionConfig
import com.kwai.emotion.EmotionInitConfig
import com.kwai.emotion.EmotionManager
import com.kwai.emotion.KwaiCallback
import com.kwai.emotion.OnEmotionDownloadListener
import com.kwai.emotion.core.EmojiManager
import com.kwai.emotion.data.EmotionPackage
import com.velbeno.download.DownloadManager
import com.velbeno.utility.Log
import android.text.TextUtils

class EmojiInitModule : ApplicationInitModule() {
    override fun onApplicationCreate(application: Application) {
        super.onApplicationCreate(application)

        DownloadManager.init(application, application.cacheDir, null)
        val config = EmotionConfig.create().setSaveDir(application.cacheDir.absoluteFile.toString() + "/emotion").build()
        EmotionManager.getInstance().init(config, object : EmotionInitConfig() {
            override fun getContext(): Context {
                return application
            }

            override fun getDownloadListener(): OnEmotionDownloadListener {
                return object: OnEmotionDownloadListener {
                    override fun onComplete(emotionPackage: EmotionPackage) {
                        Log.d("EmotionManager", "on complete:" + emotionPackage.mId + ":" + emotionPackage.mName)
                        // Only packages of type 1 also log the emoji cache and global counts;
                        // other types log just their id and name.
                        if (emotionPackage.mType == 1) {
                            Log.d("EmotionManager", "cache count:" + EmojiManager.getInstance().cachedCount)
                            Log.d("EmotionManager", "global count:" + EmojiManager.getInstance().emojis.mEmotions.size)
                        }
                    }

                    override fun onError(ep: EmotionPackage?, e: Throwable) {
                        // The package may be null here, so each field falls back to the text null.
                        Log.d("EmotionManager", "on error:" + (ep?.mId ?: "null") + ":" + (ep?.mName ?: "null"))
                    }
                }
            }
        })

        EmotionManager.getInstance().fetchEmotionInfo(object : KwaiCallback {
            @SuppressLint("MissingPermission")
            override fun onSuccess() {
                Log.d("EmotionManager", "fetch finish")
                // The download is wrapped so that an exception from it is logged instead of
                // leaving the fetch callback.
                try {
                    EmotionManager.getInstance().downEmojiPackage()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("EmotionManager", Unit.toString())
                }
            }

            override fun onError(throwable: Throwable) {
                // Errors whose message is null or empty are dropped without logging.
                if (!TextUtils.isEmpty(throwable.message)) {
                    Log.e("EmotionManager", throwable.message)
                }
            }
        })
    }

}
