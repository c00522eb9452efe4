/*
 * Static entry point that forwards a hanzi string to PinyinConverter.hanziToPinyin and returns its
 * result unchanged.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.artorias.util.pinyin.PinyinConverter;

public class PinyinUtils2 {

    public static String toPinyin(String hanzi) {
        return PinyinConverter.hanziToPinyin(hanzi);
    }
}
