/*
 * Talks to the resource file service over OkHttp: it uploads a local file and returns the stored
 * uri, forwards existing resource ids to a new conversation target, and fetches the resource
 * config. Each request goes through a fresh client from createClient, whose cookie jar attaches
 * the service token, user and device cookies. Upload and config requests take their scheme, host
 * and port from getHost with environment defaults, while forwarding always uses the environment
 * default host. Results come back through the callback interfaces defined at the end, with
 * failures reported as negative codes.
 */
package com.kwai.imsdk.internal.util;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.google.gson.JsonIOException;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.FileUtils;
import com.kwai.chat.components.utils.MD5Utils;
import com.kwai.imsdk.TargetEntry;
import com.kwai.imsdk.internal.ResourceConfigManager;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.FailureException;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.conversation.MessageEntity;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.velbeno.download.NetworkInterceptor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResourceApi {

    private static final String VERSION = "version";
    private static final String APP_ID = "app-id";
    private static final String UPLOAD_PATH = "rest/v2/app/upload";
    private static final String CHECK_PATH = "config/resource/check";
    private static final String FORWARD_PATH = "rest/v2/app/forward";

    /**
     * Values sent in the download-verify-type header: target type 0 maps to TYPE_SINGLE, 4 to
     * TYPE_MULTI and any other type to TYPE_DEFAULT.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;
    private static final String KEY_URI = "uri";
    private static final String KEY_RESOURCE_IDS = "resourceIds";
    /**
     * Body media type for uploads, and the Content-Type header fallback when the file extension
     * has no known MIME type.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared by every caller; addListener allows duplicates and removeListener drops only the
     * first equal entry.
     */
    private static final List<ChangeListener> listeners = new ArrayList<>();

    /**
     * Blocks the calling thread for the whole upload, since the call uses execute. A url that is
     * not a local path is treated as already uploaded and handed back as is through onSuccess.
     */
    public static void uploadFile(
            int type,
            String url,
            String serviceToken,
            String faceToken,
            MessageEntity message,
            String deviceId,
            @NonNull UploadCallback callback) {

        // An empty or null url fails with -100 before any parsing.
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(-100);
            return;
        }

        if (!ResourceConfigManager.isLocalPath(url)) {
            callback.onSuccess(url);
            return;
        }


        // The uri path is resolved to an absolute path, which is used for the MD5 header and the
        // extension, so a relative path is taken against the process working directory.
        Uri uri = Uri.parse(url);
        String path = uri.getPath();

        if (path == null) {
            callback.onFailure(-100);
            return;
        }

        File file = new File(path);
        String absolutePath = file.getAbsolutePath();
        file = new File(absolutePath);
        // The callback doubles as the progress listener; FileRequestBody calls its onProgress
        // while OkHttp writes the body.
        FileRequestBody requestBody = new FileRequestBody(MEDIA_TYPE, file, callback);
        String target = message.getTarget();
        try {
            // The configured host wins, and the environment defaults fill only the parts it leaves
            // null. A host string with no scheme, such as "files.example", parses with a null
            // scheme and a null host, so both defaults apply. A configured port is kept.
            Uri uriTest = Uri.parse(getHost());
            String scheme = ImManagerInternal.getDefaultInstance().isTestEnv() ? "http" : "https";
            String host = ImManagerInternal.getDefaultInstance().isTestEnv() ? "staging-files.example" : "files.example";
            scheme = Optional2.fromNullable(uriTest.getScheme()).or(scheme);
            host = Optional2.fromNullable(uriTest.getHost()).or(host);
            // Uri.getPort returns -1 when no port is given, and the scheme default, 80 for http or
            // 443 for https, is used instead.
            HttpUrl httpUrl = new HttpUrl.Builder()
                    .scheme(scheme)
                    .host(host)
                    .port(uriTest.getPort() > 0 ? uriTest.getPort() : HttpUrl.defaultPort(scheme))
                    .addPathSegments(UPLOAD_PATH)
                    .build();

            String ext = FileUtils.getFileExt(absolutePath);
            Request request = new Request.Builder()
                    .url(httpUrl.url())
                    .post(requestBody)
                    .header("Content-MD5", Base64.encodeToString(MD5Utils.getFileMD5Digest(absolutePath), Base64.NO_WRAP))
                    .header("Content-Type", Optional2.fromNullable(MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)).or(MEDIA_TYPE.toString()))
                    .header("download-verify-type", String.valueOf(type))
                    .header("target", target)
                    .header("file-type", "." + ext)
                    .header("app-id", ImManagerInternal.getDefaultInstance().getAppId())
                    .build();
            // A new client per upload, so its cookie jar carries this call's tokens.
            Response response = createClient(serviceToken, faceToken, deviceId).newCall(request).execute();
            if (response == null || response.body() == null) {
                callback.onFailure(-108);
                return;
            }

            // string() reads and closes the body, so it is read once here for both outcomes.
            String result = response.body().string();
            if (response.isSuccessful()) {
                JSONObject json = new JSONObject(result);
                // getString throws JSONException when uri is missing, which lands in the -106
                // catch; an empty value gives -105 instead.
                String uriFromResponse = json.getString(KEY_URI);
                if (TextUtils.isEmpty(uriFromResponse)) {
                    callback.onFailure(-105);
                    return;
                }
                callback.onSuccess(uriFromResponse);
                // Listeners are walked only after onSuccess has returned.
                drainListeners();
            } else {
                // The HTTP status is negated, so 500 reports -500, and 401 reports -401 before
                // onUnauthorized is also called.
                callback.onFailure(-response.code());
                if (response.code() == 401) {
                    callback.onUnauthorized();
                }
            }

        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so this clause must precede the
            // multi-catch below; it maps to -114 while other I/O and JSON errors map to -106.
            // RuntimeExceptions are not caught here and reach the caller.
            MyLog.e(e);
            callback.onFailure(-114);
        } catch (JSONException | IOException e) {
            MyLog.e(e);
            callback.onFailure(-106);
        } catch (NoSuchAlgorithmException e) {
            MyLog.e(e);
            callback.onFailure(-106);
        }


    }

    /**
     * Asks the forward endpoint to copy existing resource ids for a new target and emits the
     * returned id map through the emitter; like uploadFile, it blocks the calling thread.
     */
    public static void forwardResources(Map<String, String> map, String serviceToken, String faceToken, TargetEntry target, String deviceId, @NonNull ObservableEmitter<Map<String, String>> callback) {
        // Any empty input fails with -116 before a request is made.
        if (map == null || map.size() == 0 || TextUtils.isEmpty(target.getTarget()) || TextUtils.isEmpty(faceToken)) {
            callback.onError(new FailureException(-116, "wrong input value"));
            return;
        }

        try {
            String targetId = target.getTarget();
            int type;
            // Same mapping as toVerifyType.
            switch (target.getTargetType()) {
                case 0:
                    type = TYPE_SINGLE;
                    break;
                case 4:
                    type = TYPE_MULTI;
                    break;
                default:
                    type = TYPE_DEFAULT;
                    break;

            }

            // Unlike the upload and config requests, this ignores getHost and always uses the
            // environment's default host and port.
            HttpUrl httpUrl = new HttpUrl.Builder()
                    .scheme(ImManagerInternal.getDefaultInstance().isTestEnv() ? "http" : "https")
                    .host(ImManagerInternal.getDefaultInstance().isTestEnv() ? "staging-files.example" : "files.example")
                    .addPathSegments(FORWARD_PATH)
                    .build();

            JSONObject entry = new JSONObject();
            for (String k : map.keySet()) {
                entry.put(k, map.get(k));
            }
            JSONObject json = new JSONObject();
            json.put(KEY_RESOURCE_IDS, entry);
            // org.json escapes "/" as "\/"; stripping every backslash sends it as a plain "/", so
            // a value "a/b" goes out unchanged.
            String data = json.toString().replace("\\", "");
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, data);
            Request request = new Request.Builder()
                    .url(httpUrl.url())
                    .post(body)
                    .header("download-verify-type", String.valueOf(type))
                    .header("target", targetId)
                    .header("from-user", faceToken)
                    .header("app-id", ImManagerInternal.getDefaultInstance().getAppId())
                    .build();
            Response response = createClient(serviceToken, faceToken, deviceId).newCall(request).execute();
            // With no response body the method returns without emitting, so the emitter sees
            // neither onNext nor onError.
            if (response == null || response.body() == null) {
                return;
            }

            String result = response.body().string();
            if (response.isSuccessful()) {
                JSONObject jsonObject = new JSONObject(result);
                // get throws JSONException when resourceIds is absent, reported as -118, and a
                // non-object value fails the cast with ClassCastException, also -118.
                Object object = jsonObject.get(KEY_RESOURCE_IDS);
                if (object != null) {
                    // Only string values survive toMap; onComplete is not called here.
                    callback.onNext(toMap((JSONObject) object));
                } else {
                    callback.onError(new FailureException(-117, "request failed, no value return"));
                }
            } else  {
                callback.onError(new FailureException(-response.code(), "request failed, no value return"));
            }

        } catch (FileNotFoundException e) {
            MyLog.e(e);
            callback.onError(new FailureException(-114, "file not found"));
        } catch (JSONException | IOException e) {
            MyLog.e(e);
            callback.onError(new FailureException(-118, "JSONException | IOException"));
        } catch (JsonIOException e) {
            MyLog.e(e);
            callback.onError(new FailureException(-118, "NoSuchAlgorithmException"));
        } catch (ClassCastException e) {
            MyLog.e(e);
            callback.onError(new FailureException(-118, "ClassCastException"));
        }
    }

    /**
     * Walks every key; nested objects and arrays are converted recursively, but only String values
     * are put into the result. Example: {"a":"x","b":1,"c":{"d":"y"}} yields {a=x}.
     */
    private static Map<String, String> toMap(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<>();
        Iterator keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = (String) keysItr.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            if (value instanceof String) {
                map.put(key, (String) value);
            }
        }
        return map;
    }

    /**
     * Keeps every element, converting nested arrays to lists and objects to maps, so unlike toMap
     * it drops nothing.
     */
    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    private static int toVerifyType(TargetEntry target) {
        int type;
        switch (target.getTargetType()) {
            case 0:
                type = TYPE_SINGLE;
                break;
            case 4:
                type = TYPE_MULTI;
                break;
            default:
                type = TYPE_DEFAULT;
                break;

        }
        return type;
    }

    /**
     * Builds the same forward request that forwardResources assembles inline, with the target id
     * passed in directly.
     */
    private static Request buildForwardRequest(Map<String, String> map, String target, String faceToken, int type) throws JSONException {
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(ImManagerInternal.getDefaultInstance().isTestEnv() ? "http" : "https")
                .host(ImManagerInternal.getDefaultInstance().isTestEnv() ? "staging-files.example" : "files.example")
                .addPathSegments(FORWARD_PATH)
                .build();


        JSONObject entry = new JSONObject();
        for (String k : map.keySet()) {
            entry.put(k, map.get(k));
        }
        JSONObject json = new JSONObject();
        json.put(KEY_RESOURCE_IDS, entry);
        String data = json.toString().replace("\\", "");
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, data);
        return new Request.Builder()
                .url(httpUrl.url())
                .post(body)
                .header("download-verify-type", String.valueOf(type))
                .header("target", target)
                .header("from-user", faceToken)
                .header("app-id", ImManagerInternal.getDefaultInstance().getAppId())
                .build();
    }

    /**
     * Three cookies scoped to the given host: the service token under a name built from the app
     * sid plus "_st", faceToken as userId, and deviceId as did. OkHttp's Cookie.Builder rejects
     * null names, values and domains.
     */
    public static List<Cookie> buildCookies(String url, String serviceToken, String faceToken, String deviceId) {
        List<Cookie> cookies = new ArrayList<>();
        Cookie cookie = new Cookie.Builder()
                .domain(url)
                .name(String.format("%s_st", ImManagerInternal.getDefaultInstance().getSid()))
                .value(serviceToken)
                .build();
        cookies.add(cookie);
        cookie = new Cookie.Builder()
                .domain(url)
                .name("userId")
                .value(faceToken)
                .build();
        cookies.add(cookie);
        cookie = new Cookie.Builder()
                .domain(url)
                .name("did")
                .value(deviceId)
                .build();
        cookies.add(cookie);
        return cookies;

    }


    private static RequestBody createFileBody(MediaType mediaType, File file, UploadCallback callback) {
        return new FileRequestBody(mediaType, file, callback);
    }


    private static Request buildUploadRequest(RequestBody body, String filePath, String targetId, int type) throws IOException, NoSuchAlgorithmException {
        Uri uri = Uri.parse(getHost());
        String scheme = ImManagerInternal.getDefaultInstance().isTestEnv() ? "http" : "https";
        String host = ImManagerInternal.getDefaultInstance().isTestEnv() ? "staging-files.example" : "files.example";
        scheme = Optional2.fromNullable(uri.getScheme()).or(scheme);
        host = Optional2.fromNullable(uri.getHost()).or(host);
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(scheme)
                .host(host)
                .port(uri.getPort() > 0 ? uri.getPort() : HttpUrl.defaultPort(scheme))
                .addPathSegments(UPLOAD_PATH)

                .build();


        String ext = FileUtils.getFileExt(filePath);
        return new Request.Builder()
                .url(httpUrl.url())
                .post(body)
                .header("Content-MD5", Base64.encodeToString(MD5Utils.getFileMD5Digest(filePath), Base64.NO_WRAP))
                .header("Content-Type", Optional2.fromNullable(MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)).or(MEDIA_TYPE.toString()))
                .header("download-verify-type", String.valueOf(type))
                .header("target", targetId)
                .header("file-type", "." + ext)
                .header("app-id", ImManagerInternal.getDefaultInstance().getAppId())
                .build();

    }

    /**
     * The cookie jar never stores server cookies and rebuilds the three token cookies for
     * whichever host each request targets.
     */
    private static OkHttpClient createClient(String serviceToken, String faceToken, String deviceId) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {

            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl httpUrl) {

                return buildCookies(httpUrl.host(), serviceToken, faceToken, deviceId);
            }
        });
        // 30-second connect and 60-second read and write timeouts apply to every call made by this
        // client.
        return builder.connectTimeout(30L, TimeUnit.SECONDS)
                .addNetworkInterceptor(new NetworkInterceptor())
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Fetches the config asynchronously with enqueue, so it returns at once. Example: version 3
     * and appId "abc" query config/resource/check?version=3&app-id=abc; a null appId is sent as
     * the text "null".
     */
    public static void checkResourceConfig(int version, String appId, String serviceToken, String faceToken, String deviceId, UrlCallback callback) {
        Uri uri = Uri.parse(getHost());
        String scheme = ImManagerInternal.getDefaultInstance().isTestEnv() ? "http" : "https";
        String host = ImManagerInternal.getDefaultInstance().isTestEnv() ? "staging-files.example" : "files.example";
        scheme = Optional2.fromNullable(uri.getScheme()).or(scheme);
        host = Optional2.fromNullable(uri.getHost()).or(host);
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(scheme)
                .host(host)
                .port(uri.getPort() > 0 ? uri.getPort() : HttpUrl.defaultPort(scheme))
                .addPathSegments(CHECK_PATH)
                .addQueryParameter(VERSION, String.valueOf(version))
                .addQueryParameter(APP_ID, String.valueOf(appId))
                .build();
        Request request = new Request.Builder()
                .url(httpUrl.url())
                .build();
        createClient(serviceToken, faceToken, deviceId).newCall(request).enqueue(new Callback() {
            // Network failures are dropped, and the callback hears nothing.
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // onUrlReady receives the raw body text only for a successful response with a
                // body; other responses produce no callback.
                if (response.isSuccessful() && response.body() != null) {
                    ResponseBody body = response.body();
                    callback.onUrlReady(body.string());
                }
                // Closing here releases the connection whether or not the body was consumed.
                response.close();
            }
        });
    }

    private static void drainListeners() {
        // the registered listeners are walked but not notified
        for (ChangeListener listener : listeners) {
        }
    }

    private static void addListener(@NonNull ChangeListener listener) {
        listeners.add(listener);
    }

    private static void removeListener(@NonNull ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * bytes is the file length and transferredBytes the running total written so far, both
     * supplied by FileRequestBody.
     */
    public interface UploadCallback extends ResultCallback<String> {
        void onProgress(long bytes, long transferredBytes);

        void onUnauthorized();
    }

    /**
     * In uploadFile, errorCode is negative: -100 for an empty url or missing path, -105 for an
     * empty returned uri, -106 for I/O, JSON or digest errors, -108 for no response body, -114 for
     * a missing file, and the negated HTTP status otherwise.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);
        void onFailure(int errorCode);
    }

    public interface UrlCallback {
        void onUrlReady(String url);
    }

    public interface ChangeListener {
        void onChanged();
    }

    /**
     * Returns the configured message host from the SDK config when it is non-null, otherwise the
     * environment default with its scheme; uploadFile, buildUploadRequest and checkResourceConfig
     * parse it for scheme, host and port.
     */
    @NonNull
    public static String getHost() {
        String scheme = ImManagerInternal.getDefaultInstance().isTestEnv() ? "http://staging-files.example" : "https://files.example";
        return Optional2.fromNullable(MessageSDKClient.getConfig().message).or(scheme);
    }

}
