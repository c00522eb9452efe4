package com.kuaishou.solar.video.detail

import android.app.AlertDialog
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat

/**
 * Once the page it watches is resumed, asks the user (once a run of the app) to turn the app's
 * notifications on when they are off; "open" goes to the app's notification settings.
 */
class FragmentDialogObserver(private val owner: LifecycleOwner, private val context: Context?) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        owner.lifecycle.removeObserver(this)
        val ctx = context ?: return
        if (shown || NotificationManagerCompat.from(ctx).areNotificationsEnabled()) {
            return
        }
        shown = true
        AlertDialog.Builder(ctx)
            .setMessage(R.string.notification_dialog_message)
            .setPositiveButton(R.string.notification_dialog_open) { _, _ -> openNotificationSettings(ctx) }
            .setNegativeButton(R.string.share_cancel, null)
            .show()
    }

    private fun openNotificationSettings(ctx: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    companion object {
        private var shown = false
    }
}
