/*
 * Holds the ARouter paths that ModuleProvider passes to build(); ARouter resolves a provider only
 * when its registered path equals one of these strings exactly, so any change must match the
 * registration.
 */
package com.kuaishou.solar.arouter;

public final class RouterPaths {
  //组件
  public static final String ROUTE_APP = "/solar/app/inject";
  public static final String ROUTE_SHARE = "/share/ui/inject";
  public static final String ROUTE_PROFILE = "/profile/ui/inject";
  public static final String ROUTE_LOGIN = "/user/login/inject";
  public static final String ROUTE_SETTING = "/system/setting/inject";
  public static final String ROUTE_USERINFO_EDIT = "/userinfo/edit/inject";
  public static final String ROUTE_VIDEO_DETAIL = "/video/detail/inject";
  public static final String ROUTE_DEBUG = "/debug/inject";
}
