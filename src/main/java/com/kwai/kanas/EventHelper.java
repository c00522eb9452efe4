/*
 * Builds the header that goes with logged events, builds the smaller element and URL packages, and
 * resolves a persistent hexadecimal device id. buildPackage fills the identity, app, device,
 * network and location sub-packages and the extra params. Their sources are the shared init
 * params, the device-info provider and its extra provider, and the logger config. It then overlays
 * per-event fields, the cached time-zone text and the lifecycle session id. Package info is cached
 * statically for all instances, while the carrier name and time-zone text are cached per instance
 * on first use. The device id falls back from the system setting to an external-storage file, then
 * to preferences, then to a random value, and each fallback value is written to whichever of the
 * file and preference stores lacked it.
 */
package com.kwai.kanas;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.model.ClientBase;
import com.kuaishou.protobuf.log.model.ClientCommon;
import com.kuaishou.protobuf.log.model.ClientLogPacket;
import com.kwai.kanas.common.CommonParams;
import com.kwai.kanas.storage.KanasConfig;
import com.kwai.kanas.event.EventCommon;
import com.kwai.kanas.event.ExtraProvider;
import com.kwai.kanas.event.Supplier2;
import com.kwai.kanas.event.UlogConfig;
import com.kwai.kanas.page.PageRecord;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.middleware.azeroth.device.CharsetUtils;
import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.middleware.azeroth.device.ConnectivityUtils;
import com.velbeno.utility.NetworkUtils2;
import com.kwai.middleware.azeroth.device.FileUtils;
import com.kwai.middleware.azeroth.device.StringUtils2;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

/**
 * This class is used to build components of requests, including headers, event packages and URL packages.
 */
public final class EventHelper {
    private static final String TAG = "KanasEventHelper";

    /**
     * Prepended by getDeviceId, so an id of 0123456789abcdef becomes ANDROID_0123456789abcdef.
     */
    private static final String ANDROID_PREFIX = "ANDROID_";
    /**
     * Name of the file in the root of external storage that holds the device id;
     * readAndroidIdFromSdcard reads it and the save helpers write it.
     */
    private static final String CONFIG_FILE_NAME = ".kanas_sdk.cfg";
    /**
     * Anchored at both ends, so even with find() only a string of exactly sixteen hex digits
     * matches: 0123456789abcdef passes, while fifteen digits or a prefixed value fails.
     */
    private static final Pattern ANDROID_ID_PATTERN = Pattern.compile("^[0-9a-fA-F]{16}$");
    /**
     * Shared generator used only on devices older than Lollipop, where generateRandomLong does not
     * call ThreadLocalRandom.
     */
    private static final Random RANDOM = new Random();

    /**
     * Static, so one lookup serves every instance; when the lookup fails it stays null and is
     * retried on the next call.
     */
    @Nullable
    private static PackageInfo cachedPackageInfo = null;
    /**
     * Supplies identity and platform values: its app key becomes deviceId, its fallback host
     * becomes iuId and its max retry becomes the app platform.
     */
    private UlogConfig deviceInfoProvider;
    private Context context;
    /**
     * Taken from deviceInfoProvider in the constructor; it supplies the log context read for the
     * location fields and the map turned into extra params.
     */
    private ExtraProvider kanasConfig;
    /**
     * Source of the header-level session id, which is separate from the per-event session id
     * written into the common package.
     */
    private LifecycleCallbacks sessionIdProvider;
    /**
     * Filled on first use and kept for the life of this instance; a null result from the lookup is
     * retried on the next build.
     */
    private String cachedIsp;
    /**
     * Computed once per instance in buildPackage; the cached text is never empty after that, so
     * later changes to the default time zone are not seen.
     */
    private String cachedTimeZone;

    /**
     * Keeps the providers for later builds. The extra provider is fetched once here, so a
     * different provider returned by deviceInfoProvider afterwards does not reach this instance.
     */
    public EventHelper(Context context, UlogConfig deviceInfoProvider, LifecycleCallbacks sessionIdProvider) {
        this.context = context;
        this.deviceInfoProvider = deviceInfoProvider;
        this.kanasConfig = deviceInfoProvider.getExtraProvider();
        this.sessionIdProvider = sessionIdProvider;
        context.getSharedPreferences("KanasSharedPreference", Context.MODE_PRIVATE);
    }

