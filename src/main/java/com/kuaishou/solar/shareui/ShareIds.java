package com.kuaishou.solar.shareui;

/**
 * The share module's resources under the names its code uses (a view of R): the share targets'
 * ids, icons and colours.
 */
public final class ShareIds {
    private ShareIds() {
    }

    public static final class ShareTargets {
        public static final int share_wechat = R.id.share_wechat;
        public static final int share_timeline = R.id.share_timeline;
        public static final int share_qq = R.id.share_qq;
        public static final int share_qqzone = R.id.share_qqzone;
        public static final int share_copy_link = R.id.share_copy_link;
    }

    public static final class Drawables {
        public static final int icon_share_copy = R.drawable.icon_share_copy;
        public static final int icon_share_moments = R.drawable.icon_share_moments;
        public static final int icon_share_qq = R.drawable.icon_share_qq;
        public static final int icon_share_qqspace = R.drawable.icon_share_qqspace;
        public static final int icon_share_wechcat = R.drawable.icon_share_wechcat;
        public static final int icon_social_link = R.drawable.icon_social_link;
        public static final int icon_social_pyquan_normal = R.drawable.icon_social_pyquan_normal;
        public static final int icon_social_qq = R.drawable.icon_social_qq;
        public static final int icon_social_qqzone = R.drawable.icon_social_qqzone;
        public static final int icon_social_wechat = R.drawable.icon_social_wechat;
        public static final int pic_logo = R.drawable.pic_logo;
    }

    public static final class Colors {
        public static final int color_7FFF23 = R.color.color_7FFF23;
    }
}
