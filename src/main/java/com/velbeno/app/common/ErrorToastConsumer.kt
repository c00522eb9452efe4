package com.velbeno.app.common

import android.content.Context
import com.velbeno.app.activity.RxErrorConsumer

/**
 * The Rx error consumer under the name these callers use: errors go to the app's error handlers
 * (GlobalErrorHandler), which show them.
 */
open class ErrorToastConsumer(context: Context?) : RxErrorConsumer(context)