    /**
     * Builds default package including user, location, application, OS, network packages and extra params.
     *
     * @return the common package
     */
    private ClientCommon.CommonPackage buildCommonPackage() {
        // Yields the same common package that buildPackage places in its header, without event
        // overrides, time zone or header session id; every sub-package is rebuilt from current
        // state on each call.
        ClientCommon.CommonPackage clientPackage = new ClientCommon.CommonPackage();

        // User package.
        ClientBase.IdentityPackage userPackage = new ClientBase.IdentityPackage();
        // Identity fields mix the shared init params, whose user and global ids turn null into an
        // empty string, with deviceInfoProvider values, which are copied as returned.
        InitParams azerothConfig = Azeroth.get().getInitParams();
        userPackage.userId = StringUtils2.nullToEmpty(azerothConfig.getUserId());
        userPackage.deviceId = deviceInfoProvider.getAppKey();
        userPackage.iuId = deviceInfoProvider.getFallbackHost();
        userPackage.globalId = StringUtils2.nullToEmpty(azerothConfig.getGlobalId());
        clientPackage.identityPackage = userPackage;

        // App package.
        ClientCommon.AppPackage appPackage = new ClientCommon.AppPackage();
        // Without package info the version falls back to an empty name and code 0.
        PackageInfo packageInfo = getPackageInfo2(context);
        appPackage.versionName = packageInfo != null ? packageInfo.versionName : "";
        appPackage.versionCode = packageInfo != null ? packageInfo.versionCode : 0;
        InitParams appConfig = Azeroth.get().getInitParams();
        appPackage.channel = StringUtils2.nullToEmpty(appConfig.getChannel());
        appPackage.language = Locale.getDefault().getLanguage();
        appPackage.platform = deviceInfoProvider.getMaxRetry();
        appPackage.product = getProductId(appConfig.getProductName());
        appPackage.productName = appConfig.getProductName();
        appPackage.packageName = context.getPackageName();
        clientPackage.appPackage = appPackage;

        // Os package.
        ClientBase.DevicePackage osPackage = new ClientBase.DevicePackage();
        osPackage.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        osPackage.model = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        clientPackage.devicePackage = osPackage;

        // Network package.
        ClientBase.NetworkPackage networkPackage = new ClientBase.NetworkPackage();
        // The IP is always sent empty; only the connection type and carrier are filled.
        networkPackage.ip = "";
        networkPackage.type = getNetworkTypeCode(context);
        // The carrier lookup runs once per instance and is then reused by every later build.
        if (cachedIsp == null) {
            cachedIsp = NetworkUtils2.getIsp(context);
        }
        networkPackage.isp = cachedIsp;
        clientPackage.networkPackage = networkPackage;

        // Location package.
        ClientBase.LocationPackage locationPackage = new ClientBase.LocationPackage();
        // Each location field is copied from the log-context field named on its line, with null
        // turned into an empty string; latitude and longitude pass through unchanged.
        CommonParams commonParams = kanasConfig.getLogContext();
        locationPackage.country = StringUtils2.nullToEmpty(commonParams.channel);
        locationPackage.province = StringUtils2.nullToEmpty(commonParams.deviceModel);
        locationPackage.city = StringUtils2.nullToEmpty(commonParams.osVersion);
        locationPackage.county = StringUtils2.nullToEmpty(commonParams.networkType);
        locationPackage.street = StringUtils2.nullToEmpty(commonParams.userId);
        locationPackage.latitude = commonParams.latitude;
        locationPackage.longitude = commonParams.longitude;
        clientPackage.locationPackage = locationPackage;

        clientPackage.extraParams = buildExtraParams();
        clientPackage.sdkVersion = "2.7.1";
        // If the logger config has no device-id supplier, firstNonNull falls back to
        // getBlankValue, so the field becomes an empty string.
        clientPackage.externalDeviceId = CommonUtils.firstNonNull(KanasLogger.getInstance().getConfig().getDeviceIdSupplier(), (Supplier2<String>) EventHelper::getBlankValue).get();
        // The session-id supplier is called with no fallback, so the logger config must hold one.
        clientPackage.externalSessionId = KanasLogger.getInstance().getConfig().getSessionIdSupplier().get();
        return clientPackage;
    }

