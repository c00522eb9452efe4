/*
 * Holds one key/value/type row and converts it to and from Android ContentValues and database
 * cursors for the key-value DAO. Fields start at shared sentinels. toContentValues writes only
 * fields that have moved off those sentinels, and updateByContentValues copies only keys that are
 * present, so both support partial updates. Equality and hashing use key and type, never value.
 * Callers must handle thread safety themselves.
 */
package com.kwai.imsdk.internal.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.kwai.chat.components.mydao.ContentValuesable;
import com.kwai.imsdk.internal.dao.KeyValueDao;

/*
*一行键值记录
*需在外部保证线程安全
*/
public final class KeyValueRecord implements ContentValuesable {

    /**
     * INVALID_STRING comes from ContentValuesable and marks an unset string; toContentValues
     * checks it by reference identity.
     */
    protected String key = INVALID_STRING, value = INVALID_STRING;
    /**
     * Sentinel for an unset type; toContentValues leaves the type column out while the field still
     * holds it.
     */
    protected int type = -2147389650;

    public KeyValueRecord() {
    }

    public KeyValueRecord(String key, String value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    /**
     * Reads the row the cursor currently points at; column indexes come from the KeyValueDao
     * helper rather than from the cursor itself.
     */
    public KeyValueRecord(Cursor cursor) {
        this.key = cursor.getString(getColumnIndex("key"));
        this.value = cursor.getString(getColumnIndex("value"));
        this.type = cursor.getInt(getColumnIndex("type"));
    }

    public KeyValueRecord(ContentValues values){
        updateByContentValues(values);
    }

    public final String getKey() {
        return key;
    }

    private void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return value;
    }

    private void setValue(String value) {
        this.value = value;
    }

    public final int getType() {
        return type;
    }

    private void setType(int type) {
        this.type = type;
    }

    private static int getColumnIndex(String columnName){
        return KeyValueDao.getInstance().getDatabaseHelper().getColumnIndex(columnName);
    }

    /*
     *返回数据库存储内容
     */
    @Override
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // A null key passed in explicitly is not the sentinel, so it is still put as a null column
        // value.
        if (key != INVALID_STRING) {
            values.put("key", key);
        }
        if (value != INVALID_STRING) {
            values.put("value", value);
        }
        if (type != -2147389650) {
            values.put("type", type);
        }
        return values;
    }

    /*
     *使用数据库更新内容进行设置
     */
    @Override
    public final void updateByContentValues(ContentValues values) {
        if (values != null) {
            if (values.containsKey("key")) {
                this.key = values.getAsString("key");
            }
            if (values.containsKey("value")) {
                this.value = values.getAsString("value");
            }
            if (values.containsKey("type")) {
                this.type = values.getAsInteger("type");
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        KeyValueRecord record = (KeyValueRecord) o;

        // A record with a null key equals only itself, even when another record has the same null
        // key and type.
        return type == record.type && key != null && key.equals(record.key);
    }

    @Override
    public final int hashCode() {
        int result = 17;
        result = 31 * result + (type ^ (type >>> 32));
        // A null or empty key adds nothing, so records that differ only in such a key share a
        // hash.
        if (!TextUtils.isEmpty(key)) {
            result = 31 * result + (key.hashCode() ^ (key.hashCode() >>> 32));
        }
        return result;
    }
}
