/*
 * Answers a URL with a file from the first listed package whose manifest holds the URL's
 * host-and-path key, and caches each package's parsed manifest by package id. find turns the URL
 * into a key with keyOf, loads each package's manifest through manifest(), and returns a file only
 * if it exists inside that package's folder. Every change hook bumps a shared generation counter
 * and drops the cached manifest, so a manifest read while a change is happening is not kept.
 */
package com.kwai.yoda.hybrid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.kwai.yoda.model.MainFestContentParam;
import com.kwai.yoda.util.FileUtils2;
import com.kwai.yoda.util.JsonUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves files of the unzipped hybrid packages. Each package lives in filesDir/&lt;hyId&gt;/ with a
 * _manifest_.json mapping each file's address without scheme, query and fragment
 * ("host/path/index.html") to its response (status, content type, encoding, headers); the file
 * itself is filesDir/&lt;hyId&gt;/&lt;that address&gt;. Manifests are read lazily and dropped
 * whenever a package's config or files change.
 */
public final class HybridPackageManager {
    static final String MANIFEST = "_manifest_.json";
    private static final Type MANIFEST_TYPE = new TypeToken<Map<String, MainFestContentParam>>() {
    }.getType();
    private static final Map<String, Map<String, MainFestContentParam>> sManifests = new ConcurrentHashMap<>();
    /**
     * Bumped by every change hook; manifest() compares it before and after a read to throw away a
     * manifest that may be older than a change made during that read.
     */
    private static final AtomicInteger sGeneration = new AtomicInteger();

    private HybridPackageManager() {
    }

    /** A file found in a package for a URL. */
    public static final class MatchedFile {
        public final String mHyId;
        public final File mFile;
        public final MainFestContentParam mContent;

        MatchedFile(String hyId, File file, MainFestContentParam content) {
            mHyId = hyId;
            mFile = file;
            mContent = content;
        }
    }

    public static void onPackageConfigSet(String hyId) {
        if (hyId != null) {
            sGeneration.incrementAndGet();
            sManifests.remove(hyId);
        }
    }

    public static void onPackageUpdated(String hyId) {
        if (hyId != null) {
            sGeneration.incrementAndGet();
            sManifests.remove(hyId);
        }
    }

    public static void remove(String hyId) {
        if (hyId != null) {
            sGeneration.incrementAndGet();
            sManifests.remove(hyId);
        }
    }

    public static void clear() {
        sGeneration.incrementAndGet();
        sManifests.clear();
    }

    /**
     * The first of the given packages whose manifest lists the URL and whose file exists, or null.
     */
    public static MatchedFile find(Context context, Collection<String> hyIds, String url) {
        if (context == null || hyIds == null || TextUtils.isEmpty(url)) {
            return null;
        }
        String key = keyOf(url);
        if (key == null) {
            return null;
        }
        // The iteration order of hyIds decides which package wins when several list the same key.
        for (String hyId : hyIds) {
            if (TextUtils.isEmpty(hyId)) {
                continue;
            }
            File dir = new File(context.getFilesDir(), hyId);
            MainFestContentParam content = manifest(dir, hyId).get(key);
            if (content == null) {
                continue;
            }
            File file = new File(dir, key);
            try {
                // The canonical-path prefix check refuses keys whose dot segments resolve outside
                // the package folder. The trailing separator stops folder "abc" from matching a
                // sibling "abcd".
                if (file.isFile() && file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    return new MatchedFile(hyId, file, content);
                }
            } catch (java.io.IOException e) {
                // an unreadable path is simply not served
            }
        }
        return null;
    }

    static String keyOf(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Only http and https URLs can be served, with the scheme compared case-insensitively. Any
        // other scheme yields null, and find then returns null.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return null;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String path = uri.getPath();
        return host + (TextUtils.isEmpty(path) ? "/" : path);
    }

    private static Map<String, MainFestContentParam> manifest(File dir, String hyId) {
        // Taken before the cache lookup so that any change hook that runs after this point shows
        // up in the check after put.
        int generation = sGeneration.get();
        Map<String, MainFestContentParam> manifest = sManifests.get(hyId);
        if (manifest == null) {
            File file = new File(dir, MANIFEST);
            if (file.isFile()) {
                try {
                    manifest = JsonUtils.getGson().fromJson(FileUtils2.readFileContent(file.getAbsolutePath()),
                            MANIFEST_TYPE);
                } catch (RuntimeException e) {
                    manifest = null;
                }
            }
            if (manifest == null) {
                // A missing or unparsable manifest, or JSON that parses to null, is cached as an
                // empty map, so the file is not read again until a change hook drops the entry.
                manifest = Collections.emptyMap();
            }
            sManifests.put(hyId, manifest);
            if (sGeneration.get() != generation) {
                // The two-argument remove drops only this map and leaves alone any newer entry
                // another thread has put since the change.
                sManifests.remove(hyId, manifest);
            }
        }
        return manifest;
    }
}
