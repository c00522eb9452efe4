/*
 * A short-lived activity that turns the extras of its launching intent into a push message and
 * hands it to PushNotifier as an Oppo channel message, then closes itself. Each extra becomes a
 * string property of a JSON object, which PushManager.parseMessage turns into message data.
 */
package com.velbeno.gifshow.push.oppo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.PushNotifier;

public class ActionRouterActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        Intent intent = null;
        try {
            intent = getIntent();
            if (intent != null) {
                // The extra is written before super.onCreate runs. If reading the intent fails,
                // the error is reported and the code continues with whatever intent was read.
                intent.putExtra("kwai_add_stack_list", false);
            }
        } catch (Exception e) {
            PushManager.getInstance().getPushLogger().reportError();
        }
        try {
            super.onCreate(bundle);
            if (intent == null) {
                return;
            }
            // Collect the intent extras into a JSON object for the push message parser
            JsonObject jsonObject = new JsonObject();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value != null) {
                        // Values are stored via toString(), so numbers and booleans arrive as
                        // strings. Null values are left out of the object.
                        jsonObject.addProperty(key, value.toString());
                    }
                }
            }
            PushNotifier.handleMessageAsync(this, PushManager.getInstance().parseMessage(jsonObject.toString()), PushChannel.OPPO, true);
        } catch (Exception e) {
            PushManager.getInstance().getPushLogger().reportError();
        } finally {
            // finish() runs on every path, including the early return for a null intent and any
            // reported exception.
            finish();
        }
    }
}
