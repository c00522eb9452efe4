/*
 * Contract for objects that convert to and from ContentValues. The DAOs use it to write rows and
 * to merge incoming values into loaded objects, and it also holds shared empty and invalid marker
 * constants.
 */
package com.kwai.chat.components.mydao;

import android.content.ContentValues;

/**
 * 将数据对象打包到contentvalues的接口
 */
public interface ContentValuesable {

    String EMPTY_STRING = "";
    byte[] EMPTY_BYTES = new byte[0];

    String INVALID_STRING = null;
    int INVALID_INTEGER = -2147389650;
    byte[] INVALID_BYTES = null;

    ContentValues toContentValues();

    void updateByContentValues(ContentValues cv);
}
