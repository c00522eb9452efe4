package com.kuaishou.solar.userinfo_edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Starts the intent it is given (an album or crop screen of another app) for a result, and hands
 * that result back to whoever started this activity.
 */
class OuterActivityStarter : Activity() {

    object ActivityExtraKeys {
        fun requestCodeKey() = "outer_request_code"

        fun intentKey() = "outer_intent"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            return
        }
        val target = intent.getParcelableExtra<Intent>(ActivityExtraKeys.intentKey())
        val requestCode = intent.getIntExtra(ActivityExtraKeys.requestCodeKey(), 0)
        if (target == null || target.resolveActivity(packageManager) == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        startActivityForResult(target, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(resultCode, data)
        finish()
    }
}
