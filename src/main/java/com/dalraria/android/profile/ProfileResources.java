package com.dalraria.android.profile;

/**
 * The profile module's resources under the names its code uses (a view of R).
 */
public final class ProfileResources {
    private ProfileResources() {
    }

    public static final class LayoutRes {
        public static final int profile_item_work_title = R.layout.profile_item_work_title;
        public static final int profile_recyclerview = R.layout.profile_recyclerview;
        public static final int profile_tips_container = R.layout.profile_tips_container;
    }

    public static final class LayoutRes2 {
        public static final int profile_tag = R.layout.profile_tag;
    }

    public static final class IdRes {
        public static final int profile_tips_container = R.id.profile_tips_container;
        public static final int refresh_target_view = R.id.refresh_target_view;
        public static final int textContainer = R.id.textContainer;
        public static final int title = R.id.title;
    }

    public static final class IdRes2 {
        public static final int refresh_target_view = R.id.refresh_target_view;
    }

    public static final class StringRes {
        public static final int not_install_ks = R.string.not_install_ks;
        public static final int solar_profile_videos_source_kwai = R.string.solar_profile_videos_source_kwai;
    }
}
