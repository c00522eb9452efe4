package com.kuaishou.solar;

import com.chenzhongapp.android.solar.R;

/**
 * The share and login module's resources under the names its code uses (a view of R).
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class string {
        public static final int share_success = R.string.share_success;
        public static final int wechat_share_failed = R.string.wechat_share_failed;
        public static final int wechat_not_installed = R.string.wechat_not_installed;
        public static final int wechat_version_not_support = R.string.wechat_version_not_support;
        public static final int wechat_can_not_share_to_timeline = R.string.wechat_can_not_share_to_timeline;
        public static final int wechat_app_register_failed = R.string.wechat_app_register_failed;
    }
}
