/*
 * Turns a list of LogRecords into one JSON POST per send call, run synchronously on the calling
 * thread through one OkHttp client per Uploader, and converts an accepted reply into a LogResponse
 * with Gson.
 */
package com.kuaishou.android.vader.upload;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kuaishou.android.vader.config.LogResponse;
import com.kuaishou.android.vader.persistent.LogRecord;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a batch of records to the log collector as JSON, {"degrade": bool, "logs": [{"seqId",
 * "channel", "channelSeqId", "customType", "customSeqId", "clientTimestamp", "payload" (base64)}]};
 * the reply {"result": 1, "nextRequestPeriodInMs": ms, "logPolicy": "NORMAL"|"DELAY"} is the
 * LogResponse. Any other result, or a failed request, throws.
 */
public final class Uploader {
  private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
  private final String mUrl;
  /**
   * Built once per Uploader and reused for every send; connecting and reading each give up after
   * 10 seconds, which surfaces as an IOException from execute.
   */
  private final OkHttpClient mClient = new OkHttpClient.Builder()
      .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
  private final Gson mGson = new Gson();

  public Uploader(String url) {
    mUrl = url;
  }

  public LogResponse send(List<LogRecord> logs, UploadRequest request) throws IOException {
    JsonArray array = new JsonArray();
    for (LogRecord log : logs) {
      JsonObject json = new JsonObject();
      json.addProperty("seqId", log.seqId());
      json.addProperty("channel", log.channel().name());
      json.addProperty("channelSeqId", log.channelSeqId());
      json.addProperty("customType", log.customType());
      json.addProperty("customSeqId", log.customSeqId());
      json.addProperty("clientTimestamp", log.clientTimestamp());
      // NO_WRAP keeps the base64 text free of line breaks, so each payload is a single JSON
      // string.
      json.addProperty("payload", Base64.encodeToString(log.payload(), Base64.NO_WRAP));
      array.add(json);
    }
    JsonObject body = new JsonObject();
    body.addProperty("degrade", request.degrade);
    body.add("logs", array);
    Request http = new Request.Builder().url(mUrl)
        .post(RequestBody.create(JSON, body.toString())).build();
    // Blocking call; try-with-resources closes the response and its body on every path, including
    // the throw below.
    try (Response response = mClient.newCall(http).execute()) {
      String text = response.body() == null ? "" : response.body().string();
      // Only a 2xx reply is parsed; an empty body makes Gson return null, which fails the check
      // below.
      JsonObject reply = response.isSuccessful() ? mGson.fromJson(text, JsonObject.class) : null;
      if (reply == null || !reply.has("result") || reply.get("result").getAsInt() != 1) {
        throw new IOException("log upload failed: HTTP " + response.code() + " " + text);
      }
      // Gson maps the reply's members onto LogResponse by field name.
      return mGson.fromJson(reply, LogResponse.class);
    }
  }
}
