/*
 * Constants shared across the SDK: a default thumbnail size, message type names, SDK identifiers
 * and a default limit. ResourceConfigManager prepends STAGING_PREFIX to its preferences file name
 * in the test environment.
 */
package com.kwai.imsdk.internal;

import android.graphics.Point;

public interface ImConstants {
    Point DEFAULT_THUMBNAIL_SIZE = new Point(420, 420);
    /**
     * 0x1 << 0 equals 1, the lowest bit.
     */
    int DEFAULT_FLAG = 0x1 << 0;
    int INVALID_INTEGER = -2147389650;
    String IMAGE_MSG_TYPE = "image_msg";
    String AUDIO_MSG_TYPE = "audio_msg";
    String VIDEO_MSG_TYPE = "video_msg";
    String EMOTION_MSG_TYPE = "emotion_msg";
    String CUSTOM_MSG_TYPE = "custom_msg";
    String UNSUPPORTED_MSG_TYPE = "unsupported_msg";
    String FORWARD_MSG_TYPE = "forward_msg";
    String FILE_NAME = "file_msg";
    String STAGING_PREFIX = "staging_";
    String BIZ_NAME = "imsdk";
    int SDK_ID = 24100;
    int DEFAULT_LIMIT = 10;
}
