/*
 * Looks up each feature module's implementation at runtime through ARouter, so that callers depend
 * only on the module interfaces. Every getter follows one pattern: build the matching ArouterPaths
 * route, call navigation() to obtain the provider instance, and cast it to the interface. ARouter
 * must be initialised before any getter runs, because getInstance() throws otherwise. Adding a
 * module means adding a path constant and a getter of the same shape.
 */
package com.kuaishou.solar.arouter.provider;

import com.kuaishou.solar.arouter.ArouterPaths;
import com.kuaishou.solar.arouter.IAppModule;
import com.kuaishou.solar.arouter.IDebugModule;
import com.kuaishou.solar.arouter.ILoginModule;
import com.kuaishou.solar.arouter.IProfileModule;
import com.kuaishou.solar.arouter.ISettingModule;
import com.kuaishou.solar.arouter.IUserInfoEditModule;
import com.kuaishou.solar.arouter.IVideoDetailModule;

public final class ModuleRouter {
    public static IAppModule getAppModule() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance();
        // navigation() on a built route returns the object registered for that path, or null when
        // no route is found. A registration of the wrong type fails at this cast with
        // ClassCastException.
        return (IAppModule) com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .build(ArouterPaths.SOLAR_APP_PATH)
            .navigation();
    }

    public static ILoginModule getLoginModule() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance();
        return (ILoginModule) com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .build(ArouterPaths.USER_LOGIN_PATH)
            .navigation();
    }

    public static ISettingModule getSettingModule() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance();
        return (ISettingModule) com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .build(ArouterPaths.SYSTEM_SETTING_PATH)
            .navigation();
    }

    public static IUserInfoEditModule getUserInfoEditModule() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance();
        return (IUserInfoEditModule) com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .build(ArouterPaths.USERINFO_EDIT_PATH)
            .navigation();
    }

    public static IProfileModule getProfileModule() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance();
        return (IProfileModule) com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .build(ArouterPaths.PROFILE_UI_PATH)
            .navigation();
    }

    public static IVideoDetailModule getVideoDetailModule() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance();
        return (IVideoDetailModule) com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .build(ArouterPaths.VIDEO_DETAIL_PATH)
            .navigation();
    }

    public static IDebugModule getDebugModule() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance();
        return (IDebugModule) com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .build(ArouterPaths.DEBUG_PATH)
            .navigation();
    }
}
