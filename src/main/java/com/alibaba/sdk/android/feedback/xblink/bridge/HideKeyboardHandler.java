/*
 * A script bridge plugin that handles only the "down" action, by asking the input method manager
 * to hide the keyboard for the current activity. A missing context, a missing activity or any
 * other action returns false.
 */
package com.alibaba.sdk.android.feedback.xblink.bridge;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.sdk.android.feedback.config.FeedbackSettings;
import com.alibaba.sdk.android.feedback.impl.FeedbackState;
import com.alibaba.sdk.android.feedback.xblink.plugin.JsCallback;
import com.alibaba.sdk.android.feedback.xblink.plugin.JsPlugin;

/**
 * Hides the soft keyboard of the current feedback window.
 **/
public class HideKeyboardHandler extends JsPlugin {
    @Override
    public final boolean execute(String action, String params, JsCallback callback) {
        // Without a context the system service can't be obtained, so every action is rejected.
        if (FeedbackSettings.getContext() == null) {
            return false;
        }
        if ("down".equals(action)) {
            try {
                InputMethodManager imm = (InputMethodManager) FeedbackSettings.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (FeedbackState.currentActivity == null) {
                    return false;
                }
                // The decor view's token stands for the whole window, so the keyboard is hidden
                // whichever field has focus. Flag 0 requests no special hide behaviour.
                imm.hideSoftInputFromWindow(FeedbackState.currentActivity.getWindow().getDecorView().getWindowToken(), 0);
                return true;
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return false;
    }
}
