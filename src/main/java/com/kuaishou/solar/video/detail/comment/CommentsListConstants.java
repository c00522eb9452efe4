/*
 * Holds one private string constant, TAG, in a final holder class.
 */
package com.kuaishou.solar.video.detail.comment;

public final class CommentsListConstants {
    private static final String TAG = "CommentsListControlView";
}
