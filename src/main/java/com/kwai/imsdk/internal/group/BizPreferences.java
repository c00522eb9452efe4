/*
 * Stores per-sub-business settings as string records through KvtBiz, passing type 1 on every read
 * and write, and reads them back with typed parsing. Instances come from a BizDispatcher whose
 * create builds one for a given subBiz, and getDefault asks it for the null subBiz. Each instance
 * prefixes keys with its subBiz and an underscore, while putGlobalInt writes its key unprefixed.
 */
package com.kwai.imsdk.internal.group;

import android.text.TextUtils;

import com.kwai.chat.components.utils.ConvertUtils;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.conversation.KeyValueRecord;

public final class BizPreferences {

    private static final BizDispatcher<BizPreferences> mDispatcher =
            new BizDispatcher<BizPreferences>() {

                @Override
                protected BizPreferences create(String subBiz) {
                    return new BizPreferences(subBiz);
                }

            };

    private final String mSubBiz;

    public static BizPreferences getDefault() {
        return getInstance(null);
    }

    public static BizPreferences getInstance(String subBiz) {
        return mDispatcher.get(subBiz);
    }

    public BizPreferences(String subBiz) {
        mSubBiz = subBiz;
    }

    public final String buildKey(String key) {
        // The prefix is added only for non-empty keys: subBiz "chat" with key "VERSION" gives
        // "chat_VERSION", an empty key gives "", a null key gives "null", and a null mSubBiz
        // yields the prefix "null_".
        String prefix = TextUtils.isEmpty(key) ? "" : mSubBiz + "_";
        return prefix + key;
    }

    private String getString(String key, String def) {
        KeyValueRecord keyValueRecord = KvtBiz.getEntry(1, buildKey(key));
        return keyValueRecord != null ? keyValueRecord.getValue() : def;
    }

    private void putString(String key, String value) {
        KvtBiz.insert(new KeyValueRecord(buildKey(key), value, 1));
    }

    /**
     * Stored without buildKey, so an instance's getInt on the same key looks up the prefixed name
     * and will not find this value.
     */
    public static void putGlobalInt(String key, int value) {
        KvtBiz.insert(new KeyValueRecord(key, String.valueOf(value), 1));
    }

    public final int getInt(String key, int def) {
        KeyValueRecord keyValueRecord = KvtBiz.getEntry(1, buildKey(key));
        // A missing record returns def; a present one is parsed by ConvertUtils with def as its
        // fallback, and getFloat and getLong follow the same pattern.
        return keyValueRecord != null ? ConvertUtils.getInt(keyValueRecord.getValue(), def) : def;
    }

    private void putFloat(String key, float value) {
        KvtBiz.insert(new KeyValueRecord(buildKey(key), String.valueOf(value), 1));
    }

    private float getFloat(String key, float def) {
        KeyValueRecord keyValueRecord = KvtBiz.getEntry(1, buildKey(key));
        return keyValueRecord != null ? ConvertUtils.getFloat(keyValueRecord.getValue(), def) :
                def;
    }

    public final void putLong(String key, long value) {
        KvtBiz.insert(new KeyValueRecord(buildKey(key), String.valueOf(value), 1));
    }

    public final long getLong(String key, long def) {
        KeyValueRecord keyValueRecord = KvtBiz.getEntry(1, buildKey(key));
        return keyValueRecord != null ? ConvertUtils.getLong(keyValueRecord.getValue(), def) :
                def;
    }
}
