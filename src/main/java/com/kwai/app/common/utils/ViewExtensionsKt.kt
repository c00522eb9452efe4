/*
 * Thin View extensions delegating press and bounce effects to PressAnimationUtils; one variant
 * passes a Runnable to setPressEffect.
 */
package com.kwai.app.common.utils

import android.view.View

private inline fun View.scaleDownUpImmediately() {
    PressAnimationUtils.applyPressEffect(this)
}

private inline fun View.touchEffect() {
    PressAnimationUtils.playBounceAnimationV2(this)
}

private inline fun View.touchEffect(runnableOnActionDown: Runnable) {
    PressAnimationUtils.setPressEffect(this, runnableOnActionDown)
}
