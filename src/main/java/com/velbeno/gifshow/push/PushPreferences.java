/*
 * Persists push registration state as strings in a private SharedPreferences file, with maps and
 * lists encoded as JSON by Gson. Reads and writes use the file directly only in the push service
 * process; other processes go through PushProvider's getStoredValue and putStoredValue. Both paths
 * take the context from PushManager, so PushManager.init must have run first. Callers read a whole
 * map, change it and write the whole map back.
 */
package com.velbeno.gifshow.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbeno.gifshow.push.model.PushRegisterResponse;
import com.velbeno.gifshow.push.util.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@WorkerThread
public class PushPreferences {
    private static final String KEY_PROVIDER_TOKENS = "push_register_provider_tokens";
    private static final String KEY_LAST_REGISTER_TIME = "last_push_register_time";
    private static final String KEY_REGISTER_INTERVAL = "push_register_interval_string";
    private static final String KEY_UNIQUE_IDS = "push_unique_ids";
    /**
     * Both types are set in the static block from TypeTokens, so Gson can rebuild the generic map
     * types.
     */
    private static final Type lastRegisterTimeType;
    private static final Type providerTokensType;
    SharedPreferences preferences;
    private static final String KEY_IS_BACKGROUND = "push_is_background";
    private static PushPreferences instance = null;

    /**
     * A missing key decodes the default "{}" into an empty map. A null from Gson, for example for
     * stored "null", becomes a new HashMap. Malformed JSON is not caught, so JsonSyntaxException
     * reaches the caller.
     */
    public final Map<String, Long> getLastRegisterTimes() {
        String json = this.getString(KEY_LAST_REGISTER_TIME, "{}");
        Map map = (Map) (new Gson()).fromJson(json, lastRegisterTimeType);
        if (map == null) {
            map = new HashMap();
        }

        return (Map) map;
    }

    private void saveLastRegisterTimes(Map<String, Long> times) {
        this.setString(KEY_LAST_REGISTER_TIME, (new Gson()).toJson(times));
    }

    /**
     * Same decoding rules as getLastRegisterTimes, for channel-name to token pairs.
     */
    public final Map<String, String> getProviderTokens() {
        String json = this.getString(KEY_PROVIDER_TOKENS, "{}");
        Map map = (Map) (new Gson()).fromJson(json, providerTokensType);
        if (map == null) {
            map = new HashMap();
        }

        return (Map) map;
    }

    private void saveProviderTokens(Map<String, String> tokens) {
        this.setString(KEY_PROVIDER_TOKENS, (new Gson()).toJson(tokens));
    }

    /**
     * In milliseconds; 1800000 (30 minutes) when nothing is stored.
     */
    private long getRegisterInterval() {
        String intervalStr = this.getString(KEY_REGISTER_INTERVAL, "");
        return !TextUtils.isEmpty(intervalStr) ? Long.valueOf(intervalStr) : 1800000L;
    }

    private void saveRegisterInterval(long interval) {
        this.setString(KEY_REGISTER_INTERVAL, String.valueOf(interval));
    }

    private void saveRegisterIntervalFromResponse(PushRegisterResponse response) {
        this.setString(KEY_REGISTER_INTERVAL, String.valueOf(response.mPushRegisterInterval));
    }

    /**
     * Unlike the map getters, this catches malformed JSON; a missing, empty or malformed value
     * gives a new empty ArrayList.
     */
    public final List<String> getUniqueIds() {
        List result = null;
        String json = this.getString(KEY_UNIQUE_IDS, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                result = (List) (new Gson()).fromJson(json, (new TypeToken<List<String>>() {
                }).getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                result = new ArrayList();
            }
        } else {
            result = new ArrayList();
        }

        return (List) result;
    }

    private void saveUniqueIds(List<String> uniqueIds) {
        this.setString(KEY_UNIQUE_IDS, (new Gson()).toJson(uniqueIds));
    }

    /**
     * Double-checked creation under the class lock. The first caller's context fixes the
     * preferences file, and contexts passed later are ignored.
     */
    public static PushPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (PushPreferences.class) {
                if (instance == null) {
                    instance = new PushPreferences(context);
                }
            }
        }

        return instance;
    }

    private SharedPreferences getPreferences() {
        return this.preferences;
    }

    private PushPreferences(Context context) {
        // The file name is the package name plus "_push_config"; mode 0 is Context.MODE_PRIVATE.
        this.preferences = context.getSharedPreferences(context.getPackageName() + "_push_config", 0);
    }

    /**
     * Reads the local file only in the push service process; in other processes PushProvider
     * supplies the value, with the same default.
     */
    final String getString(String key, String defaultValue) {
        Context context = PushManager.getInstance().getPushConfig().getContext();
        return AppUtils.isPushServiceProcess(context) ? this.preferences.getString(key, defaultValue) : PushProvider.getStoredValue(context, key, defaultValue);
    }

    final void setString(String key, String value) {
        Context context = PushManager.getInstance().getPushConfig().getContext();
        if (AppUtils.isPushServiceProcess(context)) {
            // commit writes synchronously, which is why this class is marked for worker-thread
            // use.
            this.preferences.edit().putString(key, value).commit();
        } else {
            PushProvider.putStoredValue(context, key, value);
        }

    }

    final void setBackground(boolean value) {
        this.setString("push_is_background", Boolean.toString(value));
    }

    private boolean isBackground() {
        String value = this.getString("push_is_background", Boolean.TRUE.toString());
        return Boolean.parseBoolean(value);
    }

    static {
        // TypeToken subclasses capture the generic Map types at runtime for Gson.
        lastRegisterTimeType = (new TypeToken<Map<String, Long>>() {
        }).getType();
        providerTokensType = (new TypeToken<Map<String, String>>() {
        }).getType();
    }
}
