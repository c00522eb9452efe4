/*
 * Singleton that keeps the hybrid biz config and the offline package set in step with the server
 * and the disk. Construction reads the persisted biz version map, app config and package map from
 * HybridSpStorage, and puts the last two on YodaBridge. checkBizUpdate posts the known biz
 * versions, then stores the returned config, merges in its versions and sets the offline-package
 * and preload flags. checkPackageUpdate posts the known package versions, applies the returned
 * list to the shared map, starts downloads, persists the map and reports load results after the
 * started downloads call back. Package directories sit directly under the app files dir and are
 * recognised by a _manifest_.json file.
 */
package com.kwai.yoda.hybrid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.internal.ANRequestQueue;
import com.google.gson.annotations.SerializedName;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.azeroth.device.StringUtils;
import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.middleware.azeroth.network.ApiRequest;
import com.kwai.middleware.azeroth.thread.AzerothThreadPool;
import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.logger.EventReporter;
import com.kwai.yoda.logger.HybridLoadParams;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.model.HybridConfigParams;
import com.kwai.yoda.model.HybridPackageInfo;
import com.kwai.yoda.util.FileUtils;
import com.kwai.yoda.util.JsonUtils;
import com.kwai.yoda.util.NetworkUtils2;
import com.kwai.yoda.util.YodaLog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Only reachable through HybridManager.getInstance; the annotation keeps it out of other library
 * groups.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
final class HybridManagerImpl extends HybridManager {

    private final String TAG = "HybridManagerImpl";

    private static final String bizCheckUpdatePath = "/rest/zt/appsupport/hybrid/biz/checkupdate";

    private static final String packageCheckUpdatePath = "/rest/zt/appsupport/hybrid/pkg/checkupdate";

    /**
     * Storage keys for the biz version map, the app config and the package map; renaming any of
     * them leaves previously stored data unread.
     */
    private static final String bizVersionKey = "key_biz_version";

    private static final String bizConfigKey = "key_biz_config";

    private static final String hybridConfigKey = "key_hybrid_config";

    /**
     * Request parameter names; each one carries a JSON array built by buildBizParams or
     * buildPackageParams.
     */
    private static final String bizListKey = "bizList";

    private static final String packageListKey = "packageList";

    /**
     * Taken from Azeroth at construction and used for every HybridSpStorage read and write.
     */
    Context mContext;

    // Hybrid package 模式 全局唯一 SHARED INSTANCE
    private static volatile HybridManagerImpl sharedInstance = null;

    /**
     * A HashSet, so registering the same listener instance twice keeps a single entry.
     */
    Set<HybridListener> listeners = new HashSet<>();

    /**
     * Maps a biz id to its last known version. It is filled lazily from storage, merged with
     * server responses in handleBizConfig, and its keys name the biz ids in every load report.
     */
    Map<String, Integer> bizVersions;

    /**
     * mContext must be assigned first, because both of the following steps read storage through
     * it.
     */
    private HybridManagerImpl() {
        mContext = Azeroth.get().getContext();
        ensureBizVersions();
        loadConfig();
    }

