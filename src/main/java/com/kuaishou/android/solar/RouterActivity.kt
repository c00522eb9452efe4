package com.kuaishou.android.solar

import android.content.Intent
import android.os.Bundle
import com.kuaishou.android.solar.router.RouterManager
import com.velbeno.app.activity.BaseActivity

/**
 * When this is the task root, HomeActivity is started before the route target, so home stays
 * beneath it once this activity finishes.
 */
class RouterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isTaskRoot && intent != null) {
            val intent = intent
            val action = intent.action
            // A launcher start into a task that is already running just closes this activity.
            if (intent.hasCategory("android.intent.category.LAUNCHER")
                    && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }
        if (isTaskRoot) {
            startActivity(Intent(this, HomeActivity::class.java))
        }
        RouterManager.handleRoute(this, intent)
        // Always finishes after routing, whether or not a route was handled.
        finish()
    }

    override fun finish() {
        try {
            super.finish()
        } catch (ex: Throwable) {
            // Retry with an empty intent when finishing fails.
            intent = Intent()
            super.finish()
        }

    }

}
