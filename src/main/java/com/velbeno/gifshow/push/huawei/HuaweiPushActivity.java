/*
 * Entry activity for Huawei push taps. It marks the launching intent, reads its push_content
 * extra, parses it through PushManager and hands the message to PushNotifier for asynchronous
 * handling on the HUAWEI channel. It then finishes itself.
 */
package com.velbeno.gifshow.push.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.PushNotifier;

/**
 * Handles the push content carried by the launching intent, then finishes.
 */
public class HuaweiPushActivity extends Activity {

    private static final String EXTRA_PUSH_CONTENT = "push_content";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = null;
        try {
            intent = getIntent();
            if (intent != null) {
                // The flag is set before super.onCreate runs. If getIntent throws, the error is
                // only reported, intent stays null, and the second block returns early.
                intent.putExtra("kwai_add_stack_list", false);
            }
        } catch (Exception e) {
            PushManager.getInstance().getPushLogger().reportError();
        }

        try {
            super.onCreate(savedInstanceState);
            if (intent == null) {
                return;
            }
            String pushContent = intent.getStringExtra(EXTRA_PUSH_CONTENT);
            if (TextUtils.isEmpty(pushContent)) {
                return;
            }
            PushNotifier.handleMessageAsync(this, PushManager.getInstance().parseMessage(pushContent), PushChannel.HUAWEI, true);
        } catch (Exception e) {
            PushManager.getInstance().getPushLogger().reportError();
        } finally {
            // finish runs on every path, including early returns and caught errors, so the
            // activity closes even when there is nothing to handle.
            finish();
        }
    }
}