    private static String getEmptyString() {
        return "";
    }

    /**
     * Builds client package without {@link EventCommon}.
     *
     * @return the client package
     */
    public final ClientLogPacket.ClientLogHeader buildDefaultPackage() {
        // Same as buildPackage(null): no per-event session id, subBiz or debug flag is set.
        return buildPackage(null);
    }

    /**
     * Builds client package using specified {@link EventCommon}.
     *
     * @param commonEvent event common(maybe {@code null})
     * @return the client package
     */
    public final ClientLogPacket.ClientLogHeader buildPackage(@Nullable EventCommon commonEvent) {
        // Rebuilds the whole common package on every call, so values changed in the init params or
        // providers between events show up in the next header.
        ClientLogPacket.ClientLogHeader header = new ClientLogPacket.ClientLogHeader();
        ClientCommon.CommonPackage clientPackage = new ClientCommon.CommonPackage();

        // User package.
        ClientBase.IdentityPackage userPackage = new ClientBase.IdentityPackage();
        InitParams azerothConfig = Azeroth.get().getInitParams();
        userPackage.userId = StringUtils2.nullToEmpty(azerothConfig.getUserId());
        userPackage.deviceId = deviceInfoProvider.getAppKey();
        userPackage.iuId = deviceInfoProvider.getFallbackHost();
        userPackage.globalId = StringUtils2.nullToEmpty(azerothConfig.getGlobalId());
        clientPackage.identityPackage = userPackage;

        // App package.
        ClientCommon.AppPackage appPackage = new ClientCommon.AppPackage();
        PackageInfo packageInfo = getPackageInfo2(context);
        appPackage.versionName = packageInfo != null ? packageInfo.versionName : "";
        appPackage.versionCode = packageInfo != null ? packageInfo.versionCode : 0;
        InitParams appConfig = Azeroth.get().getInitParams();
        appPackage.channel = StringUtils2.nullToEmpty(appConfig.getChannel());
        appPackage.language = Locale.getDefault().getLanguage();
        appPackage.platform = deviceInfoProvider.getMaxRetry();
        appPackage.product = getProductId(appConfig.getProductName());
        appPackage.productName = appConfig.getProductName();
        appPackage.packageName = context.getPackageName();
        clientPackage.appPackage = appPackage;

        // Os package.
        ClientBase.DevicePackage osPackage = new ClientBase.DevicePackage();
        osPackage.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        osPackage.model = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        clientPackage.devicePackage = osPackage;

        // Network package.
        ClientBase.NetworkPackage networkPackage = new ClientBase.NetworkPackage();
        networkPackage.ip = "";
        networkPackage.type = getNetworkTypeCode(context);
        if (cachedIsp == null) {
            cachedIsp = NetworkUtils2.getIsp(context);
        }
        networkPackage.isp = cachedIsp;
        clientPackage.networkPackage = networkPackage;

        // Location package.
        ClientBase.LocationPackage locationPackage = new ClientBase.LocationPackage();
        CommonParams commonParams = kanasConfig.getLogContext();
        locationPackage.country = StringUtils2.nullToEmpty(commonParams.channel);
        locationPackage.province = StringUtils2.nullToEmpty(commonParams.deviceModel);
        locationPackage.city = StringUtils2.nullToEmpty(commonParams.osVersion);
        locationPackage.county = StringUtils2.nullToEmpty(commonParams.networkType);
        locationPackage.street = StringUtils2.nullToEmpty(commonParams.userId);
        locationPackage.latitude = commonParams.latitude;
        locationPackage.longitude = commonParams.longitude;
        clientPackage.locationPackage = locationPackage;

        clientPackage.extraParams = buildExtraParams();
        clientPackage.sdkVersion = "2.7.1";
        clientPackage.externalDeviceId = CommonUtils.firstNonNull(KanasLogger.getInstance().getConfig().getDeviceIdSupplier(), (Supplier2<String>) EventHelper::getBlankValue).get();
        clientPackage.externalSessionId = KanasLogger.getInstance().getConfig().getSessionIdSupplier().get();
        header.commonPackage = clientPackage;

        // Override the values with the event common.
        if (commonEvent != null) {
            // Only these three fields are overridden, and the event's user agent is stored as
            // subBiz; with a null event they keep their defaults.
            header.commonPackage.sessionId = commonEvent.getSessionId();
            header.commonPackage.subBiz = commonEvent.getUserAgent();
            header.commonPackage.debug = commonEvent.isDebug();
        }

        // Example: a zone whose short name is CST and whose ID is Asia/Shanghai gives "CST
        // Asia/Shanghai". If getDisplayName throws, the name stays empty and the cached value is a
        // space followed by the ID.
        if (StringUtils2.isEmpty(cachedTimeZone)) {
            TimeZone tz = TimeZone.getDefault();
            String timeZoneName = "";
            // Both AssertionError and Exception are caught, so a failing display-name lookup never
            // stops the header from being built.
            try {
                timeZoneName = tz.getDisplayName(false, TimeZone.SHORT);
            } catch (AssertionError | Exception e) {
                // Ignored.
                KanasLogger.getInstance();
            }
            cachedTimeZone = timeZoneName + " " + tz.getID();
        }
        header.timeZone = cachedTimeZone;
        // The header session id comes from the lifecycle provider at build time, independent of
        // any EventCommon passed in.
        header.sessionId = sessionIdProvider.getSessionId();
        return header;
    }

