/*
 * Writes a List<Long> to a Parcel as a count followed by each value, with -1 marking a null list,
 * and reads it back into a list the caller supplies.
 */
package com.kwai.chat.components.utils;

import android.os.Parcel;

import java.util.List;

public class ParcelableUtils {
    public static void writeLongList(List<Long> list, Parcel dest) {
        if (list == null) {
            dest.writeInt(-1);
        } else {
            int N = list.size();
            dest.writeInt(N);
            for (int i = 0; i < N; i++) {
                dest.writeLong(list.get(i));
            }
        }
    }

    public static void readLongList(List<Long> list, Parcel src) {
        if (list != null) {
            int M = list.size();
            // A -1 count from a null list is read as 0, so the target list is emptied; a null
            // target list reads nothing from the parcel at all.
            int N = Math.max(src.readInt(), 0);
            int i = 0;
            // 有对应位置先覆盖
            for (; i < M && i < N; i++) {
                list.set(i, src.readLong());
            }
            // 补充多出来的数据
            for (; i < N; i++) {
                list.add(src.readLong());
            }
            // 删除多余的对象: 列表原来长度M大于N时, 反复删除下标N处的对象
            for (; i < M; i++) {
                list.remove(N);
            }
        }
    }

}
