/*
 * Static accessors that fetch each module's provider from ARouter by its RouterPaths path and cast
 * it to the module interface. Each call builds a new postcard and calls navigation(), which for an
 * IProvider route returns the provider instance ARouter creates and caches instead of starting a
 * screen. ARouter must be initialized before any accessor runs, since getInstance() throws
 * otherwise. When no route is registered under a path, navigation() yields null and the accessor
 * returns null.
 */
package com.kuaishou.solar.arouter.provider;

import com.kuaishou.solar.arouter.IAppModule;
import com.kuaishou.solar.arouter.IDebugModule;
import com.kuaishou.solar.arouter.ILoginModule;
import com.kuaishou.solar.arouter.IProfileModule;
import com.kuaishou.solar.arouter.ISettingModule;
import com.kuaishou.solar.arouter.IShareModule;
import com.kuaishou.solar.arouter.IUserInfoEditModule;
import com.kuaishou.solar.arouter.IVideoDetailModule;
import com.kuaishou.solar.arouter.RouterPaths;

public final class ModuleProvider {
  public static IAppModule getAppModule() {
    // ARouter.getInstance() is called before every build(...) lookup; keep this order in each accessor.
    com.alibaba.android.arouter.launcher.ARouter.getInstance();
    // The cast assumes ROUTE_APP is registered to an IAppModule implementation; a provider of
    // another type there fails with ClassCastException at this line.
    return ((IAppModule) com.alibaba.android.arouter.launcher.ARouter.getInstance().build(RouterPaths.ROUTE_APP).navigation());
  }

  public static ILoginModule getLoginModule() {
    com.alibaba.android.arouter.launcher.ARouter.getInstance();
    // Resolves ROUTE_LOGIN; callers reach login screens through the returned provider rather than
    // naming its class.
    return ((ILoginModule) com.alibaba.android.arouter.launcher.ARouter.getInstance().build(RouterPaths.ROUTE_LOGIN).navigation());
  }

  public static ISettingModule getSettingModule() {
    com.alibaba.android.arouter.launcher.ARouter.getInstance();
    return ((ISettingModule) com.alibaba.android.arouter.launcher.ARouter.getInstance().build(RouterPaths.ROUTE_SETTING).navigation());
  }

  public static IShareModule getShareModule() {
    com.alibaba.android.arouter.launcher.ARouter.getInstance();
    return ((IShareModule) com.alibaba.android.arouter.launcher.ARouter.getInstance().build(RouterPaths.ROUTE_SHARE).navigation());
  }

  public static IUserInfoEditModule getUserInfoEditModule() {
    com.alibaba.android.arouter.launcher.ARouter.getInstance();
    // Path and interface must correspond: ROUTE_USERINFO_EDIT pairs with IUserInfoEditModule, as
    // each accessor pairs one path with one type.
    return ((IUserInfoEditModule) com.alibaba.android.arouter.launcher.ARouter.getInstance().build(RouterPaths.ROUTE_USERINFO_EDIT).navigation());
  }

  public static IProfileModule getProfileModule() {
    com.alibaba.android.arouter.launcher.ARouter.getInstance();
    return ((IProfileModule) com.alibaba.android.arouter.launcher.ARouter.getInstance().build(RouterPaths.ROUTE_PROFILE).navigation());
  }

  public static IVideoDetailModule getVideoDetailModule() {
    com.alibaba.android.arouter.launcher.ARouter.getInstance();
    return ((IVideoDetailModule) com.alibaba.android.arouter.launcher.ARouter.getInstance().build(RouterPaths.ROUTE_VIDEO_DETAIL).navigation());
  }

  public static IDebugModule getDebugModule() {
    com.alibaba.android.arouter.launcher.ARouter.getInstance();
    // Resolved the same way as the other accessors; a build without a provider under ROUTE_DEBUG
    // gets null back here.
    return ((IDebugModule) com.alibaba.android.arouter.launcher.ARouter.getInstance().build(RouterPaths.ROUTE_DEBUG).navigation());
  }
}
