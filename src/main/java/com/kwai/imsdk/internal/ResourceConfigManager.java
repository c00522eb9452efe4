/*
 * Turns a KsUri resource into download URLs using rules from a versioned JSON config kept in
 * SharedPreferences. The constructor picks the preferences file, then init reloads the last saved
 * config and collects hosts. getUrlByType uses the first rule whose mType equals the resource id,
 * or else the default rule. getBackupUrls adds the rules listed for that id in mBackupRules.
 * getDefaultUrl uses mDefaultRule or, before any config is applied, the hard-coded rule. buildUrl
 * fills the id and size placeholders into the chosen template, and the host list is read and
 * rebuilt under the instance lock.
 */
package com.kwai.imsdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kwai.chat.sdk.utils.PrefsUtils;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.config.HardCodeResourceRule;
import com.kwai.imsdk.internal.config.ResourceConfig;
import com.kwai.imsdk.internal.config.ResourceRule;
import com.kwai.imsdk.internal.config.RulesData;
import com.kwai.imsdk.internal.uri.KsUri;
import com.kwai.imsdk.internal.util.FileTypeUtil;
import com.kwai.imsdk.internal.util.Optional2;
import com.kwai.imsdk.msg.BaseMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class ResourceConfigManager {
    public static final String SCHEME = "https";
    public static final String HTTP_SCHEME = "http";
    public static final String HOST = "images.example";
    public static final String TEST_HOST = "staging.example";
    /**
     * buildUrl replaces these size placeholders with size.x and size.y; they stay as they are when
     * no size is given.
     */
    private static final String WIDTH = "{w}";
    private static final String HEIGHT = "{h}";

    private static final String PATH_SEPARATOR = "/";
    /**
     * Every template has this placeholder replaced with the KsUri biz name.
     */
    private static final String RESOURCE_ID_PLACEHOLDER = "{RESOURCE_ID}";

    private static final String PREF_NAME = "im_resource_config";
    /**
     * Key that holds the raw JSON of the last config applied through updateConfig.
     */
    private static final String KEY_RESOURCE_CONFIG = "key_im_resource_config";

    /**
     * Version of the config now applied. updateConfig applies only a strictly greater version, so
     * starting from 0 any positive version is accepted.
     */
    public int mVersion = 0;
    Context mContext;
    Gson gson = new Gson();
    /**
     * Hostnames from all known rules; init fills this only while it is empty, and updateConfig
     * rebuilds it.
     */
    List<String> mHostList = new ArrayList<>();
    SharedPreferences preferences;
    /**
     * These three rule fields stay null until applyConfig runs, which makes URL building fall back
     * to hardCodeRule.
     */
    private ResourceRule mDefaultRule;
    private List<ResourceRule> mRules;
    private Map<Integer, List<ResourceRule>> mBackupRules;
    private boolean webpEnabled = true;

    /*
     * 硬编码规则
     */
    private ResourceRule hardCodeRule;

    /**
     * hardCodeRule is set before init, so collectHosts already includes its hosts. The
     * test-environment check needs ImManagerInternal's default instance.
     */
    public ResourceConfigManager(Context context) {
        mContext = context;
        hardCodeRule = new HardCodeResourceRule();
        String prefName = PREF_NAME;
        // In the test environment the file name becomes staging_im_resource_config.
        if (ImManagerInternal.getDefaultInstance().isTestEnv()) {
            prefName = ImConstants.STAGING_PREFIX + prefName;
        }
        preferences = PrefsUtils.getPrefs(mContext, prefName);
        init();
    }

    /**
     * Looks up a string resource by name in the app package; getIdentifier returns 0 for an
     * unknown name, and getString then throws Resources.NotFoundException.
     */
    private static String getStringResource(Context context, String param) {
        return context.getResources().getString(
                context.getResources().getIdentifier(param, "string", context.getPackageName()));
    }

    @NonNull
    private static String getConfiguredHost() {
        return Optional2.fromNullable(MessageSDKClient.getConfig().message).or(ImManagerInternal.getDefaultInstance().isTestEnv() ? HTTP_SCHEME + "://" + TEST_HOST : SCHEME + "://" + HOST);
    }

    private static String getDefaultHost() {
        return ImManagerInternal.getDefaultInstance().isTestEnv() ? HTTP_SCHEME + "://" + TEST_HOST : SCHEME + "://" + HOST;
    }

    /**
     * Empty stored JSON means no config was saved. A parse failure, including applyConfig
     * rejecting missing rules data, is only printed, and the rules stay as they were.
     */
    private void init() {
        String json = preferences.getString(KEY_RESOURCE_CONFIG, "");
        if (!json.isEmpty()) {
            try {
                ResourceConfig config = gson.fromJson(json, ResourceConfig.class);

                applyConfig(config);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        synchronized (this) {
            // Fills the host list only if nothing has filled it yet.
            if (mHostList != null && mHostList.isEmpty())
                mHostList.addAll(collectHosts());
        }
    }


    private void setWebpEnabled(boolean enabled) {
        webpEnabled = enabled;
    }

    /**
     * Ignores empty input. The config is applied before it is saved, so JSON whose rules data
     * fails to parse throws first and is never stored for the next start. Example: with mVersion
     * 3, a version 3 config is skipped and a version 4 config is applied and saved. The host list
     * is rebuilt even when nothing changed.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    private void updateConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            ResourceConfig config = gson.fromJson(json, ResourceConfig.class);
            if (config != null && config.version > mVersion) {
                applyConfig(config);
                preferences.edit().putString(KEY_RESOURCE_CONFIG, json).apply();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        synchronized (this) {
            mHostList.clear();
            mHostList.addAll(collectHosts());
        }
    }

    /**
     * URLs come in the order primary, backups, default. When no rule matches, the primary already
     * is the default URL, so with no config the list is [default, default].
     */
    private List<String> buildUrlList(KsUri uri, Point size) {
        List<String> urlList = new ArrayList<>();
        String url = getUrlByType(uri, size);
        urlList.add(url);

        List<String> backups = getBackupUrls(uri, size);
        urlList.addAll(backups);

        String defaultUrl = getDefaultUrl(uri, size);
        urlList.add(defaultUrl);
        return urlList;
    }

    /**
     * Same order as buildUrlList but with no size, so {w} and {h} stay unreplaced in every URL.
     */
    public final List<String> getAllUrls(KsUri uri) {
        List<String> urlList = new ArrayList<>();
        String url = getUrlByType(uri, null);
        urlList.add(url);

        List<String> backups = getBackupUrls(uri, null);
        urlList.addAll(backups);

        String defaultUrl = getDefaultUrl(uri, null);
        urlList.add(defaultUrl);
        return urlList;
    }

    /**
     * The first rule in mRules whose mType equals the resource id wins, and later matches are
     * ignored.
     */
    public final String getUrlByType(KsUri uri, Point size) {
        String url = null;
        if (mRules != null) {
            for (ResourceRule rule : mRules) {
                if (rule.mType == uri.getResourceId()) {
                    url = buildUrl(rule, uri, size);
                    break;
                }
            }
        }
        if (url == null) {
            url = getDefaultUrl(uri, size);
        }
        return url;
    }

    /**
     * Returns the live list itself, so callers see later rebuilds.
     */
    private List<String> getHostList() {
        synchronized (this) {
            return mHostList;
        }
    }

    /**
     * The HashSet drops duplicate hosts; null rules and rule URLs without a host are skipped.
     */
    final HashSet<String> collectHosts() {
        HashSet<String> hostList = new HashSet<>();

        addRuleHosts(hardCodeRule, hostList);

        addRuleHosts(mDefaultRule, hostList);

        if (mRules != null) {
            for (ResourceRule rule : mRules) {
                addRuleHosts(rule, hostList);
            }
        }
        if (mBackupRules != null) {
            for (List<ResourceRule> backupRules : mBackupRules.values()) {
                if (backupRules != null) {
                    for (ResourceRule rule : backupRules) {
                        addRuleHosts(rule, hostList);
                    }
                }
            }
        }
        return hostList;
    }

    private static void addRuleHosts(ResourceRule rule, HashSet<String> hostList) {
        if (rule != null) {
            addHost(rule.mUrl, hostList);
            addHost(rule.mWebpUrl, hostList);
            addHost(rule.mWebpScaleUrl, hostList);
        }
    }

    private static void addHost(String urlStr, HashSet<String> hostList) {
        if (urlStr == null) {
            return;
        }
        Uri url = Uri.parse(urlStr);
        String host = url.getHost();
        if (host != null) {
            hostList.add(host);
        }
    }

    private int getVersion() {
        return mVersion;
    }

    /**
     * Even within the list stored for the id, only rules whose mType equals the id are used. An
     * empty result is Collections.emptyList, which cannot be modified.
     */
    final List<String> getBackupUrls(KsUri ksUri, Point size) {
        List<String> backupUrls;
        if (mBackupRules != null && mBackupRules.containsKey(ksUri.getResourceId())) {
            List<ResourceRule> backupRules = mBackupRules.get(ksUri.getResourceId());
            if (backupRules == null || backupRules.isEmpty()) {
                backupUrls = Collections.emptyList();
            } else {
                backupUrls = new ArrayList<>();
                for (ResourceRule rule : backupRules) {
                    if (rule.mType == ksUri.getResourceId()) {
                        backupUrls.add(buildUrl(rule, ksUri, size));
                    }
                }
            }
        } else {
            backupUrls = Collections.emptyList();
        }

        return backupUrls;
    }

    final String getDefaultUrl(KsUri ksUri, Point size) {
        ResourceRule rule = mDefaultRule == null ? hardCodeRule : mDefaultRule;
        return buildUrl(rule, ksUri, size);
    }

    /**
     * WebP is requested only when webpEnabled is set and FileTypeUtil reports that the biz name
     * ends in one of the image suffixes. Example: template .../{RESOURCE_ID}?w={w}&h={h} with biz
     * name abc.jpg and size 420x420 gives .../abc.jpg?w=420&h=420.
     */
    private String buildUrl(@NonNull ResourceRule rule, KsUri ksUri, Point size) {
        boolean hasSize = size != null;
        String bizName = ksUri.getBizName();
        boolean needWebp = false;

        if (FileTypeUtil.endsWithAnySuffix(bizName, "jpg", "jpeg", "bmp", "png", "gif", "webp", "heic", "heif")) {
            needWebp = webpEnabled;
        }
        String url = rule.getUrl(needWebp, hasSize).replace(RESOURCE_ID_PLACEHOLDER, bizName);
        if (hasSize) {
            url = url.replace(WIDTH, String.valueOf(size.x))
                    .replace(HEIGHT, String.valueOf(size.y));
        }
        return url;
    }

    /**
     * mData is a second JSON document, parsed into RulesData. A null result throws before any
     * field changes, so the previous rules and version stay in place.
     */
    final void applyConfig(ResourceConfig config) {
        RulesData rulesData = gson.fromJson(config.mData, RulesData.class);
        if (rulesData == null) {
            throw new JsonSyntaxException("missing rules data");
        }
        mVersion = config.version;
        mDefaultRule = rulesData.mDefaultRule;
        mRules = rulesData.mRules;
        mBackupRules = rulesData.mBackupRules;
    }

    public static boolean isLocalPath(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith(PATH_SEPARATOR) || path.startsWith(File.separator) || "file".equalsIgnoreCase(Uri.parse(path).getScheme()));
    }

    /**
     * An empty name gives an empty string; otherwise the name is looked up as a string resource
     * name in the app package.
     */
    final String getLocalizedName(BaseMessage msg) {
        if (TextUtils.isEmpty(msg.getName())) {
            return "";
        }

        return getStringResource(mContext, msg.getName());
    }
}