    /**
     * Builds {@link ClientEvent.ElementPackage}.
     *
     * @param action           the action
     * @param posPackageString the value
     * @return the element package
     */
    public static ClientEvent.ElementPackage buildElementPackage(String action, String posPackageString) {
        // The action is stored as given; a null params string becomes empty.
        ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
        elementPackage.action = action;
        elementPackage.params = StringUtils2.nullToEmpty(posPackageString);
        return elementPackage;
    }

    /**
     * Builds {@link ClientEvent.UrlPackage}.
     *
     * @param pageRecord the page record
     * @return the url package
     */
    public static ClientEvent.UrlPackage buildUrlPackage(PageRecord pageRecord) {
        ClientEvent.UrlPackage urlPackage;
        // A null record yields a null package, so callers must handle that; otherwise pageId must
        // be non-null because toString is called on it.
        if (pageRecord == null) {
            urlPackage = null;
        } else {
            urlPackage = new ClientEvent.UrlPackage();
            urlPackage.page = pageRecord.pageName;
            urlPackage.identity = pageRecord.pageId.toString();
            urlPackage.params = StringUtils2.nullToEmpty(pageRecord.params);
            urlPackage.pageType = pageRecord.getPageType();
        }
        return urlPackage;
    }

    @Nullable
    private static PackageInfo getPackageInfo2(Context context) {
        try {
            // A lookup runs only while the cache is empty; flags 0 request the basic PackageInfo
            // with no extra sections.
            if (cachedPackageInfo == null) {
                cachedPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the stack trace is printed and null is returned; the package builders
            // turn that into an empty version name and code 0.
            e.printStackTrace();
        }
        return cachedPackageInfo;
    }

    /**
     * Gets unique ID
     */
    @Deprecated
    @SuppressLint("HardwareIds")
    private static String getDeviceId(Context context) {
        // Prefixes whatever getAndroidId yields, for example ANDROID_ followed by sixteen hex
        // digits.
        return ANDROID_PREFIX + getAndroidId(context);
    }

    /**
     * Gets unique ID.
     *
     * @param context the android context
     * @return unique ID
     */
    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        String androidId = null;
        try {
            // Any exception from the system settings lookup leaves androidId null, which fails
            // validation and starts the fallback chain.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback order is the external file, then the preference cache, then a fresh random id.
        // A valid file value is copied into preferences, a valid cached value is written back to
        // the file, and a new random id goes to both. A valid system id is returned without being
        // stored.
        if (!isValidAndroidId(androidId)) {
            androidId = readAndroidIdFromSdcard(context);
            if (isValidAndroidId(androidId)) {
                cacheAndroidId(androidId);
            } else {
                androidId = readCachedAndroidId();
                if (isValidAndroidId(androidId)) {
                    saveAndroidIdToSdcard(context, androidId);
                } else {
                    androidId = generateRandomId();
                    if (androidId != null) {
                        cacheAndroidId(androidId);
                        saveAndroidIdToSdcard(context, androidId);
                    }
                }
            }
        }

        return androidId;
    }

    private static String generateRandomId() {
        // The offset lifts the range of generateRandomLong, which runs from 0 up to
        // 0x6FFFFFFFFFFFFFFF, so the sum starts at 0x1000000000000000 and stays below
        // Long.MAX_VALUE. The hex string therefore always has sixteen digits with a leading digit
        // from 1 to 7, and it passes isValidAndroidId.
        Long random = 1152921504606846976L + generateRandomLong();
        return Long.toHexString(random);
    }

    private static long generateRandomLong() {
        long random;

        // upperBound adds up to 0x7FFFFFFFFFFFFFFF, which is Long.MAX_VALUE, so the width
        // upperBound - lowerBound is 0x6FFFFFFFFFFFFFFF and the subtraction cannot overflow.
        long lowerBound = 0x1000000000000000L;
        long upperBound = 0x7000000000000000L + 0x0FFFFFFFFFFFFFFFL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // nextLong(bound) returns a value from 0 inclusive to the width exclusive; the lower
            // bound is not added here, since generateRandomId adds its own offset.
            random = ThreadLocalRandom.current().nextLong(upperBound - lowerBound);
        } else {
            // Before Lollipop a double in [0, 1) is scaled to the same width and the cast
            // truncates toward zero, so the result also stays below the width.
            random = (long) ((RANDOM.nextDouble() * (upperBound - lowerBound)));
        }

        return random;
    }