    /**
     * Restores what the last successful update checks persisted, so getAppConfigParams and
     * getHybridPackages have data before any network call finishes.
     */
    private void loadConfig() {
        setAppConfigParams((AppConfigParams) HybridSpStorage.getSerializable(mContext, bizConfigKey));
        Map<String, HybridPackageInfo> packageInfoMap = HybridSpStorage.getMap(mContext, hybridConfigKey);
        YodaBridge.get().setPackageConfigMap(packageInfoMap);
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock stops two threads from building it twice.
     */
    public static HybridManagerImpl getSharedInstance() {
        if (sharedInstance == null) {
            synchronized (HybridManagerImpl.class) {
                if (sharedInstance == null) {
                    sharedInstance = new HybridManagerImpl();
                }
            }
        }
        return sharedInstance;
    }

    /**
     * Reads storage only while the field is null; afterwards the in-memory map is the source of
     * truth and is written back only by handleBizConfig.
     */
    private void ensureBizVersions() {
        if (bizVersions == null) {
            bizVersions = HybridSpStorage.getMap(mContext, bizVersionKey);
        }
    }

    /**
     * Produces a single parameter, bizList, holding a JSON array of bizId and version pairs; for
     * example {"a":3} becomes bizList=[{"bizId":"a","version":3}]. Entries whose version is null
     * are left out.
     */
    private Map<String, String> buildBizParams() {
        Map<String, String> params = new HashMap<>();
        List<BizRequestBodyParams> lists = new ArrayList<>();
        ensureBizVersions();
        for (String bizId : bizVersions.keySet()) {
            Integer version = bizVersions.get(bizId);
            if (version != null) {
                BizRequestBodyParams bizRequestBodyParams = new BizRequestBodyParams();
                bizRequestBodyParams.mBizId = StringUtils2.nullToEmpty(bizId);
                bizRequestBodyParams.mVersion = version;
                lists.add(bizRequestBodyParams);
            }
        }
        // nullToEmpty keeps the parameter present even if JSON serialization yields null.
        params.put(bizListKey, StringUtils2.nullToEmpty(JsonUtils.toJson(lists)));
        return params;
    }

    /**
     * Same shape as buildBizParams but under packageList, with hyId and the version taken from
     * each package info. Any exception while walking the map, for example a null map, is printed,
     * and whatever was gathered so far is still sent, down to an empty array.
     */
    private Map<String, String> buildPackageParams() {
        Map<String, String> params = new HashMap<>();
        List<HybridRequestBodyParams> lists = new ArrayList<>();
        try {
            for (String hyId : getHybridPackages().keySet()) {
                HybridPackageInfo hybridPackageInfo = getHybridPackages().get(hyId);
                if (hybridPackageInfo != null) {
                    HybridRequestBodyParams bizRequestBodyParams = new HybridRequestBodyParams();
                    bizRequestBodyParams.mHyId = StringUtils2.nullToEmpty(hyId);
                    bizRequestBodyParams.mVersion = hybridPackageInfo.mVersion;
                    lists.add(bizRequestBodyParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put(packageListKey, StringUtils2.nullToEmpty(JsonUtils.toJson(lists)));
        return params;
    }

    @Override
    public final void addListener(HybridListener listener) {
        // Registration only; there is no removal method, so a listener stays for the life of the
        // singleton.
        this.listeners.add(listener);
    }

    @Override
    public final void checkBizUpdate() {
        // The request is built with HTTPS off whenever Azeroth logging is enabled, and on
        // otherwise.
        ApiRequest apiRequest = ApiRequest.newBuilder("yoda")
                .setHost(null).setUseHttps(!Azeroth.get().isLogEnabled()).build();
        // The parameters go in the map and the form body is empty; the response is parsed into
        // AppConfigParams and handed to the callback below.
        apiRequest.post(bizCheckUpdatePath, buildBizParams(),
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), ""),
                AppConfigParams.class,
                new Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleBizConfig((AppConfigParams) data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failure is only logged; the stored config and the version map stay as
                        // they were.
                        YodaLog.debug(TAG, throwable.getMessage());
                    }

                    // The config is stored and persisted before the null checks, so a null
                    // response also replaces the global config. Versions are merged, not replaced:
                    // stored {a:1,b:2} plus a response listing a at version 3 gives {a:3,b:2}, and
                    // that map is then persisted whole.
                    private void handleBizConfig(AppConfigParams data) {
                        YodaLog.debug(TAG, JsonUtils.toJson(data));
                        setAppConfigParams(data);
                        HybridSpStorage.putSerializable(mContext, bizConfigKey, data);
                        if (data != null && data.mBizInfoList != null) {
                            for (AppConfigParams.BizInfo bizInfo : data.mBizInfoList) {
                                if (bizInfo != null) {
                                    bizVersions.put(bizInfo.mBizId, bizInfo.mVersion);
                                }
                            }
                            HybridSpStorage.putMap(mContext, bizVersionKey, bizVersions);
                        }

                        if (data != null && data.mDomainInfo != null) {
                            // Both flags change only when the response carries domain info;
                            // otherwise the earlier values on YodaBridge's config stay in effect.
                            YodaBridge.get().getConfig().setOfflinePackageEnable(data.mDomainInfo.enableOfflinePackage);
                            YodaBridge.get().getConfig().setPreloadWebViewEnable(data.mDomainInfo.enablePreloadWebView);
                        }
                        // listeners are iterated but not notified
                        for (HybridListener listener : listeners) {
                        }
                    }
                });
    }

    @Override
    public final void checkPackageUpdate() {
        // Built the same way as in checkBizUpdate, with HTTPS tied to the logging flag.
        ApiRequest apiRequest = ApiRequest.newBuilder("yoda")
                .setHost(null).setUseHttps(!Azeroth.get().isLogEnabled()).build();
        // Parsed into HybridConfigParams; an error is only logged, and the package map is left
        // untouched.
        apiRequest.post(packageCheckUpdatePath, buildPackageParams(),
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), ""),
                HybridConfigParams.class,
                new Callback() {

                    @Override
                    public void onSuccess(Object data) {
                        handlePackageConfig((HybridConfigParams) data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        YodaLog.debug(TAG, throwable.getMessage());
                    }

                    private void handlePackageConfig(HybridConfigParams data) {
                        YodaLog.debug(TAG, JsonUtils.toJson(data));
                        // A result code other than 1 or a missing list ends handling here, with no
                        // map change, no persistence and no load report.
                        if (data == null || data.mResultCode != 1 || data.mPackageInfoList == null) {
                            // listeners are iterated but not notified
                            for (HybridListener listener : listeners) {
                            }
                            return;
                        }
                        // Download callbacks add records here as well as this method, so the list
                        // is synchronized against concurrent adds.
                        final List<HybridLoadParams.HybridRecord> lists =
                                Collections.synchronizedList(new ArrayList<HybridLoadParams.HybridRecord>());
                        // The count starts at 1 for this handler itself. Each started download
                        // adds one, and each callback plus the final call after the loop takes one
                        // away. With two downloads the count goes 1 to 3, and the last of the
                        // three decrements reaches 0 and reports exactly once, whichever order
                        // they come in.
                        final AtomicInteger pending = new AtomicInteger(1);
                        for (HybridPackageInfo packageInfo : data.mPackageInfoList) {
                            if (packageInfo != null) {
                                // Each package lives in a directory named by its hyId directly
                                // under the files dir.
                                File filesDir = Azeroth.get().getContext().getFilesDir();
                                String filePath = filesDir.getAbsolutePath() + File.separator + packageInfo.mHyId;
                                // Canonical containment rejects a hyId that resolves outside the
                                // files dir, such as one with "..", and an empty hyId, which
                                // resolves to the files dir itself.
                                if (!isWithinDir(filesDir, new File(filePath))) {
                                    YodaLog.debug(TAG, "invalid hyId : " + packageInfo.mHyId);
                                    continue;
                                }
                                // Stored before the URL check so that the shared map carries the
                                // server's latest info for every accepted package.
                                getHybridPackages().put(packageInfo.mHyId, packageInfo);
                                // An empty package URL withdraws the package: its directory is
                                // deleted in the background, it is dropped from
                                // HybridPackageManager and the map, and a success record of size 0
                                // is added with no download.
                                if (StringUtils.isEmpty(packageInfo.mPackageUrl)) {
                                    deleteInBackground(filePath);
                                    HybridPackageManager.remove(packageInfo.mHyId);
                                    getHybridPackages().remove(packageInfo.mHyId);
                                    HybridLoadParams.HybridRecord hybridRecord = new HybridLoadParams.HybridRecord();
                                    hybridRecord.mResultType = ResultType.SUCCESS;
                                    hybridRecord.mHyId = packageInfo.mHyId;
                                    hybridRecord.mLoadType = packageInfo.mLoadType;
                                    hybridRecord.mSize = 0;
                                    lists.add(hybridRecord);
                                    continue;
                                } else {
                                    // When mPackageType is 1 the existing directory is deleted
                                    // before the new download; the delete runs on the pool, so it
                                    // is not ordered against the download.
                                    if (packageInfo.mPackageType == 1) {
                                        deleteInBackground(filePath);
                                    }
                                }
                                // Only load types 1 and 2 download here; other types stay in the
                                // map with nothing fetched. A type 2 package with a checksum is
                                // skipped unless the network type is "WIFI", and
                                // NetworkConnectChangedReceiver picks it up later. A type 2
                                // package with an empty checksum is not skipped, and
                                // downloadPackage fails it at once.
                                if (packageInfo.mLoadType == 1 || packageInfo.mLoadType == 2) {
                                    if (packageInfo.mLoadType == 2 && !TextUtils.isEmpty(packageInfo.mChecksum)
                                            && !"WIFI".equals(NetworkUtils2.getNetworkType(Azeroth.get().getContext()))) {
                                        continue;
                                    }
                                    // The increment must come before downloadPackage, because a
                                    // failure on invalid params calls back on this thread, and
                                    // without it that decrement could reach zero and report before
                                    // the loop ends.
                                    pending.incrementAndGet();
                                    // wifiRequired is false because the Wi-Fi rule was applied
                                    // just above; with false, downloadPackage either queues the
                                    // request or fails at once through the callback.
                                    downloadPackage(packageInfo.mHyId, packageInfo.mPackageUrl, false, packageInfo.mChecksum, filePath, new HybridCallback() {
                                        @Override
                                        public void onFinish(long fileSize) {
                                            super.onFinish(fileSize);
                                            HybridLoadParams.HybridRecord hybridRecord = new HybridLoadParams.HybridRecord();
                                            hybridRecord.mResultType = ResultType.SUCCESS;
                                            hybridRecord.mHyId = packageInfo.mHyId;
                                            hybridRecord.mLoadType = packageInfo.mLoadType;
                                            hybridRecord.mSize = fileSize;
                                            lists.add(hybridRecord);
                                            reportWhenDone(pending, lists);
                                        }

                                        @Override
                                        public void onFailure(ResultType resultType, String errorContent) {
                                            super.onFailure(resultType, errorContent);
                                            HybridLoadParams.HybridRecord hybridRecord = new HybridLoadParams.HybridRecord();
                                            hybridRecord.mResultType = resultType;
                                            hybridRecord.mHyId = packageInfo.mHyId;
                                            hybridRecord.mLoadType = packageInfo.mLoadType;
                                            hybridRecord.mSize = 0;
                                            lists.add(hybridRecord);
                                            reportWhenDone(pending, lists);
                                        }
                                    });
                                }
                            }
                        }
                        // The package map is persisted so the next launch restores it in
                        // loadConfig. The report includes every known biz id and is sent once
                        // the started downloads have called back.
                        HybridSpStorage.putMap(mContext, hybridConfigKey, getHybridPackages());
                        // Releases this handler's own count; when no download was started, this is
                        // the call that reports, right after the loop.
                        reportWhenDone(pending, lists);
                        // listeners are iterated but not notified
                        for (HybridListener listener : listeners) {
                        }
                    }

                    // Only the caller whose decrement reaches zero reports, so the report is sent
                    // at most once per response. It pairs the current biz id set with every record
                    // gathered.
                    private void reportWhenDone(AtomicInteger pending, List<HybridLoadParams.HybridRecord> lists) {
                        if (pending.decrementAndGet() == 0) {
                            EventReporter.reportHybridLoad(bizVersions.keySet(), lists);
                        }
                    }
                });
    }

    @Override
    public final void downloadPackage(@NonNull final String hyId,
                                      @NonNull final String url,
                                      boolean wifiRequired,
                                      @NonNull final String checksum,
                                      @NonNull final String filePath,
                                      final HybridCallback callback) {
        // The package's target path, handed to HybridDownloadListener; the network download itself
        // goes to a file in the files dir named from the URL and checksum.
        final File downloadFile = new File(filePath);

        // Wraps the optional caller callback so that every outcome is logged; a null callback
        // means the outcome is logged only.
        HybridCallback hybridCallback = new HybridCallback() {
            @Override
            public void onFinish(long fileSize) {
                super.onFinish(fileSize);
                YodaLog.debug(TAG, "onFinish");
                if (callback != null) {
                    callback.onFinish(fileSize);
                }
            }

            @Override
            public void onFailure(ResultType resultType, String errorContent) {
                super.onFailure(resultType, errorContent);
                YodaLog.debug(TAG, "onFailure" + " : " + errorContent);
                if (callback != null) {
                    callback.onFailure(resultType, errorContent);
                }
            }

        };
        // Invalid input fails at once on the caller's thread with ResultType.OTHER.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(checksum)) {
            hybridCallback.onFailure(ResultType.OTHER, "params invalid");
            return;
        }
        // When Wi-Fi is required and absent, the method returns with no callback at all, so
        // callers that count callbacks must pass false.
        if (wifiRequired && !"WIFI".equals(NetworkUtils2.getNetworkType(Azeroth.get().getContext()))) {
            return;
        }

        String dir = Azeroth.get().getContext().getFilesDir().getAbsolutePath();
        // The checksum is part of the file name and the request tag, so the same URL with a new
        // checksum downloads to a different file.
        String fileName = HybridPackageDownloader.buildFileName(url, checksum);
        ANRequest.DownloadBuilder builder = new ANRequest.DownloadBuilder<>(url, dir, fileName).setTag(checksum).setPriority(Priority.MEDIUM);
        // The request is built directly, given its listener and added to the shared ANRequestQueue
        // instead of going through a request builder.
        ANRequest request = new ANRequest<>(builder);
        request.mDownloadListener = new HybridDownloadListener(url, checksum, downloadFile, hyId, hybridCallback);
        ANRequestQueue.getInstance().addRequest(request);
    }

