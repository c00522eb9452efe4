/*
 * Gives upgrade code the Application object and the Activity that is active right now.
 */
package com.velbeno.upgrade;

import android.app.Activity;
import android.app.Application;

public interface ApplicationProvider {

    Application getApplication();

    /**
     * 当前活动的 activity.
     */
    Activity getCurrentActivity();
}
