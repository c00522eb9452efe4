/*
 * Converts Channel values to and from ints so Room can store them, using each constant's
 * getValue() as the stored number.
 */
package com.kuaishou.android.vader;

import android.arch.persistence.room.TypeConverter;

/**
 * 类型转换工具类
 */
public final class ChannelConverter {
    /**
     * 将int类型值转换成Channel
     */
    @TypeConverter
    public static Channel fromValue(int value) {
        if (value == Channel.NORMAL.getValue()) {
            return Channel.NORMAL;
        }

        if (value == Channel.HIGH_FREQ.getValue()) {
            return Channel.HIGH_FREQ;
        }
        if (value == Channel.REAL_TIME.getValue()) {
            return Channel.REAL_TIME;
        }
        // Any int matching none of the three channels throws, so a stored value must come from
        // toValue.
        throw new IllegalArgumentException("Unknown channel status: " + value);
    }

    /**
     * 从Channel中获取int值
     */
    @TypeConverter
    public static int toValue(Channel channel) {
        return channel.getValue();
    }
}
