/*
 * Animates a dialog's content in from the bottom once its view exists, and on dismiss slides it
 * out, closing the dialog only when that exit animation ends; without dialogContent it closes at
 * once.
 */
package com.kuaishou.solar.shareui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewPropertyAnimator
import com.kwai.app.rx.utils.buildBottomInTransition
import com.kwai.app.rx.utils.buildBottomOutTransition
import com.kwai.app.rx.utils.noop
import com.lsjwzh.app.fragment.DialogFrameFragment
import io.reactivex.functions.Consumer

open class ShareBottomSheetDialogFrameFragment : DialogFrameFragment() {
    @SuppressLint("RxJavaEmptyErrorConsumer")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogContent?.let {
            it.buildBottomInTransition()
                .subscribe(StartAnimationConsumer).noop()
        }
    }

    @SuppressLint("RxJavaEmptyErrorConsumer")
    final override fun dismiss() {
        dialogContent?.let {
            it.buildBottomOutTransition()
                .subscribe(DismissConsumer(this)).noop()
        } ?: super.dismiss()
    }

    /**
     * Lets DismissConsumer reach the base dismiss, skipping the exit animation.
     */
    protected fun superDismiss() {
        super.dismiss()
    }

    /**
     * Stateless, so a single shared instance starts whatever animator is emitted.
     */
    private object StartAnimationConsumer :
        Consumer<ViewPropertyAnimator> {
        override fun accept(t: ViewPropertyAnimator) {
            t.start()
        }
    }

    private class DismissConsumer(val fragment: ShareBottomSheetDialogFrameFragment) :
        Consumer<ViewPropertyAnimator> {
        override fun accept(t: ViewPropertyAnimator) {
            t.animateDismiss()
        }

        private fun ViewPropertyAnimator.animateDismiss() {
            // The base dismiss runs only from onAnimationEnd, so the dialog stays until the
            // slide-out finishes; setListener replaces any listener already on this animator.
            setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    fragment.superDismiss()
                }
            }).start()
        }
    }
}
