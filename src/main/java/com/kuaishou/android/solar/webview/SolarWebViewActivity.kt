package com.kuaishou.android.solar.webview

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.NonNull
import android.view.View
import com.chenzhongapp.android.solar.R
import com.kwai.yoda.YodaWebViewActivity
import com.kwai.yoda.model.LaunchModel
import com.kwai.yoda.models.InitConfigParams
import com.kwai.yoda.util.FileUtils2
import com.kwai.yoda.util.JsonUtils
import com.velbeno.utility.ActivityHelper
import com.velbeno.utility.ResourceUtils
import com.velbeno.utility.StringUtils4
import java.io.Serializable

class SolarWebViewActivity : YodaWebViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHelper.fitStatusBar(this)
        super.onCreate(savedInstanceState)

        ViewHeightAdjuster.attach(findViewById<View>(android.R.id.content))
        val yodaWebView = webView
        val webSettings = yodaWebView.settings
        webSettings.javaScriptEnabled = true
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // On Android O and later, tablets ignore every orientation request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !ActivityHelper.isPad(this)) {
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_default_webview
    }

    companion object {
        @JvmStatic
        fun startWebViewActivity(context: Context, @NonNull url: String) {
            val config: InitConfigParams? = JsonUtils.fromJson(
                FileUtils2.readAssetFile(context, "config.json"), InitConfigParams::class.java
            )
            val launchModelBuilder = LaunchModel.Builder(url)
            launchModelBuilder.setStatusBarColorType("light")
            launchModelBuilder.setTitleColorValue(ResourceUtils.getColor(R.color.color_FFFFFF))
            launchModelBuilder.setTopBarBgColorValue(ResourceUtils.getColor(R.color.background))
            launchModelBuilder.setWebViewBgColorValue(ResourceUtils.getColor(R.color.background))
            // A missing or partial config.json keeps the default colors set above.
            if (config != null && config.mYodaConfig != null && config.mYodaConfig.configs != null) {
                // Only the first entry whose URL matches exactly and whose launch options are
                // non-empty is used.
                val data = config.mYodaConfig.configs.firstOrNull {
                    it.config.mUrl == url && !StringUtils4.isEmpty(
                        it.config.mLaunchOptions
                    )
                }

                if (data != null) {
                    // The launch options are read as a query string. For example, url "u" with
                    // options "hyId=a&title=B" parses "u?hyId=a&title=B", giving hyId "a" and
                    // title "B".
                    val uri = Uri.parse(url + "?" + data.config.mLaunchOptions)
                    launchModelBuilder.setHyIds(uri.getQueryParameter("hyId"))
                    launchModelBuilder.setTitle(uri.getQueryParameter("title"))
                    launchModelBuilder.setTopBarPosition("default")
                    // These colors replace the defaults set above for matched URLs.
                    launchModelBuilder.setTitleColorValue(Color.RED)
                    launchModelBuilder.setTopBarBgColorValue(Color.GRAY)
                    launchModelBuilder.setTopBarBorderColorGreen()
                    launchModelBuilder.setSlideBackBehavior("default")
                    launchModelBuilder.setPhysicalBackBehavior("backOrClose")
                }
            }

            val model = launchModelBuilder.build()
            startWebViewActivity(context, model)
        }

        fun startWebViewActivity(context: Context, launchModel: LaunchModel) {
            val i = Intent(context, SolarWebViewActivity::class.java)
            // The cast picks the Serializable overload of putExtra, stored under "model".
            i.putExtra("model", launchModel as Serializable)
            // Required because the context may not be an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(i)
        }
    }
}