    @Override
    public final void clearCache() {
        // Runs on the Azeroth pool and returns at once. The map and HybridPackageManager are
        // cleared and the empty map is persisted before any files are removed. Only subdirectories
        // holding _manifest_.json are deleted, and other content of the files dir is kept.
        AzerothThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                getHybridPackages().clear();
                HybridPackageManager.clear();
                HybridSpStorage.putMap(mContext, hybridConfigKey, getHybridPackages());
                File hybridDir = Azeroth.get().getContext().getFilesDir();
                if (hybridDir.exists()) {
                    for (String name : hybridDir.list()) {
                        File file = new File(hybridDir + File.separator + name + File.separator + "_manifest_.json");
                        if (file.exists()) {
                            deleteRecursively(new File(hybridDir, name));
                        }
                    }
                }
            }
        });
    }

    @Override
    public final Map<String, Double> getCacheSizes() {
        // Runs on the caller's thread. Keys are package directory names and values come from
        // FileUtils.getDirSize; only directories with _manifest_.json count.
        File hybridDir = Azeroth.get().getContext().getFilesDir();
        Map<String, Double> cacheMap = new HashMap<>();
        if (hybridDir.exists()) {
            for (File file : hybridDir.listFiles()) {
                File offlineFile = new File(file + File.separator + "_manifest_.json");
                if (offlineFile.exists()) {
                    cacheMap.put(file.getName(), FileUtils.getDirSize(file));
                }
            }
        }
        return cacheMap;
    }

    @WorkerThread
    static void deleteRecursively(File file) {
        if (file.isFile()) {
            File file1 = file.getAbsoluteFile();
            System.out.println(file1);
            file.delete();


        } else {
            for (String name : file.list()) {
                File child = new File(file.getAbsoluteFile() + "/" + name);
                deleteRecursively(child);
            }

            File file1 = file.getAbsoluteFile();
            System.out.println(file1);
            file.delete();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Requiring the base plus a
     * separator as the prefix excludes the directory itself and look-alike siblings such as
     * "files2". An IOException counts as outside.
     */
    private static boolean isWithinDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns before the deletion runs; a path missing when the task runs is simply skipped.
     */
    private void deleteInBackground(final String path) {
        AzerothThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                if (file.exists()) {
                    deleteRecursively(file);
                }
            }
        });
    }

    /**
     * Gson writes each entry as {"hyId":...,"version":...} through the SerializedName keys; hyId
     * defaults to an empty string.
     */
    class HybridRequestBodyParams implements Serializable {

        private static final long serialVersionUID = 8456175766202882744L;

        @SerializedName("hyId")
        String mHyId = "";

        @SerializedName("version")
        int mVersion;

        HybridRequestBodyParams() {
        }
    }

    /**
     * Serialized as {"bizId":...,"version":...} for the bizList parameter; bizId defaults to an
     * empty string.
     */
    class BizRequestBodyParams implements Serializable {

        private static final long serialVersionUID = 8456175766202882744L;

        @SerializedName("bizId")
        String mBizId = "";

        @SerializedName("version")
        int mVersion;

        BizRequestBodyParams() {

        }

    }
}
