/*
 * Activity and context hooks: a resumed-activity notice, a ready notice, an active flag, binding a
 * context, and asking whether a context is ready.
 */
package com.velbeno.gifshow.push.api;

import android.app.Activity;
import android.content.Context;

public interface PushListener {
    void onActivityResumed(Activity activity);

    void onReady();

    void setActive(boolean active);

    void bindContext(Context context);

    boolean isContextReady(Context context);
}
