/*
 * Records a message sequence range as two bounds, serialized to and from JSON under the minSeq and
 * maxSeq keys. The bounds may be stored in either order. getMinSeq and getMaxSeq normalize them,
 * while equals, hashCode and the JSON output use the raw fields. A bound of -1 marks an unknown
 * value, and isValid requires both bounds to be non-negative. Callers must handle thread safety.
 */
package com.kwai.imsdk.internal.data;

import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *一个会话占位符，用来方便完成消息区间记录与查询工作
 *该类并非线程安全，请调用者自行控制
 */
public final class ConversationPlaceholder implements JsonSerializable {

    private static final String JSON_KEY_MIN_SEQ = "minSeq";
    private static final String JSON_KEY_MAX_SEQ = "maxSeq";

    public long minSeq = -1;
    public long maxSeq = -1;

    public ConversationPlaceholder() {
    }

    public ConversationPlaceholder(long minSeq, long maxSeq) {
        this.minSeq = minSeq;
        this.maxSeq = maxSeq;
    }

    public ConversationPlaceholder(String jsonString) {
        parseJSONString(jsonString);
    }

    public final long getMinSeq() {
        // Takes the smaller raw field, so a placeholder built as (9, 4) reports 4 here and 9 from
        // getMaxSeq.
        return Math.min(minSeq, maxSeq);
    }

    private void setMinSeq(long minSeq) {
        this.minSeq = minSeq;
    }

    public final long getMaxSeq() {
        return Math.max(minSeq, maxSeq);
    }

    private void setMaxSeq(long maxSeq) {
        this.maxSeq = maxSeq;
    }

    @Override
    public final String toJSONString() {
        return toJSONObject().toString();
    }

    @Override
    public final JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_KEY_MIN_SEQ, minSeq);
            jsonObject.put(JSON_KEY_MAX_SEQ, maxSeq);
        } catch (JSONException e) {
            // On failure the error is logged and whatever was put so far is returned.
            MyLog.e(e);
        }

        return jsonObject;
    }

    @Override
    public final boolean parseJSONString(String jsonString) {
        boolean parsed = false;

        // Null or empty input returns false and leaves both bounds unchanged.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // Only this constructor can throw, so a malformed string leaves both fields
                // untouched; a well-formed object that lacks a key sets that bound to -1.
                JSONObject jsonObject = new JSONObject(jsonString);
                minSeq = jsonObject.optLong(JSON_KEY_MIN_SEQ, -1);
                maxSeq = jsonObject.optLong(JSON_KEY_MAX_SEQ, -1);
                parsed = true;
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }

        return parsed;
    }

    public final boolean isValid() {
        return minSeq >= 0 && maxSeq >= 0;
    }

    public final boolean isEmpty() {
        // Both bounds at zero is not the same as invalid: a (0, 0) placeholder is valid and empty.
        return minSeq == 0 && maxSeq == 0;
    }

    /*
     *判断消息序号是否落在该区间内（允许与两端相邻）
     */
    private boolean isWithinRange(long seq) {
        boolean result = true;
        long minSeq = getMinSeq();
        long maxSeq = getMaxSeq();
        // For the range 5..10, a positive minimum admits 4 through 11; with a minimum of 0 the
        // lower neighbour is excluded, so 0..10 admits 0 through 11.
        if (minSeq > 0) {
            if (seq < minSeq - 1 || seq > maxSeq + 1) {
                result = false;
            }
        } else {
            if (seq < minSeq || seq > maxSeq + 1) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ConversationPlaceholder placeholder = (ConversationPlaceholder) o;

        // Raw fields are compared, so (3, 7) and (7, 3) are unequal even though they cover the
        // same range.
        return minSeq == placeholder.minSeq && maxSeq == placeholder.maxSeq;
    }

    @Override
    public final int hashCode() {
        int result = 17;
        result = 31 * result + ((int) (minSeq ^ (minSeq >>> 32)));
        result = 31 * result + ((int) (maxSeq ^ (maxSeq >>> 32)));
        return result;
    }
}
