/*
 * Persists values in one private SharedPreferences file, turning Serializable objects, lists and
 * maps into Base64 strings of their Java serialization. Every accessor goes through getPrefs,
 * which caches the SharedPreferences from the first Context it receives. Every write uses commit,
 * so it blocks until stored. The public object methods catch and print any exception, so a failed
 * write looks like nothing happened and a failed read returns null, or an empty map for getMap.
 */
package com.kwai.yoda.hybrid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.kwai.middleware.azeroth.device.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class HybridSpStorage {

    /**
     * Read only when getPrefs first creates the cached instance; changing it afterwards does not
     * switch files.
     */
    static String spName = "yoda_hybrid_sp";
    private static SharedPreferences sharedPreferences;

    private static SharedPreferences getPrefs(Context pContext) {

        // Set once from the first Context passed; later Contexts are ignored.
        if (sharedPreferences == null) {
            sharedPreferences = pContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    private static void putString(Context pContext, String pKey, String pValue) {

        SharedPreferences.Editor editor = getPrefs(pContext).edit();

        editor.putString(pKey, pValue);

        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    private static String getString4(Context pContext, String pKey) {

        // Absent keys read as the empty string, not null.
        return getPrefs(pContext).getString(pKey, "");
    }

    private static String getStringWithDefault(Context pContext, String pKey, String defaultValue) {

        return getPrefs(pContext).getString(pKey, defaultValue);
    }

    private static void putBoolean(Context pContext, String pKey, boolean pValue) {

        SharedPreferences.Editor editor = getPrefs(pContext).edit();

        editor.putBoolean(pKey, pValue);

        editor.commit();
    }

    private static boolean getBoolean2(Context pContext, String pKey, boolean defaultValue) {

        return getPrefs(pContext).getBoolean(pKey, defaultValue);
    }

    private static void putLong(Context pContext, String pKey, long pValue) {

        SharedPreferences.Editor editor = getPrefs(pContext).edit();

        editor.putLong(pKey, pValue);

        editor.commit();
    }

    private static long getLong3(Context pContext, String pKey, long defaultValue) {

        return getPrefs(pContext).getLong(pKey, defaultValue);
    }

    private static void putInt(Context pContext, String pKey, int pValue) {

        SharedPreferences.Editor editor = getPrefs(pContext).edit();

        editor.putInt(pKey, pValue);

        editor.commit();
    }

    private static int getInt4(Context pContext, String pKey, int defaultValue) {

        return getPrefs(pContext).getInt(pKey, defaultValue);
    }

    public static <T extends Serializable> void putSerializable(Context context, String key, T t) {
        try {
            putObject(context, key, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T extends Serializable> T getSerializable(Context context, String key) {
        T result = null;
        try {
            // The cast is unchecked, so a stored object of another type is not caught here; it
            // fails with ClassCastException where the caller uses it.
            result = (T) getObject(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void putList(Context context, String key, List<? extends Serializable> lists) {
        try {
            putObject(context, key, lists);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static <E extends Serializable> List<E> getList(Context context, String key) {
        List<E> result = null;
        try {
            result = (List<E>) getObject(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <K extends Serializable, V extends Serializable> void putMap(Context context, String key, Map<K, V> pMap) {
        try {
            putObject(context, key, pMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(Context context, String key) {
        // Starts as an empty HashMap so that an absent key, a failed read or a stored object that
        // is not a Map all yield an empty map instead of null.
        Map<K, V> resultMap = new HashMap<>();

        try {
            Map<K, V> tempMap = (Map<K, V>) getObject(context, key);
            if (tempMap != null) {
                resultMap = tempMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultMap;
    }

    private static void putObject(Context context, String key, Object object) throws IOException {
        // A null value writes nothing, so any earlier value under the key stays.
        if (object == null) {
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        // Base64 turns the serialized bytes into text that a string preference can hold; DEFAULT
        // inserts line breaks, which decode accepts.
        String objectString = new String(Base64.encode(baos.toByteArray(),Base64.DEFAULT));
        baos.close();
        oos.close();
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, objectString);
        editor.commit();
    }

    private static Object getObject(Context context, String key) throws IOException, ClassNotFoundException {
        String objectString = getPrefs(context).getString(key, "");
        Object result = null;
        // A missing key reads as the empty-string default and yields null without touching the
        // decoder.
        if (StringUtils2.isEmpty(objectString)) {
            return result;
        }

        byte[] bytes = Base64.decode(objectString.getBytes(),Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        // readObject needs the stored class on the classpath, otherwise ClassNotFoundException
        // propagates to the public wrappers.
        result = ois.readObject();
        bais.close();
        ois.close();

        return result;
    }

}