    /**
     * Returns null when nothing has been cached yet; the key android_id is the same one
     * cacheAndroidId writes.
     */
    private static String readCachedAndroidId() {
        final KanasConfig kanasConfig = KanasConfig.getInstance();
        return kanasConfig.getPreferences().getString("android_id", null);
    }

    private static void cacheAndroidId(String androidId) {
        final KanasConfig kanasConfig = KanasConfig.getInstance();
        final SharedPreferences.Editor editor = kanasConfig.getEditor();
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // following readCachedAndroidId already sees the value.
        editor.putString("android_id", androidId).apply();
    }

    private static Disposable saveAndroidIdToSdcard(
            final Context context, final String androidId) {
        // fromCallable with no scheduler runs the write on the calling thread during subscribe.
        // Failures such as an I/O error or the unmounted-state exception go to the empty error
        // handler, so the caller never sees them; the returned Disposable is the only handle on
        // the work.
        return
                Observable
                        .fromCallable(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                boolean result = false;
                                // Without write permission nothing is written and the result is
                                // false.
                                if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    String state = Environment.getExternalStorageState();
                                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                                        FileUtils.writeStringToFile(
                                                new File(Environment.getExternalStorageDirectory(), CONFIG_FILE_NAME),
                                                androidId,
                                                CharsetUtils.UTF_8,
                                                false);
                                        result = true;
                                    } else {
                                        throw new IllegalStateException("Invalid state: " + state);
                                    }
                                }
                                return result;
                            }
                        })
                        .subscribe(
                                result -> new StringBuilder("Successfully save androidId to sdcard : ").append(result),
                                throwable -> {
                                }
                        );
    }

    /**
     * Same steps as the callable in saveAndroidIdToSdcard, run directly: it returns false without
     * permission and true after writing, and it throws IllegalStateException when storage is not
     * mounted, while I/O errors propagate to the caller.
     */
    private static Boolean writeAndroidIdToSdcard(Context context, String androidId) throws IOException {
        boolean result = false;
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                FileUtils.writeStringToFile(
                        new File(Environment.getExternalStorageDirectory(), CONFIG_FILE_NAME),
                        androidId,
                        CharsetUtils.UTF_8,
                        false);
                result = true;
            } else {
                throw new IllegalStateException("Invalid state: " + state);
            }
        }
        return result;
    }

    private static void logSaveResult(Boolean result) {
        new StringBuilder("Successfully save androidId to sdcard : ").append(result);
    }

    private static void doNothing() {
    }

    /**
     * Returns an empty string, which fails isValidAndroidId, when permission is missing, storage
     * is not mounted or reading throws. The check uses the same write permission that saving
     * requires.
     */
    private static String readAndroidIdFromSdcard(Context context) {
        String content = "";
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    content = FileUtils.readFileToString(new File(Environment.getExternalStorageDirectory(), CONFIG_FILE_NAME), CharsetUtils.UTF_8);
                }
            } catch (Exception e) {
                // Ignore.
            }
        }
        return content;
    }

    private static boolean isValidAndroidId(String androidId) {
        // The empty check runs first, so a null id never reaches the matcher.
        return !StringUtils2.isEmpty(androidId) && ANDROID_ID_PATTERN.matcher(androidId).find();
    }

    /**
     * Builds the identity sub-package on its own, with the same field sources used inside
     * buildPackage.
     */
    private ClientBase.IdentityPackage buildUserPackage() {
        ClientBase.IdentityPackage userPackage = new ClientBase.IdentityPackage();
        InitParams azerothConfig = Azeroth.get().getInitParams();
        userPackage.userId = StringUtils2.nullToEmpty(azerothConfig.getUserId());
        userPackage.deviceId = deviceInfoProvider.getAppKey();
        userPackage.iuId = deviceInfoProvider.getFallbackHost();
        userPackage.globalId = StringUtils2.nullToEmpty(azerothConfig.getGlobalId());
        return userPackage;
    }

    /**
     * Fills the same app fields as buildPackage, including the empty-name and code-0 version
     * fallback and the product lookup.
     */
    private ClientCommon.AppPackage buildAppPackage() {
        ClientCommon.AppPackage appPackage = new ClientCommon.AppPackage();
        PackageInfo packageInfo = getPackageInfo2(context);
        appPackage.versionName = packageInfo != null ? packageInfo.versionName : "";
        appPackage.versionCode = packageInfo != null ? packageInfo.versionCode : 0;
        InitParams appConfig = Azeroth.get().getInitParams();
        appPackage.channel = StringUtils2.nullToEmpty(appConfig.getChannel());
        appPackage.language = Locale.getDefault().getLanguage();
        appPackage.platform = deviceInfoProvider.getMaxRetry();
        appPackage.product = getProductId(appConfig.getProductName());
        appPackage.productName = appConfig.getProductName();
        appPackage.packageName = context.getPackageName();
        return appPackage;
    }

    /**
     * Static because it reads only build constants: the SDK level as text and the model as
     * manufacturer(model), so manufacturer Acme and model X1 give Acme(X1).
     */
    private static ClientBase.DevicePackage buildOsPackage() {
        ClientBase.DevicePackage osPackage = new ClientBase.DevicePackage();
        osPackage.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        osPackage.model = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        return osPackage;
    }

    /**
     * Shares cachedIsp with the network blocks in the package builders, so whichever runs first
     * fills it for the rest.
     */
    private ClientBase.NetworkPackage buildNetworkPackage() {
        ClientBase.NetworkPackage networkPackage = new ClientBase.NetworkPackage();
        networkPackage.ip = "";
        networkPackage.type = getNetworkTypeCode(context);
        if (cachedIsp == null) {
            cachedIsp = NetworkUtils2.getIsp(context);
        }
        networkPackage.isp = cachedIsp;
        return networkPackage;
    }

    /**
     * Reads the log context fresh on every call, so location changes are picked up on the next
     * build.
     */
    private ClientBase.LocationPackage buildLocationPackage() {
        // Location package.
        ClientBase.LocationPackage locationPackage = new ClientBase.LocationPackage();
        CommonParams commonParams = kanasConfig.getLogContext();
        locationPackage.country = StringUtils2.nullToEmpty(commonParams.channel);
        locationPackage.province = StringUtils2.nullToEmpty(commonParams.deviceModel);
        locationPackage.city = StringUtils2.nullToEmpty(commonParams.osVersion);
        locationPackage.county = StringUtils2.nullToEmpty(commonParams.networkType);
        locationPackage.street = StringUtils2.nullToEmpty(commonParams.userId);
        locationPackage.latitude = commonParams.latitude;
        locationPackage.longitude = commonParams.longitude;
        return locationPackage;
    }

    /**
     * Produces one ExtraParam per map entry in the map's iteration order; an empty map gives an
     * empty array, never null.
     */
    private ClientBase.ExtraParam[] buildExtraParams() {
        List<ClientBase.ExtraParam> extraParams = new ArrayList<>();
        for (Map.Entry<String, String> entry : kanasConfig.getExtraParams().entrySet()) {
            ClientBase.ExtraParam extraParam = new ClientBase.ExtraParam();
            extraParam.name = entry.getKey();
            extraParam.value = entry.getValue();
            extraParams.add(extraParam);
        }
        return extraParams.toArray(new ClientBase.ExtraParam[0]);
    }

    /**
     * Maps each code from 0 to 10 to a fixed label, for example 1 to ANDROID_PHONE and 2 to
     * ANDROID_PAD; any other code, including negatives, gives an empty string.
     */
    public static String getPlatformName(int platformCode) {
        String platformName = "";
        switch (platformCode) {
            case 0:
                platformName = "UNKNOWN_PLATFORM";
                break;
            case 1:
                platformName = "ANDROID_PHONE";
                break;
            case 2:
                platformName = "ANDROID_PAD";
                break;
            case 3:
                platformName = "IPHONE";
                break;
            case 4:
                platformName = "IPAD";
                break;
            case 5:
                platformName = "WINDOWS_PC";
                break;
            case 6:
                platformName = "ANDROID_PHONE_H5";
                break;
            case 7:
                platformName = "IPHONE_H5";
                break;
            case 8:
                platformName = "OUTSIDE_ANDROID_H5";
                break;
            case 9:
                platformName = "OUTSIDE_IOS_H5";
                break;
            case 10:
                platformName = "PC_WEB";
                break;
            default:
                break;
        }
        return platformName;
    }

    /**
     * Seventeen known names map to ids 1 through 17 in the order listed, and any other name gives
     * 0. The switch reads the name directly, so it must not be null.
     */
    private static int getProductId(String productName) {
        int productId = 0;
        switch (productName) {
            case "KUAISHOU":
                productId = 1;
                break;
            case "KUAISHOU_GAME_EXTENSION":
                productId = 2;
                break;
            case "KUAISHOU_LIVE_MATE":
                productId = 3;
                break;
            case "KUAISHOU_VIDEO_EDITOR":
                productId = 4;
                break;
            case "COSMICVIDEO":
                productId = 5;
                break;
            case "GETKWAI":
                productId = 6;
                break;
            case "DOUTIAN":
                productId = 7;
                break;
            case "WEB_GAME":
                productId = 8;
                break;
            case "ACFUN_APP":
                productId = 9;
                break;
            case "ACFUN_WEB":
                productId = 10;
                break;
            case "GAME_DOUDIZHU":
                productId = 11;
                break;
            case "WECHAT_SMALL_APP":
                productId = 12;
                break;
            case "NEBULA":
                productId = 13;
                break;
            case "KWAI_GAME_LIVE_PLUGIN":
                productId = 14;
                break;
            case "ACFUN_GAME_CENTER":
                productId = 15;
                break;
            case "GAME_DIANDIANXIAO":
                productId = 16;
                break;
            case "THANOS":
                productId = 17;
                break;
            default:
                break;
        }
        return productId;
    }

    /**
     * Below Marshmallow, permissions are granted at install time, so the method returns true
     * without checking.
     */
    private static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Codes: 1 when not connected, 0 when connected but no active network info is found, 2 for
     * Wi-Fi, then 5, 4 and 3 for 2g, 3g and 4g, and 6 for any other mobile type string. Example: a
     * connected cellular link reported as 3g yields 4.
     */
    private static int getNetworkTypeCode(Context context) {
        int networkType;
        if (NetworkUtils2.isNetworkConnected(context)) {
            if (NetworkUtils2.getActiveNetworkInfo(context) == null) {
                networkType = 0;
            } else if (NetworkUtils2.isWifiConnected(context)) {
                networkType = 2;
            } else {
                String type = ConnectivityUtils.getNetworkType(context);
                switch (type) {
                    case "2g":
                        networkType = 5;
                        break;
                    case "3g":
                        networkType = 4;
                        break;
                    case "4g":
                        networkType = 3;
                        break;
                    default:
                        networkType = 6;
                }
            }
        } else {
            networkType = 1;
        }
        return networkType;
    }

    /**
     * Serves as the fallback device-id supplier in the package builders, so a config without a
     * device-id supplier yields an empty string.
     */
    static final String getBlankValue() {
        return "";
    }

    static final void doNothingStatic() {
    }
}
