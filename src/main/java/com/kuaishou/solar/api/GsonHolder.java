/*
 * Builds one shared Gson instance once, during static initialization. It writes null fields
 * instead of dropping them, keeps Java field names as JSON keys, and sends Response and all its
 * subclasses through the library's Response serializer and deserializer.
 */
package com.kuaishou.solar.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.net.retrofit.model.Response;
import com.kwai.net.retrofit.model.ResponseDeserializer;
import com.kwai.net.retrofit.model.ResponseSerializer;

public final class GsonHolder {

    public static final Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        gson = builder
                .serializeNulls()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .registerTypeHierarchyAdapter(Response.class, new ResponseDeserializer())
                .registerTypeHierarchyAdapter(Response.class, new ResponseSerializer())
                .create();
    }

}
