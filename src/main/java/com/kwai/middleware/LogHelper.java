/*
 * Three private static helpers turn a JsonObject, a Map through a new Gson, or a Throwable's stack
 * trace into text with toString, toJson and Log.getStackTraceString.
 */
package com.kwai.middleware;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

public abstract class LogHelper {

    private static void logJsonElement(JsonObject json) {
        json.toString();
    }

    private static void logMap(Map map) {
        Gson gson = new Gson();
        gson.toJson(map);
    }

    private static void logStackTrace(Throwable throwable) {
        Log.getStackTraceString(throwable);
    }
}
