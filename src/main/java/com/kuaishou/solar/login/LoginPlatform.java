/*
 * Abstract base for one third-party login platform: subclasses supply the name, label, icon,
 * credentials, availability and login/logout behaviour, while the constructor gives every instance
 * its context and preferences opened under the name "login" in private mode.
 */
package com.kuaishou.solar.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.velbeno.app.activity.ActivityResultListener;
import com.velbeno.preferences.PreferenceFactory;

public abstract class
LoginPlatform {
  public Context mContext;
  public SharedPreferences preferences;

  /**
   * Runs before any subclass constructor body, so subclasses may already read mContext and
   * preferences in their own constructors.
   */
  public LoginPlatform(Context context) {
    mContext = context;
    preferences = PreferenceFactory.getPreferences(mContext, "login", Context.MODE_PRIVATE);
  }

  public abstract String getName();

  public abstract String getLabel(Resources resources);

  public abstract Drawable getIconDrawable();

  public abstract String getAppKey();

  public abstract boolean isAvailable();

  public abstract void login(Context context, ActivityResultListener listener);

  public abstract void logout();

  public abstract boolean isLogined();

  public abstract int getType();

  public abstract String getAppId();

  public abstract String getOpenId();

  public abstract String getToken();

  private static String getDefaultValue() {
    return "";
  }
}
