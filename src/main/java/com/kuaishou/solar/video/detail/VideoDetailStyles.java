package com.kuaishou.solar.video.detail;

/**
 * The video detail module's resources under the names its code uses (a view of R).
 */
public final class VideoDetailStyles {
    private VideoDetailStyles() {
    }

    public static final class id {
        public static final int avatarView = R.id.avatarView;
        public static final int commentContentView = R.id.commentContentView;
        public static final int isAuthorView = R.id.isAuthorView;
        public static final int likeStateView = R.id.likeStateView;
        public static final int sexAgeTextView = R.id.sexAgeTextView;
        public static final int showMoreSubComments = R.id.showMoreSubComments;
        public static final int subCommentsListView = R.id.subCommentsListView;
        public static final int userNameView = R.id.userNameView;
    }

    public static final class layout {
        public static final int list_item_comment = R.layout.list_item_comment;
        public static final int list_item_danmaku_first_item = R.layout.list_item_danmaku_first_item;
        public static final int list_item_danmaku_item = R.layout.list_item_danmaku_item;
        public static final int list_item_solartag_item = R.layout.list_item_solartag_item;
    }

    public static final class string {
        public static final int comment_action_copy = R.string.comment_action_copy;
        public static final int comment_action_delete = R.string.comment_action_delete;
        public static final int copy_failed = R.string.copy_failed;
        public static final int copy_success = R.string.copy_success;
        public static final int feed_comment_report = R.string.feed_comment_report;
    }

    public static final class color {
        public static final int color_777777 = R.color.color_777777;
        public static final int color_FF1655 = R.color.color_FF1655;
    }

    public static final class drawable {
        public static final int ic_user = R.drawable.ic_user;
    }

    public static final class DialogStyles {
        public static final int DialogFactoryStyle = R.style.DialogFactoryStyle;
    }
}
