/*
 * Collects device, network, SIM, package and runtime-integrity signals, and supplies the crypto,
 * hashing and reporting helpers built around them. Most methods catch every Throwable, log it
 * through ErrorLogger and return a sentinel instead of failing: KWE_PN when a permission is
 * missing, KWE_N when a value is absent, and KWE_PE or KWE_OTHER for errors and other states. Byte
 * payloads go through encryptWithRemote/decryptWithRemote or the RC4 pair. Each tries a local
 * cipher first and calls EnvInfoProvider only when the local result is null or empty. startCollect
 * starts a collection run, gated by the static collecting flag and a daily retry budget kept in
 * ConfigStore. sendLog wraps key/value reports in a Header_section/Data_section JSON and hands
 * them to EventManager.
 */
package com.kuaishou.dfp.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.kuaishou.dfp.KWEGIDDFP;
import com.kuaishou.dfp.base.collect.AuthorPanelControlView;
import com.kuaishou.dfp.base.collect.DeviceStore;
import com.kuaishou.dfp.base.collect.SendTimeoutHandler;
import com.kuaishou.dfp.base.util.ErrorLogger;
import com.kuaishou.dfp.base.util.LogUtil;
import com.kuaishou.dfp.base.util.NetworkUtils2;
import com.kuaishou.dfp.env.PrefsUtil;
import com.kuaishou.dfp.env.ServiceHelper;
import com.kuaishou.dfp.env.info.EnvInfoProvider;
import com.kuaishou.dfp.core2.EventManager;
import com.kuaishou.dfp.model.Record;
import com.kwai.middleware.MiddlewareProvider;

import dalvik.system.BaseDexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Static-only helper class. All mutable state is the two static fields allowedPackages and
 * collecting, so every caller in the process shares them.
 */
public final class CommonUtils {

    /**
     * Substrings searched for in each normalized /proc/net/route line by getRouteInterfaces. A
     * line containing either one anywhere contributes its first tab-separated field, the interface
     * name.
     */
    private static final String TUN_PREFIX = "tun";
    private static final String PPP_PREFIX = "ppp";
    /**
     * Sentinel strings returned in place of real values: KWE_PE after an exception in some
     * collectors, KWE_PN when a required permission is missing, KWE_N when the value is absent,
     * and KWE_OTHER for other states such as no Wi-Fi connection. getUid treats any string
     * starting with "KWE" as a failed read, so new sentinels must keep that prefix.
     */
    private static final String KWE_PE = "KWE_PE";
    private static final String KWE_PN = "KWE_PN";
    private static final String KWE_N = "KWE_N";
    private static final String KWE_OTHER = "KWE_OTHER";
    /**
     * Base64 text used as key material in two different ways. decryptConfig passes its decoded
     * bytes to decryptWithRemote, while decryptString and encryptString pass the bytes of the
     * 24-character Base64 text itself, so the two paths use different AES keys.
     */
    private static final String SEED_BLOB_B64 = "MzAyMTIxMDJkaWN1ZGlhYg==";
    /**
     * Encrypted Base64 payload with the same text as the literal decrypted in
     * getWhitelistedPackages and loadAllowedPackages. After decryption it is parsed as a JSON
     * array of package names.
     */
    private static final String PAYLOAD_BLOB_1 = "WX6l41pl5YxNnrweDpxID4ouJMeu586BSNVdRVpBlCE4u6gXUajm6xgidlVIRoICfVADSYlItMUIIpc1wrV6SZqf9yHnGYAjPeVbLLamZ8B3xtRpo5gUgwRsedrsqSSoOfvN4QFlAJlMF+rR0VMjHrZ5INAAEs3xHJymbTN3rTWhnX0beOlYULquW4qKQyJylg1QpAxFMhbKycMWd5bDZ9sCOi8Vl7mTptqPZyPl13XS+LvUiEqpvaTtBSxFR4q9JaeiNns8DphyTr3FrLQV6DaM7UzphIOgzHRjGHn2L/srPgXnF/dayomuxTwe2JfDeHZVQJCFpB7boB8Zpm/d8OxD4RaCtvN/Rv4Z3d75/ICWGe5O9EszGkSDPwJkM+8999ONK6h3Cg79diWiWhLFfX1p/8CfeNjLH4CCvq9WZFDyOVEIf6VTzs30Y4GdyDTsrlqcAqigSxNnf2IUka7KKdswRcmUZz+/OFfQzbbVE4un9za/YdXEALhBg4FSvB6Bn0ERtIcGFrzePJ+/c54Aaot2YE6ejFkRZqQqCXxg8uQtzdpI0jz8uWDDmXqhhrQfcq82Y7WvlbYcgYsff4Qw3uVCwcZ7TEnVNMp6mwK6o7i4mfQacq20l+fwG6vioo34r/z8x9m/HQN+jqjtQiiOBDWVb3abzzDazORfOAO0TQ5TNa2tWX+0pL6J7Yq7M/inUZLKjp1VkV3ZIy786J6NHGki+vHTuNgHnu/P4e7CAG8O4Sq5MDL1onU4YbnJMQNzzkaiST/3Ay88MKMYayUCUpcumj51J9HeNVIDexqdmurBYjECgZOIQg4QOsDuxS86AjsPPRSNbSBeN1AkW7necdIhW/NMbmug59gK8YcQFcQ=";
    /**
     * Same text as the literal that filterPackagesA decrypts and matches against a caller's
     * package list.
     */
    private static final String PAYLOAD_BLOB_2 = "eyQ2z9zgA6YCf56a/ydvz8bKWTy/YNKRM3W+t3MbrqyFHJT58FqC7x1zoYOkbL1OhHyjBhvb1AAHuK7iW5vZC3fa+5F/l/1K+FlEE9Laxme+8sbyFbHn0U/W77EK/v3t6+/HMZn2qgT/OOe5qgbT+ho762WobMx31f8gJM75DQgsXBZzXvYv6LF98r8gesl5pQarmtm9NaHqTav1cNvC5S98SqwPIzRgRzYjdNsBA/KEHJdwYl7CpuNxTJ45y7Ch1pbcHW6X2v7o8W67JH1+U9ffNnCpdm7JfM+Q9uIToE5cgYv08s5obDK+DMeUfJaXHNqej11JMhlWIxV8SCWvHMAkmnYDnolsYNaShap95UORHCDpw9Ea74pNm3u6QqK/Csbzmqf3P//Dfy3yiFRT6WVHnJfOZjarDrIP0tinJAJZG5V6KphoNWCxc8WpQLvnEfgO2LwWGdNtIAdFzMMquPmuUsGhb8ewfXk6d3xhpcTNSae0r9gy/Bwl4rRl2BQ7DrZJwAGNTqap3Jv3iDV9/EpZbCybOZRa7ANs+rSM0hAquq+f8WBBPABx7MquAc5dUvTmXI9gMsBr7vSU/SeMEHK86NQVbp20V6JSwfZJ6P9SO6876khDWdDWi5wjwhLvXo7HLP2zIqo5mzFFErL7hhC+zdsn+3O+Jqb7ZEGz6m/52HfbJBnV1Er6C9pnzhGTvK9dPlrBdjt3ocL9DPDZoRIHPjiK8dC7LxuxDxJPm0/DSWG//bD18L/Y8fKXszd8CCWZsvRonrS93AcF5EStz4NvR6P6UrZvaeg2qrIFfznLnbPcH/WsCi80KbGxipijnTeRi6N1pZM/ENzgUqlSVerXZDr5OUyXQ64+cfZdDCoGItdqntAEMze7C37L0J+absjyKiXdcHzyr6M6p1S4DamjfpgNyPlDuNbmZ7wcCfyf18JszBwqKMUUsmiIeeTQluo763Mw3chsWtc18xMfDzhMh8Jge3d0P68W5aaAY2W2BxJfduaPmuupafIeb/bKyHd3NfYhlAkJ5SXSB9J8hH4PbGZ9bMED86FIrl+zYLUnKF3RNRf6jiweSJndGPk/f/EgmwsptuwIkAhH4woHp9YYfgGo7iMwJgdkCYmgOK+G27CdJ19ycc8x9dIX3fPSdSfIRr/hy9XrtUOsmjADiA==";
    /**
     * Same text as the literal that filterPackagesB decrypts and matches against a caller's
     * package list.
     */
    private static final String PAYLOAD_BLOB_3 = "vhAX8ynllxAWxrbHqMAb+3AXQw00ah7MR3hgmHPYTQWDX753ZAOvv4amGSqQCiwhAJ1YXQfQqZO7s6eZ0Tv7Lvuu8iLkv7uiEtfmyVEiTxeuwM4P++zyqfyPo31o4jV4NG0jaTzbRegtP/Y46YXxCA+KIE8DeoZOzruTpqQ/ljJPqj0BXO0Y19L5j/Ddhq2pS719X89p/3GVpgtRaJBuXZFUirrU/q9WaL4io1kJUxf/iNBXGRuUSyGkP4+usXWoC9pnsnkqmQQw+91aM9HVmwYVssrL6kwss7w+SX+UmlZK7TYBjgy9q7LVvkgnElBcwU4g6QhAUteRobGcgAXEyqa1RKBFP9jb9UeaSMDNbzH7M++WzhLQ5GSZ2/AMRLu2t8L9Hmjx7nYrUyy7n+zFDXIqGDrj4d9lylEiGmt7qDoJkBJNU0ldxoCcI71RL+eX0kK3OQGXF6IAOlk2bCwrXpyAGYqLh8+B8Kt8mGhPshW7lnOm0xEcX5HJylGE6MJ3e6XTghJoQpiVkcqe9xNZQ7XsmTCv0/REVYiVW2SxObyjDJu47DUAT65wcM04yp6YNZIbjWhYs+mwzXrIlvK4a9GkMcBeyBnI94Aj5yCEITa42f/xXKNNhKVdvfqOiHLVSlzVZlQtDoIjBuOl4zXNyfWLlxE5hx6sd5LUZBx7R45QRs+xzIs3UTcWzfL+h8d7";
    /**
     * Same text as the literal that filterPackagesC decrypts and matches against a caller's
     * package list.
     */
    private static final String PAYLOAD_BLOB_4 = "MpCX1OuVYmYc0jCEPsoByvpdOJuQBaILxdh/EVNLzWnOA9W4xw6EANV3gZutRxswJ23w9ie1uwz5J8S3dikFXcqRiqyCWWNlCaCASfDMuMx9F2cayJapTDN5X8pRy9L7OXvq6vLarGDXbgssXcsubFYOKX4HkrB1DRymKRBqYt6qJwNn2Ks9sKqHeBCh2X+iCUUtc+/1ZChPnjW86zN7LCZtrWTV7pPsttnmrikGuOu9zlsOxnXO+gxrOMV6RI18V4HNfvCAyzwarX24tZHW+fMibDgeVeo4zTfekIn4bD9hZwHz4dBCmryP7PEWyuUgtT1rjnIJO9vphY/B82ZWvvkmHd7erG9qTE4jvAOkrTBLm845wd7vImbM/oHHaj+F/Y/ZPjuBNS6FUMC0oelNVbGC2xqJkIQeX4vIkNCOOd2mK9UlloQ0SR7a3aCsEj2WKoiDXxbesVTtpf9teejeACBMOuaM1wqUKIpdNIyAe8TeIfDzbmvy/5pmt3EAmv8F7fjcK1AcVu5EbAHjosbdjeFOCxaXDEe7656G3ePF6BlaqmwQzS+j1kzCQbt0iWKllFetXwYofQCjZBMMwWSgCFunIFXipH/xq0iiy129m6v5jtUGD6jZYzKcxaHl9eTJtVorSUJ+poz3EQ1pZ/Rhj2Iq6ZnWD0BMShIzfVkZpc8ZEdKYOglZB5KEz4C4oGcOtYO7wCgQS5LSbjvfose7R4H52EcOozn6PhSRDI+kq139kphE+DzQuiqpO872RzeBiWGjb+H3BhFVZjVmXxVZKTe3iee3Fvc8BZ17VGOzrZ2BxCVpKYkqOFBZ6plJ4Pv57+1Zm5mZSYfP5ywaMxHm7Ksba7+nxRZW4tfrUFDFZ0kZrAONY4N2dy5YxWXXZP16kQV3gEWZfhCfebMREigtO/6YeVM4qDPb3oYsesuaQkNrGcCTGUJUTbkeFZs02XWZcVWN8XGu9SBh7vpt5KOm3opqXiFkbAPfDx4mpiiIBt7lrr5Bv1sQyrX2HxQ1nwbbVLQrYspz/kdJT1/5Tuhrz/D7GJJu4gpCpuPGH7s4MwuZxuHVQdaF9FOILGyNTsKU";
    /**
     * Hidden framework class that isPasswordSetLegacy reaches by reflection on devices below API
     * 16.
     */
    private static final String LOCK_PATTERN_UTILS_CLASS = "com.android.internal.widget.LockPatternUtils";
    private static final String HTTP_PROXY_HOST = "http.proxyHost";
    /**
     * Preferences key that getChannel reads through PrefsUtil.getStringValue as the first source
     * of the channel map.
     */
    private static final String SP_KEY_KUAISHOU_CHANNEL = "k_w_o_d_com_kw";
    /**
     * Both permissions must be held, as checked by NetworkUtils2.hasStoragePermissions in
     * getChannel, before external data is read as the second channel-map source.
     */
    private static final String STORAGE_PERMISSION = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String STORAGE_PERMISSION_2 = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Activity-name prefix that scanDangerousPackages flags with score bit 1. Packages matched
     * this way are also added to its conflicts list.
     */
    private static final String CYJH_ELFIN_PREFIX = "com.cyjh.elfin";
    /**
     * Always appended to allowedPackages after the decrypted list loads. This keeps the list
     * non-empty even when decryption fails.
     */
    private static final String AUTHOR_PACKAGE_A = "zpp.wjy.xxsq";
    /**
     * Package name that scanDangerousPackages flags by OR-ing 3 into the score.
     */
    private static final String AUTHOR_PACKAGE_B = "com.touchsprite.android";
    /**
     * Checked, together with the next constant, by checkDangerousList against a caller-supplied
     * package list.
     */
    private static final String AUTHOR_PACKAGE_C = "com.googlecode.pythonforandroid";
    private static final String AUTHOR_PACKAGE_D = "com.googlecode.android_scripting";
    /**
     * Prefix joined with a package name in findOtherAppDataDir to probe another app's data
     * directory.
     */
    private static final String OTHER_APP_DIR_PREFIX = "/data/data/";
    private static final String KEY_SCHEDULE_ALGO = "AES";
    private static final String CIPHER_ALGO = "AES/CBC/PKCS7Padding";
    /**
     * Version-like string sent as key "7" by buildHeaderJson and as key "1" by buildFallbackJson.
     */
    private static final String USER_AGENT_VALUE = "1.1.5.6.2";
    /**
     * Network codes spaced as powers of two from NET_WIFI upward. The values 4, 8 and 16 are also
     * what getNetworkType returns for mobile subtypes.
     */
    public static final int NET_ERROR = -1;
    public static final int NET_OTHER = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 4;
    public static final int NET_4G = 8;
    public static final int NET_5G = 16;
    public static final int PERM_GRANTED = 1;
    public static final int PERM_DENIED = 2;
    public static final int CAMERA_FRONT = 3;
    public static final int CAMERA_BACK = 4;
    public static final int SIM_SLOT_A = 5;
    public static final int SIM_SLOT_B = 6;

    /**
     * Process-wide list filled lazily from an encrypted blob plus AUTHOR_PACKAGE_A, and reloaded
     * only while it is empty. It is a plain ArrayList with no locking.
     */
    private static List<String> allowedPackages = new ArrayList<>();
    /**
     * Gate for startCollect. compareAndSet lets only one run proceed at a time, and a call
     * arriving during a run returns at once without collecting. The finally block in startCollect
     * clears it.
     */
    private static AtomicBoolean collecting = new AtomicBoolean(false);

    /**
     * Lower-case hex digit strings indexed by nibble value 0 to 15. byteToHex, bytesToHex and
     * md5Hex use the high nibble and the low nibble as the two indexes.
     */
    private static final String[] HEX_TABLE = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "a", "b", "c", "d", "e", "f"};
    /**
     * URL-safe Base64 alphabet. randomAlnumBytes draws only from the first 62 entries, so '-' and
     * '_' never appear in its output.
     */
    private static final char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();

    /**
     * Returns the platform-charset bytes of 16 random characters from A–Z, a–z and 0–9, which
     * makes 16 bytes. java.util.Random is seeded per call.
     */
    private static byte[] randomAlnumBytes() {
        char[] buf = new char[16];
        Random rnd = new Random();
        for (int i2 = 0; i2 < 16; i2++) {
            int idx = rnd.nextInt(62);
            buf[i2] = BASE64_ALPHABET[idx];
        }
        return new String(buf).getBytes();
    }

    /**
     * Formats one byte as two lower-case hex digits. Negative bytes are first moved into 0–255: -1
     * becomes 255, which gives digits 15 and 15, so "ff". The value 10 gives 0 and 10, so "0a".
     */
    private static String byteToHex(byte b2) {
        int n2 = b2;
        if (n2 < 0) {
            n2 = n2 + 256;
        }
        int d1 = n2 / 16;
        int d2 = n2 % 16;
        return HEX_TABLE[d1] + HEX_TABLE[d2];
    }

    /**
     * Concatenates a two-digit pair per byte, so the output is twice the input length. An empty
     * array gives "", and a null array throws.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i2 = 0; i2 < bytes.length; i2++) {
            int n2 = (int) bytes[i2];
            if (n2 < 0) n2 = n2 + 256;
            int d1 = n2 / 16;
            int d2 = n2 % 16;
            sb.append(HEX_TABLE[d1] + HEX_TABLE[d2]);
        }
        return sb.toString();
    }

    /**
     * Returns the 32-character lower-case hex MD5 of src. It returns null for null or empty input,
     * or if the digest fails. The signature helpers feed it the bytes of a Base64-encoded public
     * key.
     */
    public static String md5Hex(byte[] src) {
        String s = null;
        if (src != null) {
            if (src.length > 0) {
                try {
                    MessageDigest alg = MessageDigest.getInstance("MD5");
                    byte[] bytes = alg.digest(src);
                    StringBuffer sb = new StringBuffer();
                    for (int i2 = 0; i2 < bytes.length; i2++) {
                        int n2 = (int) bytes[i2];
                        if (n2 < 0) n2 = n2 + 256;
                        int d1 = n2 / 16;
                        int d2 = n2 % 16;
                        sb.append(HEX_TABLE[d1] + HEX_TABLE[d2]);
                    }
                    s = sb.toString();
                } catch (Throwable th) {
                    ErrorLogger.log(th);
                }
            }
        }
        return s;
    }

    /**
     * Raw 16-byte MD5, or null for null or empty input. aesEncryptWithMd5 appends this block after
     * its cipher text, which is why aesDecryptTail strips the last 16 bytes.
     */
    private static byte[] md5(byte[] src) {
        byte[] result = null;
        if (src != null) {
            if (src.length > 0) {
                try {
                    MessageDigest alg = MessageDigest.getInstance("MD5");
                    result = alg.digest(src);
                } catch (Throwable th) {
                    ErrorLogger.log(th);
                }
            }
        }
        return result;
    }

    /**
     * Probes with getApplicationInfo, where NameNotFoundException means the package is not
     * installed. An empty name and any other failure also return false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            if (!TextUtils.isEmpty(packageName)) {
                PackageManager pm = context.getPackageManager();
                try {
                    pm.getApplicationInfo(packageName, 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e1) {
                }
            }
        } catch (Throwable t) {
        }
        return installed;
    }

    /**
     * Prefers the key from the APK's own JAR signatures and falls back to the first PackageInfo
     * signature. The key's encoded form is Base64-encoded, stripped of line breaks and MD5-hashed
     * to hex. Any failure gives "".
     */
    private static String getApkPublicKeyHash(PackageInfo pkgInfo) {
        try {
            PublicKey pubKey = readApkPublicKey(pkgInfo.applicationInfo.sourceDir);
            if (pubKey == null) {
                if (pkgInfo.signatures != null) {
                    if (pkgInfo.signatures.length > 0) {
                        if (pkgInfo.signatures[0] != null) {
                            pubKey = signatureToPublicKey(pkgInfo.signatures[0]);
                        }
                    }
                }
            }
            if (pubKey != null) {
                byte[] encoded = pubKey.getEncoded();
                if (encoded != null) {
                    String base64 = Base64.encodeToString(encoded, 0);
                    // Base64 flag 0 inserts a line break every 76 characters. Removing CR and LF
                    // makes the hash depend only on the key bytes.
                    String stripped = base64.replace("\n", "").replace("\r", "");
                    return md5Hex(stripped.getBytes());
                }
            }
        } catch (Throwable th) {
        }
        return "";
    }

    /**
     * Parses the signature bytes as an X.509 certificate and returns its public key. Returns null
     * if the factory or the parse throws; the stream is closed either way.
     */
    private static PublicKey signatureToPublicKey(Signature signature) {
        PublicKey publicKey = null;
        InputStream inCertStream = null;
        try {
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                inCertStream = new ByteArrayInputStream(signature.toByteArray());
                Certificate cert = cf.generateCertificate(inCertStream);
                publicKey = cert.getPublicKey();
            } catch (Throwable ex) {
                ErrorLogger.log(ex);
            }
        } finally {
            if (inCertStream != null) {
                try {
                    inCertStream.close();
                } catch (IOException e) {
                }
            }
        }
        return publicKey;
    }

    // Returns the key of the first certificate, only if every non-META-INF entry is signed by the same set.
    private static PublicKey readApkPublicKey(String apkPath) {
        PublicKey value = null;
        if (!TextUtils.isEmpty(apkPath)) {
            JarFile jarFile = null;
            try {
                // One shared 8 KB buffer is reused for every entry. Each entry must be read to its
                // end before JarEntry.getCertificates returns anything.
                byte[] readBuffer = new byte[8192];
                jarFile = new JarFile(apkPath);
                Enumeration<JarEntry> i2 = jarFile.entries();
                Certificate[] certs = null;
                while (i2.hasMoreElements()) {
                    JarEntry entry2 = i2.nextElement();
                    if (!entry2.isDirectory()) {
                        // Files under META-INF hold the signature data itself and are not signed
                        // entries, so they are left out of the comparison.
                        if (!entry2.getName().startsWith("META-INF/")) {
                            Certificate[] ce = readEntryCertificates(jarFile, entry2, readBuffer);
                            // A single unsigned content entry makes the whole APK unverifiable, so
                            // null is returned and callers fall back to PackageInfo signatures.
                            if (ce == null) {
                                jarFile.close();
                                return null;
                            }
                            if (certs == null) {
                                certs = ce;
                            } else {
                                // Every certificate of the first signed entry must appear in this
                                // entry, and the counts must match. For example, a first entry
                                // signed {A,B} and a later one signed {A} fail on the length check
                                // at k2 = 0.
                                for (int k2 = 0; k2 < certs.length; k2++) {
                                    boolean found = false;
                                    int j2 = 0;
                                    while (true) {
                                        if (j2 < ce.length) {
                                            if (certs[k2] != null && certs[k2].equals(ce[j2])) {
                                                found = true;
                                                break;
                                            }
                                            j2++;
                                        } else {
                                            break;
                                        }
                                    }
                                    if (!found || certs.length != ce.length) {
                                        jarFile.close();
                                        return null;
                                    }
                                }
                            }
                        }
                    }
                }
                // An APK whose content entries are all directories or META-INF leaves certs null,
                // so null is returned.
                if (certs != null && certs.length > 0) {
                    value = certs[0].getPublicKey();
                }
                try {
                    jarFile.close();
                } catch (IOException e2) {
                }
            } catch (Throwable ex) {
                if (jarFile != null) {
                    try {
                        jarFile.close();
                    } catch (IOException e3) {
                    }
                }
                return null;
            }
        }
        return value;
    }

    /**
     * Drains the entry through the shared buffer, because the JAR verifier fills in certificates
     * only once the stream reaches its end. Returns null for unsigned entries or on a read
     * failure.
     */
    private static Certificate[] readEntryCertificates(JarFile jarFile,
                                                       JarEntry entry, byte[] readBuffer) {
        Certificate[] certs = null;
        InputStream is = null;
        try {
            is = new BufferedInputStream(jarFile.getInputStream(entry));
            do {
            } while (is.read(readBuffer, 0, 8192) != -1);
            if (entry != null) {
                certs = entry.getCertificates();
            }
        } catch (Throwable ex) {
            ErrorLogger.log(ex);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return certs;
    }

    /**
     * Returns AES cipher text with a trailing 16-byte MD5 of the plain text.
     * EnvInfoProvider.encrypt is used only if that local step gives null or empty. A null or empty
     * key or input returns null without trying either path.
     */
    public static byte[] encryptWithRemote(Context context, byte[] toEncryptBytes,
                                           byte[] keyBytes) {
        byte[] xor_result = null;
        try {
            if (keyBytes != null) {
                if (keyBytes.length > 0) {
                    if (toEncryptBytes != null) {
                        if (toEncryptBytes.length > 0) {
                            xor_result = aesEncryptWithMd5(keyBytes, toEncryptBytes);
                            if (xor_result == null || xor_result.length <= 0) {
                                try {
                                    xor_result = EnvInfoProvider.getInstance(context).encrypt(toEncryptBytes, keyBytes);
                                } catch (Throwable th) {
                                    xor_result = null;
                                    ErrorLogger.log(th);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th2) {
            xor_result = null;
            ErrorLogger.log(th2);
        }
        return xor_result;
    }

    /**
     * Inverse of encryptWithRemote: local AES decryption of everything but the last 16 bytes, then
     * EnvInfoProvider.decrypt if that gives null or empty. A null or empty key or input returns
     * null.
     */
    public static byte[] decryptWithRemote(Context context, byte[] cipherBytes,
                                           byte[] keyBytes) {
        byte[] crc32 = null;
        try {
            if (keyBytes != null) {
                if (keyBytes.length > 0) {
                    if (cipherBytes != null) {
                        if (cipherBytes.length > 0) {
                            crc32 = aesDecryptTail(keyBytes, cipherBytes);
                            if (crc32 == null || crc32.length <= 0) {
                                try {
                                    crc32 = EnvInfoProvider.getInstance(context).decrypt(cipherBytes, keyBytes);
                                } catch (Throwable th) {
                                    crc32 = null;
                                    ErrorLogger.log(th);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th2) {
            ErrorLogger.log(th2);
            crc32 = null;
        }
        return crc32;
    }

    // AES/CBC with an all-zero IV; the MD5 of the plain text is appended to the cipher text.
    private static byte[] aesEncryptWithMd5(byte[] keyBytes, byte[] toEncryptBytes) {
        byte[] canary = null;
        try {
            // SecretKeySpec takes the key bytes as given, and AES accepts only 16-, 24- or 32-byte
            // keys. Any other length makes init throw, the catch returns null, and
            // encryptWithRemote then falls back to EnvInfoProvider.
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Both directions build the same all-zero 16-byte IV. They must stay identical, or
            // decryption fails on the first block.
            byte[] iv = new byte[16];
            for (int i2 = 0; i2 < 16; i2++) {
                iv[i2] = 0;
            }
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, skeySpec, ivParameterSpec);
            canary = cipher.doFinal(toEncryptBytes);
            byte[] sign = md5(toEncryptBytes);
            // Output layout is cipher text followed by 16 MD5 bytes. For example, 5 plain bytes
            // pad to one 16-byte block, so the result is 32 bytes; 16 plain bytes pad to 32,
            // giving 48.
            byte[] result = new byte[canary.length + sign.length];
            System.arraycopy(canary, 0, result, 0, canary.length);
            System.arraycopy(sign, 0, result, canary.length, sign.length);
            canary = result;
        } catch (Throwable th) {
            ErrorLogger.log(th);
            canary = null;
        }
        return canary;
    }

    // Drops the trailing 16-byte MD5 before decrypting.
    private static byte[] aesDecryptTail(byte[] keyBytes, byte[] cipherBytes) {
        byte[] decrypted = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            byte[] iv = new byte[16];
            for (int i2 = 0; i2 < 16; i2++) {
                iv[i2] = 0;
            }
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, skeySpec, ivParameterSpec);
            // Input shorter than 16 bytes gives a negative array size. The catch turns that into
            // null, which sends decryptWithRemote to its EnvInfoProvider fallback.
            byte[] cipherBytesCopy = new byte[cipherBytes.length - 16];
            System.arraycopy(cipherBytes, 0, cipherBytesCopy, 0, cipherBytes.length - 16);
            decrypted = cipher.doFinal(cipherBytesCopy);
        } catch (Throwable th) {
            ErrorLogger.log(th);
            decrypted = null;
        }
        return decrypted;
    }

    /**
     * RC4 output is the same function in both directions, so this method and rc4DecryptWithRemote
     * produce identical bytes for the same key and input. They differ only in the EnvInfoProvider
     * fallback they name: sign here, verify there.
     */
    public static byte[] rc4EncryptWithRemote(Context context, byte[] toEncryptBytes,
                                              byte[] keyBytes) {
        byte[] encrypted = null;
        try {
            if (keyBytes != null) {
                if (keyBytes.length > 0) {
                    if (toEncryptBytes != null) {
                        if (toEncryptBytes.length > 0) {
                            if (toEncryptBytes != null) {
                                if (keyBytes != null) {
                                    encrypted = rc4Crypt(toEncryptBytes, keyBytes);
                                }
                            }
                            if (encrypted == null || encrypted.length <= 0) {
                                try {
                                    encrypted = EnvInfoProvider.getInstance(context).sign(toEncryptBytes, keyBytes);
                                } catch (Throwable th) {
                                    encrypted = null;
                                    ErrorLogger.log(th);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th2) {
            encrypted = null;
            ErrorLogger.log(th2);
        }
        return encrypted;
    }

    /**
     * Second lookup runs only when the first throws, with a different flag set. If
     * getPackageManager itself threw, mPackageManager is still null, the retry throws too, and
     * null is returned.
     */
    public static PackageInfo getPackageInfoSafe(Context context, String packageName) {
        PackageManager mPackageManager = null;
        try {
            mPackageManager = context.getPackageManager();
            return mPackageManager.getPackageInfo(packageName, 4672);
        } catch (Throwable th) {
            try {
                return mPackageManager.getPackageInfo(packageName, 12864);
            } catch (Throwable th2) {
            }
        }
        return null;
    }

    /**
     * Decrypts by applying the same RC4 keystream and 0x2a XOR used for encryption. A null or
     * empty key or input returns null.
     */
    public static byte[] rc4DecryptWithRemote(Context context, byte[] toEncryptBytes,
                                              byte[] keyBytes) {
        byte[] decrypted = null;
        try {
            if (keyBytes != null) {
                if (keyBytes.length > 0) {
                    if (toEncryptBytes != null) {
                        if (toEncryptBytes.length > 0) {
                            if (toEncryptBytes != null) {
                                if (keyBytes != null) {
                                    decrypted = rc4Crypt(toEncryptBytes, keyBytes);
                                }
                            }
                            if (decrypted == null || decrypted.length <= 0) {
                                try {
                                    decrypted = EnvInfoProvider.getInstance(context).verify(toEncryptBytes, keyBytes);
                                } catch (Throwable th) {
                                    decrypted = null;
                                    ErrorLogger.log(th);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th2) {
            decrypted = null;
            ErrorLogger.log(th2);
        }
        return decrypted;
    }

    /**
     * "1.0.0" is kept only when the lookup throws. An installed package with no versionName
     * returns null.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "1.0.0";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 16384);
            versionName = packageInfo.versionName;
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return versionName;
    }

    /**
     * Null-safe wrapper around rc4Crypt: returns null if either argument is null, otherwise the
     * transformed bytes.
     */
    private static byte[] rc4ApplyAlt(byte[] data, byte[] key) {
        return data != null && key != null ? rc4Crypt(data, key) : null;
    }

    /**
     * Same contract as rc4ApplyAlt.
     */
    private static byte[] rc4Apply(byte[] data, byte[] key) {
        return data != null && key != null ? rc4Crypt(data, key) : null;
    }

    /**
     * Returns KWE_PN without the network-state permission, KWE_OTHER when the active network is
     * not Wi-Fi, and otherwise the SSID with quotes removed. If WifiInfo gives an empty SSID, it
     * reads the Wi-Fi NetworkInfo extra info and trims one leading and one trailing quote.
     */
    public static String getWifiSsid(Context context) {
        String ssid = KWE_N;
        boolean hasPermission = NetworkUtils2.hasPermissions(context, new String[]{"android.permission.ACCESS_NETWORK_STATE"});
        if (!hasPermission) {
            ssid = KWE_PN;
        } else {
            boolean isWifiConnected = isWifiConnected(context);
            if (!isWifiConnected) {
                ssid = KWE_OTHER;
            } else {
                try {
                    WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                    if (wifiInfo != null) {
                        ssid = wifiInfo.getSSID();
                        // The platform wraps UTF-8 SSIDs in double quotes. A reported SSID of
                        // "\"home\"" becomes "home" here; every quote in the string is removed,
                        // not only the outer pair.
                        if (ssid.contains("\"")) {
                            ssid = ssid.replace("\"", "");
                        }
                    }
                    if (TextUtils.isEmpty(ssid)) {
                        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (mWifi != null) {
                            ssid = mWifi.getExtraInfo();
                            if (ssid.startsWith("\"")) {
                                ssid = ssid.substring(1, ssid.length());
                            }
                            if (ssid.endsWith("\"")) {
                                ssid = ssid.substring(0, ssid.length() - 1);
                            }
                        }
                    }
                } catch (Throwable e1) {
                    ErrorLogger.log(e1);
                }
            }
        }
        return ssid;
    }

    /**
     * RC4 key schedule. It starts from the identity permutation and swaps each slot with the one
     * chosen by a running sum of key byte and slot value mod 256, cycling through the key. Returns
     * null for a null or empty key.
     */
    private static byte[] rc4KeySchedule(byte[] key) {
        byte[] box = new byte[256];
        for (int i2 = 0; i2 < 256; i2++) {
            box[i2] = (byte) i2;
        }
        if (key == null || key.length == 0) {
            box = null;
        } else {
            int j2 = 0;
            int keyIndex = 0;
            for (int i3 = 0; i3 < 256; i3++) {
                // '+' binds tighter than '&', so this is (j2 + key + box) & 0xff, keeping j2 in
                // 0..255.
                j2 = j2 + ((key[keyIndex] & 0xff) + (box[i3] & 0xff)) & 0xff;
                byte tmp = box[i3];
                box[i3] = box[j2];
                box[j2] = tmp;
                keyIndex++;
                keyIndex %= key.length;
            }
        }
        return box;
    }

    // RC4 keystream XOR; every output byte is additionally XORed with 0x2a.
    private static byte[] rc4Crypt(byte[] data, byte[] key) {
        byte[] s = new byte[256];
        for (int i2 = 0; i2 < 256; i2++) {
            s[i2] = (byte) i2;
        }
        if (key != null && key.length != 0) {
            int j2 = 0;
            int keyIndex = 0;
            for (int i3 = 0; i3 < 256; i3++) {
                // Same schedule as rc4KeySchedule, inlined so the permutation stays local to this
                // call.
                j2 = j2 + ((key[keyIndex] & 0xff) + (s[i3] & 0xff)) & 0xff;
                byte tmp = s[i3];
                s[i3] = s[j2];
                s[j2] = tmp;
                keyIndex++;
                keyIndex %= key.length;
            }
        } else {
            s = null;
        }
        // Output length equals input length; a null data array throws here.
        byte[] cipherText = new byte[data.length];
        int i = 0;
        int j = 0;
        // Keystream generation. i steps 1, 2, …, 255, 0, and j accumulates s[i]. After the swap,
        // s[(s[i]+s[j]) mod 256] is the keystream byte. XOR with the keystream and with 0x2a are
        // both self-inverse, so the same key over the output restores the input.
        for (int n = 0; n < data.length; n++) {
            i++;
            i &= 0xff;
            j = j + (s[i] & 0xff) & 0xff;
            byte tmp = s[i];
            s[i] = s[j];
            s[j] = tmp;
            int t = (s[i] & 0xff) + (s[j] & 0xff) & 0xff;
            cipherText[n] = (byte) (s[t] ^ data[n]);
            // Example: input 0x00 with keystream byte 0x10 becomes 0x10, then 0x3a. Running 0x3a
            // back through with the same key gives 0x2a, then 0x00.
            cipherText[n] ^= 0x2a;
        }
        return cipherText;
    }

    /**
     * Counts entries named cpu0 to cpu9 only, since Pattern.matches needs the whole name to match.
     * If listing fails, listFiles returns null, .length throws, and availableProcessors is used
     * instead.
     */
    public static int getCpuCount() {
        try {
            return new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public final boolean accept(File pathname) {
                    return Pattern
                            .matches("cpu[0-9]", pathname.getName());
                }
            }).length;
        } catch (Throwable e) {
            return Runtime.getRuntime().availableProcessors();
        }
    }

    /**
     * Registering a null receiver returns the sticky battery intent without subscribing. The
     * result is BatteryManager.EXTRA_STATUS, or -1 when absent or on error.
     */
    private static int getBatteryStatus(Context context) {
        int status = -1;
        try {
            IntentFilter filter = new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED);
            Intent intent = context.registerReceiver(null, filter);
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return status;
    }

    /**
     * False when AudioManager is unavailable or the call throws.
     */
    public static boolean isWiredHeadsetOn2(Context context) {
        boolean wiredHeadsetExists = false;
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            wiredHeadsetExists = am.isWiredHeadsetOn();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return wiredHeadsetExists;
    }

    /**
     * Type 1 is ConnectivityManager.TYPE_WIFI. No active network means false.
     */
    private static boolean isWifiConnected(Context context) {
        boolean isWifiConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            isWifiConnected = activeNetInfo == null ? false : 1 == activeNetInfo.getType();
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return isWifiConnected;
    }

    /**
     * Reports only whether plain-text clip content exists. It returns KWE_OTHER when the first
     * item's text can be read, KWE_N when there is no plain-text clip, and KWE_PE when access
     * throws, e.g. a null item text. The text itself is never returned.
     */
    private static String getClipboardState(Context context) {
        String cpState = KWE_N;
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            if (cm.hasPrimaryClip() && cm.getPrimaryClipDescription().hasMimeType(
                    ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                if (item != null) {
                    item.getText().toString();
                    cpState = KWE_OTHER;
                }
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
            cpState = KWE_PE;
        }
        return cpState;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, with '=' and '&'
     * removed. Returns KWE_N when no interface has one, and KWE_PE on error. IPv6 addresses are
     * skipped, not returned.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            String ip = inetAddress.getHostAddress();
                            ip = ip.replace("=", "").replace("&", "");
                            return ip;
                        }
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return KWE_PE;
        }
        return KWE_N;
    }

    /**
     * Flattens a record shaped like the one sendLog builds (a Header_section object plus a
     * Data_section string) into a body with numbered keys. Header fields missing from the record
     * are filled live: time from NtpClock, channel, eGid from KWEGIDDFP, SIM info from PrefsUtil,
     * and platform id. The Data_section text is parsed and stored under data_section.
     */
    public static JSONObject buildHeaderJson(Context context, JSONObject dfpData) {
        JSONObject body = new JSONObject();
        JSONObject header = null;
        try {
            // A missing or non-object Header_section is replaced by an empty object, so every
            // header read below falls through to its default.
            header = dfpData.getJSONObject("Header_section");
        } catch (Throwable e1) {
            ErrorLogger.log(e1);
            header = new JSONObject();
        }
        String pkg = header.optString("1");
        // Key "0" is the header timestamp. When absent, the current NtpClock time is used instead.
        long num = header.optLong("0", NtpClock.getInstance().getCurrentTime());
        try {
            String eGid0 = header.optString("8", "");
            String simSlot1 = header.optString("9", "");
            String simSlot2 = header.optString("10", "");
            String appName = "";
            try {
                appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            } catch (Throwable th1) {
                ErrorLogger.log(th1);
            }
            body.put("1", appName);
            body.put("2", context.getPackageName());
            body.put("3", getAppVersionName(context));
            body.put("4", pkg);
            body.put("5", num);
            AuthorPanelControlView ddp = AuthorPanelControlView.getInstance();
            String channel = ddp.getToken();
            // Channel resolution order: the AuthorPanelControlView token, then
            // ConfigStore.resolveKey, then the KWE_N sentinel. The resolved channel is also the
            // key passed to getEGidLocal below.
            if (TextUtils.isEmpty(channel)) {
                ConfigStore dfpConfig = new ConfigStore(context);
                channel = dfpConfig.resolveKey();
            }
            if (TextUtils.isEmpty(channel)) {
                channel = KWE_N;
            }
            body.put("6", channel);
            body.put("7", USER_AGENT_VALUE);
            // eGid from the header wins. Otherwise the locally stored one is read, and an empty
            // result becomes KWE_N. If the lookup throws, eGid0 stays "".
            if (TextUtils.isEmpty(eGid0)) {
                try {
                    KWEGIDDFP instance = KWEGIDDFP.instance();
                    String eGid = instance.getEGidLocal(context, channel, false);
                    if (TextUtils.isEmpty(eGid)) {
                        eGid = KWE_N;
                    }
                    eGid0 = eGid;
                } catch (Throwable e4) {
                    ErrorLogger.log(e4);
                }
            }
            body.put("8", eGid0);
            // Only the second SIM field decides whether both are refreshed. A present "10" keeps
            // "9" exactly as read, even if empty.
            if (TextUtils.isEmpty(simSlot2)) {
                Pair<Integer, String> simPair = PrefsUtil.getSimInfo(context);
                simSlot1 = ((Integer) simPair.first).toString();
                simSlot2 = (String) simPair.second;
            }
            body.put("9", simSlot1);
            body.put("10", simSlot2);
            String pid = AuthorPanelControlView.getInstance().getPlatformId();
            if (TextUtils.isEmpty(pid)) {
                pid = KWE_OTHER;
            }
            body.put("11", pid);
            // getString throws when Data_section is missing. The catch then returns a body that
            // already has keys 1–11 but no data_section.
            String dataSection = dfpData.getString("Data_section");
            JSONTokener jsonTokener = new JSONTokener(dataSection);
            Object nextValue = jsonTokener.nextValue();
            // An object becomes a one-element array, so data_section is always an array. Any other
            // token, such as a bare string, leaves data_section absent.
            if (nextValue instanceof JSONObject) {
                JSONArray rr = new JSONArray();
                rr.put((JSONObject) nextValue);
                body.put("data_section", rr);
            } else if (nextValue instanceof JSONArray) {
                body.put("data_section", (JSONArray) nextValue);
            }
        } catch (Throwable e2) {
            ErrorLogger.log(e2);
        }
        return body;
    }

    /**
     * Wraps data in a one-element data_section array beside the version string and KWE_N
     * placeholders for keys "2" to "4".
     */
    private static JSONObject buildFallbackJson(Context context, JSONObject data) {
        JSONObject header = new JSONObject();
        try {
            String simSlot1 = KWE_N;
            String simSlot2 = KWE_N;
            header.put("1", USER_AGENT_VALUE);
            header.put("2", KWE_N);
            if (TextUtils.isEmpty(KWE_N)) {
                Pair<Integer, String> simPair = PrefsUtil.getSimInfo(context);
                simSlot1 = ((Integer) simPair.first).toString();
                simSlot2 = (String) simPair.second;
            }
            header.put("3", simSlot1);
            header.put("4", simSlot2);
            JSONArray ll = new JSONArray();
            ll.put(data);
            header.put("data_section", ll);
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return header;
    }

    // Type of the first connected network: -1 unknown, 0 other or no permission, 2 wifi, else by mobile subtype.
    public static int getNetworkType(Context context) {
        // A missing ConnectivityManager gives -1 before the permission check, and a missing
        // permission gives 0 before any network is read.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return -1;
            }
            boolean hasPermissions = NetworkUtils2.hasPermissions(context, new String[]{"android.permission.ACCESS_NETWORK_STATE"});
            if (!hasPermissions) {
                return 0;
            }
            // The first CONNECTED entry decides the result: Wi-Fi returns 2, mobile maps by
            // subtype, and any other connected type returns 0. No connected entry falls through to
            // -1.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {
                            return 2;
                        }
                        if (info[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                            // Subtypes are TelephonyManager network-type codes. For example,
                            // subtype 13 returns 16, subtype 1 returns 4, subtype 3 returns 8, and
                            // any code not listed returns 1.
                            switch (info[i].getSubtype()) {
                                case 1:
                                    return 4;
                                case 2:
                                    return 4;
                                case 3:
                                    return 8;
                                case 4:
                                    return 4;
                                case 5:
                                    return 8;
                                case 6:
                                    return 8;
                                case 7:
                                    return 4;
                                case 8:
                                    return 8;
                                case 9:
                                    return 8;
                                case 10:
                                    return 8;
                                case 11:
                                    return 4;
                                case 12:
                                    return 8;
                                case 13:
                                    return 16;
                                case 14:
                                    return 8;
                                case 15:
                                    return 8;
                                default:
                                    return 1;
                            }
                        }
                        return 0;
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return -1;
    }

    /**
     * Three outcomes with permission: 0 when there is no active network, 2 for type 1 (Wi-Fi), and
     * 1 for every other active type. Without the network-state permission it returns 2, the same
     * as Wi-Fi.
     */
    public static int getNetworkClass(Context context) {
        int netType;
        boolean hasPermission = NetworkUtils2.hasPermissions(context, new String[]{"android.permission.ACCESS_NETWORK_STATE"});
        if (hasPermission) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = null;
            try {
                activeNetInfo = cm.getActiveNetworkInfo();
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
            if (activeNetInfo == null) {
                netType = 0;
            } else {
                if (1 == activeNetInfo.getType()) {
                    netType = 2;
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    netType = 1;
                } else {
                    netType = 1;
                }
            }
        } else {
            netType = 2;
        }
        return netType;
    }

    /**
     * Builds event details: key "0" is the fixed tag "10", "net" the connectivity state, "1" the
     * platform id, and "2" the event code as text, e.g. 4 from startCollect for a delayed run.
     * Every error is ignored.
     */
    public static void reportEvent(Context context, int event) {
        try {
            JSONObject details = new JSONObject();
            details.put("0", "10");
            details.put("net", Boolean.toString(NetworkUtils2.isNetworkConnected(context)));
            details.put("1", AuthorPanelControlView.getInstance().getPlatformId());
            details.put("2", Integer.toString(event));
            MiddlewareProvider.getInstance();
            details.toString();
        } catch (Throwable th) {
        }
    }

    /**
     * True only when FLAG_SYSTEM is set in the package's ApplicationInfo. A null context, an empty
     * name, an unknown package or any error gives false.
     */
    public static boolean isSystemApp(Context context, String pkg) {
        boolean isSysApp = false;
        try {
            if (context != null) {
                if (!TextUtils.isEmpty(pkg)) {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
                    if (packageInfo != null) {
                        isSysApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return isSysApp;
    }

    /**
     * Returns the CRC32 of the string's platform-charset bytes as an unsigned decimal number in
     * text, from "0" to "4294967295", not as hex digits. Null or empty input returns "".
     */
    public static String crc32Hex(String hex) {
        String r = "";
        try {
            if (TextUtils.isEmpty(hex)) {
            } else {
                CRC32 crc32 = new CRC32();
                crc32.update(hex.getBytes());
                r = String.valueOf(crc32.getValue());
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return r;
    }

    /**
     * Prefers the real UID parsed from the process status file. When that read is empty or a KWE_*
     * sentinel, ApplicationInfo.uid is used. Both paths return the number as text, e.g. "10123".
     */
    public static String getUid(Context context) {
        String ru = KWE_N;
        try {
            ru = readProcUid();
            if (TextUtils.isEmpty(ru) || ru.startsWith("KWE")) {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
                return String.valueOf(ai.uid);
            }
            return String.valueOf(ru);
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return ru;
    }

    /**
     * Finds the line whose first field is "Uid:" in /proc/<pid>/status and returns its first
     * number, the real UID. For example, "Uid:\t10123\t10123\t10123\t10123" yields "10123".
     * Returns KWE_N when the file or line is missing.
     */
    private static String readProcUid() {
        String result = KWE_N;
        try {
            int pid = android.os.Process.myPid();
            String path = String.format(Locale.ENGLISH, "/proc/%d/status", pid);
            String content = readFileText(path);
            if (content != null) {
                String[] bSplit = content.split("\n");
                for (String bs : bSplit) {
                    // Splitting on whitespace runs handles the tab-separated columns; tmp[0] is
                    // the field label.
                    String[] tmp = bs.trim().split("\\s+");
                    if ("Uid:".equals(tmp[0])) {
                        // parseInt then valueOf normalizes the text, e.g. "010123" becomes
                        // "10123". A non-numeric value throws, and the catch returns KWE_N.
                        result = String.valueOf(Integer.parseInt(tmp[1]));
                        return result;
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return result;
    }

    /**
     * Reads the whole file as UTF-8 and joins lines with a single '\n', without a final newline.
     * Returns null when the file cannot be read.
     */
    private static String readFileText(String path) {
        String text = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                if (!first) {
                    builder.append('\n');
                } else {
                    first = false;
                }
                builder.append(line);
            }
            text = builder.toString();
        } catch (Throwable th) {
            ErrorLogger.log(th);
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
        return text;
    }

    /**
     * Decodes standard Base64 and builds a platform-charset string. Base64.decode throws on
     * malformed input, which lands in the outer catch and yields "".
     */
    public static String decodeBase64Safe(String base64Str) {
        byte[] ss = null;
        try {
            ss = Base64.decode(base64Str, 0);
            if (ss == null) {
                try {
                    ss = StringDecoder.decodeRaw(base64Str);
                } catch (Throwable th) {
                }
            }
            return new String(ss);
        } catch (Throwable th) {
        }
        return "";
    }

    /**
     * Runs one collection pass, at most one at a time per process. dfpLoadStatus 1 and 3 bypass
     * the daily retry budget; any other status needs a slot for today. For statuses other than 1,
     * an eGid already stored locally is handed to the DFP callback and nothing is collected.
     * Otherwise AuthorPanelControlView.collect runs with a SendTimeoutHandler built from the same
     * arguments.
     */
    public static void startCollect(Context context, boolean saveDfp,
                                    Timings timings, CountDownLatch secondCountDown,
                                    int dfpLoadStatus, boolean delayed) {
        if (collecting.compareAndSet(false, true)) {
            try {
                int retryNum = 0;
                ConfigStore mPrefsUtil = null;
                boolean allowRetry = false;
                if (!(dfpLoadStatus == 1 || dfpLoadStatus == 3)) {
                    mPrefsUtil = new ConfigStore(context);
                    // Preferences keys: "dfttt_l_s_ks_ts" holds today's attempt count,
                    // "dfpt_l_sn_d" the date key of the last reset, and "al_dfr_al_c" the daily
                    // maximum, with a default of 4.
                    retryNum = mPrefsUtil.prefs.getInt("dfttt_l_s_ks_ts", 0);
                    String oldData = mPrefsUtil.prefs.getString("dfpt_l_sn_d", "");
                    int maxTry = mPrefsUtil.prefs.getInt("al_dfr_al_c", 4);
                    String nowData = getDateKey();
                    // Same day: the run is allowed while count < max. For example, count 3 with
                    // max 4 runs, while count 4 calls releaseRetryWays and the run stops. A new
                    // day stores the date, resets the count to 0 and allows the run.
                    if (nowData.equals(oldData)) {
                        if (retryNum < maxTry) {
                            allowRetry = true;
                        } else {
                            KWEGIDDFP.instance().releaseRetryWays();
                        }
                    } else {
                        mPrefsUtil.editor.putString("dfpt_l_sn_d", nowData);
                        // commit writes synchronously, so the new date key is on disk before
                        // collection starts.
                        mPrefsUtil.editor.commit();

                        mPrefsUtil.setRetryCount(0);
                        retryNum = 0;
                        allowRetry = true;
                    }
                }
                if (!allowRetry) {
                    // Statuses 1 and 3 continue even when the budget is spent. Every other status
                    // returns here, and the finally block still clears the gate.
                    if (dfpLoadStatus != 1) {
                        if (dfpLoadStatus != 3) {
                            return;
                        }
                    }
                }
                if (dfpLoadStatus != 1) {
                    // The token, or else ConfigStore.resolveKey, is the lookup key for the locally
                    // stored eGid. A non-empty result ends the run before any collection.
                    String imei = AuthorPanelControlView.getInstance().getToken();
                    if (TextUtils.isEmpty(imei)) {
                        ConfigStore dfp = new ConfigStore(context);
                        imei = dfp.resolveKey();
                    }
                    String fp = KWEGIDDFP.instance().getEGidLocal(context, imei, false);
                    if (!TextUtils.isEmpty(fp)) {
                        KWEGIDDFP.instance().callDfpCallBack(fp);
                        return;
                    }
                }
                if (delayed) {
                    reportEvent(context, 4);
                }
                // The SendTimeoutHandler carries the same saveDfp, timings, latch and status into
                // the collector.
                SendTimeoutHandler helper = new SendTimeoutHandler(context, saveDfp, timings, secondCountDown, dfpLoadStatus);
                AuthorPanelControlView.getInstance().collect(context, helper, saveDfp, timings, dfpLoadStatus, delayed);
                // The count goes up only after collect returns, so an exception from collect
                // leaves it unchanged. mPrefsUtil is null for status 3, so those runs never count
                // against the budget.
                if (dfpLoadStatus != 1 && mPrefsUtil != null) {
                    mPrefsUtil.setRetryCount(retryNum + 1);
                }
            } finally {
                // Cleared in finally so an exception or early return never leaves collection
                // locked for the rest of the process.
                collecting.set(false);
            }
        }
    }

    /**
     * Replaces any pending alarm with the same action and request code: it cancels, then sets, and
     * FLAG_UPDATE_CURRENT reuses the same PendingIntent. The alarm wakes the device (RTC_WAKEUP)
     * and fires once.
     */
    public static void scheduleAlarm(Context context, String action, int requestCode, long delayMs) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(action);
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            am.cancel(sender);
        } catch (Throwable thr) {
            ErrorLogger.log(thr);
        }
        long t = 0;
        // This action is jittered by up to ±10 minutes: delayMs − 600000 + a random 0 to 1200000
        // ms. For example, delayMs 3600000 fires between 50 and 70 minutes from now.
        if ("com.kw.r.p".equals(action)) {
            t = System.currentTimeMillis()
                    + delayMs
                    - 600000L
                    + (long) (1.2E06 * Math.random());
        } else {
            t = System.currentTimeMillis() + delayMs;
        }
        try {
            am.set(AlarmManager.RTC_WAKEUP, t, sender);
        } catch (Throwable thr) {
            ErrorLogger.log(thr);
        }
    }

    /**
     * True when the manufacturer contains either of the two lower-cased substrings and the API
     * level is exactly 23. An empty manufacturer or any error gives false.
     */
    public static boolean isOppoVivo23() {
        try {
            String manu = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manu)) {
                manu = manu.toLowerCase();
                if ((manu.contains("oppo") || manu.contains("vivo"))
                        && Build.VERSION.SDK_INT == 23) {
                    return true;
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return false;
    }

    /**
     * Only retry counts 0 to 3 do anything; higher counts return without touching alarms. The
     * fixed action and request code 123145 let the cancel match the earlier alarm. On devices
     * flagged isOppoVivo23 the old alarm is cancelled and nothing new is set.
     */
    public static void scheduleRetry(Context context, int retryLoadTimes, boolean isOppoVivo23) {
        if (retryLoadTimes <= 3) {
            try {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent("com.kw.rr.yy.dd");
                PendingIntent sender = PendingIntent.getBroadcast(context, 123145, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    am.cancel(sender);
                } catch (Throwable thr) {
                }
                if (isOppoVivo23) {
                    return;
                }
                long t = 0;
                // Delays: count 0 waits 3 minutes, 1 and 2 wait 5 minutes, and 3 waits 10 minutes.
                // The default branch is only reachable for negative counts.
                switch (retryLoadTimes) {
                    case 0:
                        t = 180000;
                        break;
                    case 1:
                        t = 300000;
                        break;
                    case 2:
                        t = 300000;
                        break;
                    case 3:
                        t = 600000;
                        break;
                    default:
                        t = 600000;
                        break;
                }
                am.set(AlarmManager.RTC_WAKEUP, t + System.currentTimeMillis(), sender);
            } catch (Throwable th) {
                ErrorLogger.log(th);
            }
        }
    }

    /**
     * From API 23 it requires the active network to be validated. Older versions always return
     * true. No active network gives null capabilities, so the result is false.
     */
    public static boolean hasInternetCapability(Context context) {
        boolean ok = true;

        if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            ok = networkCapabilities != null
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        return ok;
    }

    /**
     * Queues the report as a stored Record through EventManager.sendRecord.
     */
    public static void reportLog(final Context context, String key, String value) {
        sendLog(context, key, value, false);
    }

    /**
     * Posts the report straight to EventManager's dispatcher as message 11 instead of storing a
     * Record.
     */
    public static void reportLogNow(Context context, String key, String value) {
        sendLog(context, key, value, true);
    }

    private static void sendLog(Context context, String key, String value, boolean immediate) {
        // Empty keys or values are dropped, and so is everything while ConfigStore.isEnabled is
        // false.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            ConfigStore config = new ConfigStore(context);
            boolean canReport = config.isEnabled();
            if (canReport) {
                long ts = NtpClock.getInstance().getCurrentTime();
                try {
                    JSONObject root = new JSONObject();
                    JSONObject header = new JSONObject();
                    // Header keys: "0" time, "1" report key, "8" the id stored in DeviceStore (or
                    // "" if that fails), "9" and "10" SIM slot info. The value goes in as a raw
                    // string under Data_section, the shape buildHeaderJson parses.
                    header.put("0", ts);
                    header.put("1", key);
                    String egid0 = "";
                    try {
                        DeviceStore ds = DeviceStore.getInstance(context);
                        egid0 = ds.getStoredId();
                    } catch (Throwable th) {
                        ErrorLogger.log(th);
                        egid0 = "";
                    }
                    header.put("8", egid0);
                    Pair<Integer, String> simPair = PrefsUtil.getSimInfo(context);
                    header.put("9", ((Integer) simPair.first).toString());
                    header.put("10", simPair.second);
                    root.put("Header_section", header);
                    if (value != null && value.length() > 0) {
                        root.put("Data_section", value);
                    } else {
                        root.put("Data_section", new JSONObject());
                    }
                    if (immediate) {
                        EventManager manager = EventManager.getInstance(context);
                        String msg = root.toString();
                        Message m = new Message();
                        m.what = 11;
                        m.obj = msg;
                        manager.dispatcher.post(m);
                    } else {
                        // Stored records use type 3 and flag 1, with state, status and retries
                        // starting at 0. The record key is the report key, so EventManager can
                        // tell reports apart.
                        Record rec = new Record();
                        rec.data = root.toString();
                        rec.key = key;
                        rec.state = 0;
                        rec.type = 3;
                        rec.time = ts;
                        rec.flag = 1;
                        rec.status = 0;
                        rec.retries = 0;
                        rec.text = "";
                        EventManager.getInstance(context).sendRecord(rec);
                    }
                } catch (Throwable th) {
                    ErrorLogger.log(th);
                }
            }
        }
    }

    /**
     * Calls the hidden SystemProperties.get(String) through reflection. It returns null if the
     * class or method is unavailable. Passing the class as the receiver is harmless because the
     * method is static.
     */
    public static String getSystemProperty(String key) {
        String res = null;

        try {
            Class spCls = Class.forName("android.os.SystemProperties");

            Method get = spCls.getMethod("get", String.class);
            Object obj = get.invoke(spCls, key);
            res = (String) obj;
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return res;
    }

    /**
     * A config entry is a JSON object that is enabled when its key "1" equals 1. A missing entry
     * and an entry that fails to parse both leave the default true. A parsed entry without "1"
     * reads 0 and is disabled.
     */
    public static boolean isConfigEnabled(ConfigStore prefsUtil, String key) {
        boolean enabled = true;
        try {
            String keyJson = prefsUtil.getString(key);
            if (!TextUtils.isEmpty(keyJson)) {
                JSONObject keyObj = new JSONObject(keyJson);
                enabled = keyObj.optInt("1") == 1;
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return enabled;
    }

    /**
     * Returns the parsed config object, or null when the entry is missing or is not valid JSON.
     */
    public static JSONObject getConfigJson(ConfigStore prefsUtil, String key) {
        JSONObject keyObj = null;
        try {
            String keyJson = prefsUtil.getString(key);
            if (!TextUtils.isEmpty(keyJson)) {
                keyObj = new JSONObject(keyJson);
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return keyObj;
    }

    /**
     * Same rule as isConfigEnabled: a missing or unparsable entry is enabled, and otherwise key
     * "1" must be 1.
     */
    public static boolean isConfigEnabledCopy(ConfigStore prefsUtil, String key) {
        boolean enabled = true;
        try {
            String keyJson = prefsUtil.getString(key);
            if (!TextUtils.isEmpty(keyJson)) {
                JSONObject keyObj = new JSONObject(keyJson);
                enabled = keyObj.optInt("1") == 1;
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return enabled;
    }

    /**
     * Delegates to isConfigEnabledCopy; reportPackage uses it for the "plc34" switch.
     */
    public static boolean isConfigEnabledAlt(ConfigStore prefsUtil, String key) {
        return isConfigEnabledCopy(prefsUtil, key);
    }

    // Default gateway from /proc/net/route; "" when there is no default route.
    public static String getChannelRouteText() {
        // A missing file or an empty first line throws into the catch, which returns KWE_PE. With
        // no default route the result stays "".
        String gateway = "";
        FileReader fr = null;
        BufferedReader br = null;
        try {
            File file = new File("/proc/net/route");
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            String readLine = br.readLine();
            // The header row is tab-separated, and columns are located by name so the parser does
            // not depend on a fixed column order.
            String[] header = readLine.trim().toLowerCase().split("\t");
            String headerStr = "";
            int destIndex = -1;
            int maskIndex = -1;
            int gatewayIndex = -1;
            for (int i = 0; i < header.length; i++) {
                if ("destination".equals(header[i].trim())) {
                    destIndex = i;
                }
                if ("mask".equals(header[i].trim())) {
                    maskIndex = i;
                }
                if ("gateway".equals(header[i].trim())) {
                    gatewayIndex = i;
                }
                headerStr += " " + header[i] + " ";
            }
            while (true) {
                String readLine4 = br.readLine();
                if (readLine4 == null) {
                    break;
                }
                String[] routeArr = readLine4.split("\t");
                String str2 = "";
                for (String item : routeArr) {
                    str2 += " " + item + " ";
                }
                // The default route has destination and mask both 00000000. Both indexes must be
                // greater than 0, so a column found at position 0 would not count.
                if (destIndex > 0 && maskIndex > 0
                        && "00000000".equals(routeArr[destIndex].trim())
                        && "00000000".equals(routeArr[maskIndex].trim())) {
                    // The gateway is hex in little-endian byte order, so the low byte is the first
                    // octet. For example, 0101A8C0 gives 192.168.1.1.
                    long bgw = Long.valueOf(routeArr[gatewayIndex], 16);
                    gateway = new StringBuffer().append(String.valueOf((int) (bgw & 0xffL))).append('.')
                            .append(String.valueOf((int) (bgw >> 8 & 0xffL))).append('.')
                            .append(String.valueOf((int) (bgw >> 16 & 0xffL))).append('.')
                            .append(String.valueOf((int) (bgw >> 24 & 0xffL))).toString();
                    break;
                }
            }
        } catch (Throwable th) {
            gateway = KWE_PE;
        }
        if (fr != null) {
            try {
                fr.close();
            } catch (IOException ex1) {
                ErrorLogger.log(ex1);
            }
        }
        if (br != null) {
            try {
                br.close();
            } catch (IOException ex2) {
                ErrorLogger.log(ex2);
            }
        }
        return gateway;
    }

    private static String ipFromLong(long ipAddress) {
        return new StringBuffer().append(String.valueOf((int) (ipAddress & 0xffL))).append('.')
                .append(String.valueOf((int) (ipAddress >> 8 & 0xffL))).append('.')
                .append(String.valueOf((int) (ipAddress >> 16 & 0xffL))).append('.')
                .append(String.valueOf((int) (ipAddress >> 24 & 0xffL))).toString();
    }

    /**
     * Reads the JVM http.proxyHost property and returns KWE_N when it is unset or empty.
     */
    public static String getProxyHost() {
        String host = System.getProperty(HTTP_PROXY_HOST);
        if (TextUtils.isEmpty(host)) {
            host = KWE_N;
        }
        return host;
    }

    /**
     * Replaces space runs with ';', trying the longest run first. Runs longer than six spaces
     * become several separators: seven spaces turn into ";;". Tabs are untouched, which
     * getRouteInterfaces relies on when it splits on '\t'.
     */
    private static String normalizeRouteLine(String line) {
        String result = null;
        try {
            String str3 = ";";
            result = line.replace("      ", str3).replace("     ", str3).replace("    ", str3).replace("   ", str3).replace("  ", str3).replace(" ", str3);
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return result;
    }

    /**
     * Runs cat on /proc/net/route and keeps the first tab-separated field of each line containing
     * "tun" or "ppp" anywhere. A HashSet drops duplicates, so the result order is unspecified.
     * Errors return whatever was collected so far, possibly an empty array.
     */
    public static JSONArray getRouteInterfaces() {
        JSONArray result = new JSONArray();
        DataInputStream dis = null;
        BufferedReader br = null;
        try {
            Process p = Runtime.getRuntime().exec("cat /proc/net/route");
            dis = new DataInputStream(p.getInputStream());
            String line = null;
            InputStreamReader inputStreamReader = new InputStreamReader(dis);
            br = new BufferedReader(inputStreamReader);
            HashSet<String> hashSet = new HashSet<String>();
            while ((line = br.readLine()) != null) {
                String normalizedLine = normalizeRouteLine(line);
                if ((normalizedLine.contains(TUN_PREFIX) || normalizedLine.contains(PPP_PREFIX))) {
                    String[] items = normalizedLine.split("\t");
                    hashSet.add(items[0]);
                }
            }
            for (Object o : hashSet) {
                result.put(o);
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException dis_io) {
                    ErrorLogger.log(dis_io);
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException br_io) {
                    ErrorLogger.log(br_io);
                }
            }
        }
        return result;
    }

    /**
     * From API 17 the setting is in Settings.Global; before that it is in Settings.Secure. Any
     * positive value counts as enabled.
     */
    public static boolean isAdbEnabled(Context context) {
        boolean res = false;
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                int val = Settings.Global.getInt(context.getContentResolver(), "adb_enabled", 0);
                res = (val > 0);
            } else {
                int val = Settings.Secure.getInt(context.getContentResolver(), "adb_enabled", 0);
                res = (val > 0);
            }
        } catch (Throwable th) {
            res = false;
            ErrorLogger.log(th);
        }
        return res;
    }

    /**
     * Returns BatteryManager.EXTRA_PLUGGED from the sticky battery intent. It is 0 when running on
     * battery or on error, and otherwise the charger-type bit.
     */
    public static int getPluggedState(Context context) {
        int plugged = 0;
        try {
            IntentFilter ifilter = new IntentFilter();
            ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            Intent intent = context.getApplicationContext().registerReceiver(null, ifilter);
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return plugged;
    }

    /**
     * From API 23 it asks TelephonyManager for the slot count, on API 22 it counts active
     * subscriptions, and on older versions it uses 1. A 0 result is raised to 1 so callers always
     * see at least one slot.
     */
    public static int getPhoneCount2(Context context) {
        int count = 1;
        if (Build.VERSION.SDK_INT >= 23) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            count = telephonyManager.getPhoneCount();
        } else if (Build.VERSION.SDK_INT >= 22) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            count = subscriptionManager.getActiveSubscriptionInfoCount();
        } else {
            count = 1;
        }
        if (count == 0) {
            count = 1;
        }
        return count;
    }

    /**
     * False only when neither the back nor the front camera feature is declared and Camera reports
     * no cameras; any exception also gives false. Below API 9 the camera count is not consulted.
     */
    public static boolean hasCamera(Context context) {
        boolean ok = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                    && !packageManager.hasSystemFeature("android.hardware.camera.front")
                    && Build.VERSION.SDK_INT >= 9 && Camera.getNumberOfCameras() <= 0) {
                return ok;
            }
            ok = true;
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return ok;
    }

    /**
     * Always returns two entries. Without READ_PHONE_STATE both are KWE_PN; on any error both are
     * KWE_N. Multi-slot devices read slots 0 and 1 (getImei from API 26, getDeviceId(slot) from
     * API 23). Otherwise the single device id is paired with KWE_N. Platform values may be null.
     */
    public static String[] getImeiArray(Context context) {
        String[] sims = null;
        try {
            boolean hasPermissions = NetworkUtils2.hasPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"});
            if (!hasPermissions) {
                sims = new String[]{KWE_PN, KWE_PN};
            } else {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int count = getPhoneCount2(context);
                if (count > 1) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        String simA = manager.getImei(0);
                        String simB = manager.getImei(1);
                        sims = new String[]{simA, simB};
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        String simA = manager.getDeviceId(0);
                        String simB = manager.getDeviceId(1);
                        sims = new String[]{simA, simB};
                    } else {
                        String imei = manager.getDeviceId();
                        sims = new String[]{imei, KWE_N};
                    }
                } else {
                    String imei = manager.getDeviceId();
                    sims = new String[]{imei, KWE_N};
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            sims = new String[]{KWE_N, KWE_N};
        }
        return sims;
    }

    /**
     * With several slots on API 22+, it takes the ICC ids of the first two active subscriptions in
     * list order and returns them if at least one is non-empty. Otherwise getSimSerialNumber fills
     * slot one, with null becoming KWE_N, and slot two is KWE_N.
     */
    public static String[] getIccIdArray(Context context) {
        String[] iccIds = null;
        try {
            boolean hasPermissions = NetworkUtils2.hasPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"});
            if (!hasPermissions) {
                iccIds = new String[]{KWE_PN, KWE_PN};
            } else {
                int acnt = 0;
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int count = getPhoneCount2(context);
                if (count > 1 && Build.VERSION.SDK_INT >= 22) {
                    SubscriptionManager sm = SubscriptionManager.from(context);
                    List<SubscriptionInfo> subsList = sm.getActiveSubscriptionInfoList();
                    if (subsList != null) {
                        String si0 = "";
                        String si1 = "";
                        for (SubscriptionInfo si : subsList) {
                            if (acnt == 0) {
                                si0 = si.getIccId();
                            } else if (acnt == 1) {
                                si1 = si.getIccId();
                            }
                            acnt++;
                        }
                        if (TextUtils.isEmpty(si0) == false
                                || TextUtils.isEmpty(si1) == false) {
                            return new String[]{si0, si1};
                        }
                    }
                }
                String iccid = manager.getSimSerialNumber();
                if (iccid == null) {
                    iccid = KWE_N;
                }
                iccIds = new String[]{iccid, KWE_N};
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            iccIds = new String[]{KWE_N, KWE_N};
        }
        return iccIds;
    }

    /**
     * Writes "current:max" for five streams under keys "1" to "5": voice call, system, ring, music
     * and alarm, e.g. "7:15". An exception stops at the failing stream and keeps the keys already
     * written.
     */
    public static void putVolumes(Context context, JSONObject json) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int max = 0;
            max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            json.put("1", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)) + ":" + String.valueOf(max));
            max = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            json.put("2", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)) + ":" + String.valueOf(max));
            max = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            json.put("3", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_RING)) + ":" + String.valueOf(max));
            max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            json.put("4", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) + ":" + String.valueOf(max));
            max = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            json.put("5", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)) + ":" + String.valueOf(max));
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }

    /**
     * Calls the hidden StorageManager.getVolumeList through reflection and returns the first
     * non-removable volume with a non-empty path. On a reflection failure or no match it returns
     * Environment.getExternalStorageDirectory.
     */
    public static File getExternalStorageDir(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> volumeClz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeListMethod = sm.getClass().getMethod("getVolumeList");
            Method getPathMethod = volumeClz.getMethod("getPath");
            Method isRemovableMethod = volumeClz.getMethod("isRemovable");
            Object result = getVolumeListMethod.invoke(sm);
            final int len = Array.getLength(result);
            for (int i = 0; i < len; i++) {
                Object paramMap = Array.get(result, i);
                String path = (String) getPathMethod.invoke(paramMap);
                boolean removable = ((Boolean) isRemovableMethod.invoke(paramMap)).booleanValue();
                if (!removable) {
                    if (!TextUtils.isEmpty(path)) {
                        return new File(path);
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return Environment.getExternalStorageDirectory();
    }

    // Binary flags, left to right: hooked StringBuilder, Method#getModifiers, getDeviceId, getSimSerialNumber,
    // getSubscriberId, Settings$Secure#getString, then whether getDeviceId, getSimSerialNumber,
    // getSubscriberId, Settings.Secure.getString and StringBuilder.append are native.
    public static int buildHookFlags(Context context) {
        StringBuilder checkingStr = new StringBuilder();
        try {
            boolean modifiersHooked = false;
            boolean secureGetStringHooked = false;
            boolean stringBuilderHooked = false;
            boolean subscriberIdHooked = false;
            boolean simSerialHooked = false;
            boolean deviceIdHooked = false;
            // Looks up the XposedHelpers and XposedBridge classes through the system class loader.
            // A missing class only leaves its instance null and the related flags false.
            ClassLoader cl = ClassLoader.getSystemClassLoader();
            if (cl != null) {
                Method loadClassMethod = ClassLoader.class.getDeclaredMethod("loadClass", String.class, boolean.class);
                Class helpersClass = null;
                Object helpersInstance = null;
                try {
                    helpersClass = cl.loadClass("de.robv.android.xposed.XposedHelpers");
                    helpersInstance = helpersClass.newInstance();
                } catch (Exception e1) {
                }
                Class bridgeClass = null;
                Object bridgeInstance = null;
                try {
                    bridgeClass = cl.loadClass("de.robv.android.xposed.XposedBridge");
                    bridgeInstance = bridgeClass.newInstance();
                } catch (Exception e1) {
                    bridgeInstance = null;
                }
                // If plain loadClass failed, the protected loadClass(String, boolean) is called
                // reflectively and the no-arg constructor is forced accessible to get an instance.
                if ((helpersClass == null || helpersInstance == null) && loadClassMethod != null) {
                    try {
                        loadClassMethod.setAccessible(true);
                        Class clazz = (Class) loadClassMethod.invoke(cl, "de.robv.android.xposed.XposedHelpers", false);
                        Constructor constructor = clazz.getDeclaredConstructor();
                        if (helpersInstance == null) {
                            constructor.setAccessible(true);
                            helpersInstance = constructor.newInstance();
                        }
                    } catch (Exception e2) {
                    }
                }
                if ((bridgeClass == null || bridgeInstance == null) && loadClassMethod != null) {
                    try {
                        loadClassMethod.setAccessible(true);
                        Class clazz = (Class) loadClassMethod.invoke(cl, "de.robv.android.xposed.XposedBridge", false);
                        Constructor constructor = clazz.getDeclaredConstructor();
                        if (constructor != null) {
                            constructor.setAccessible(true);
                            bridgeInstance = constructor.newInstance();
                        }
                    } catch (Throwable e3) {
                    }
                }
                try {
                    if (helpersInstance != null) {
                        // methodCache keys are strings of the form Class#method. The else-if chain
                        // sets at most one flag per key, checked in the listed order.
                        Field f = helpersInstance.getClass().getDeclaredField("methodCache");
                        f.setAccessible(true);
                        Iterator iterator = ((Map) f.get(helpersInstance)).keySet().iterator();
                        while (iterator.hasNext()) {
                            String displayName = (String) iterator.next();
                            if (displayName.contains("android.telephony.TelephonyManager#getDeviceId")) {
                                deviceIdHooked = true;
                            } else if (displayName.contains("android.telephony.TelephonyManager#getSimSerialNumber")) {
                                simSerialHooked = true;
                            } else if (displayName.contains("android.telephony.TelephonyManager#getSubscriberId")) {
                                subscriberIdHooked = true;
                            } else if (displayName.contains("android.provider.Settings$Secure#getString")) {
                                secureGetStringHooked = true;
                            } else if (displayName.contains("java.lang.StringBuilder#")) {
                                stringBuilderHooked = true;
                            } else if (displayName.contains("java.lang.reflect.Method#getModifiers")) {
                                modifiersHooked = true;
                            }
                        }
                    }
                    if (bridgeInstance != null) {
                        // These keys are Member objects, whose toString joins class and method
                        // with '.' rather than '#', hence the different patterns. This map can set
                        // only the three telephony flags.
                        Field f = bridgeInstance.getClass().getDeclaredField("sHookedMethodCallbacks");
                        f.setAccessible(true);
                        for (Object obj : ((Map) f.get(bridgeInstance)).keySet()) {
                            String displayName = obj.toString();
                            if (displayName.contains("android.telephony.TelephonyManager.getDeviceId")) {
                                deviceIdHooked = true;
                                continue;
                            }
                            if (displayName.contains("android.telephony.TelephonyManager.getSimSerialNumber")) {
                                simSerialHooked = true;
                                continue;
                            }
                            if (displayName.contains("android.telephony.TelephonyManager.getSubscriberId")) {
                                subscriberIdHooked = true;
                            }
                        }
                    }
                } catch (Exception e4) {
                    ErrorLogger.log(e4);
                }
            }
            // Bit order, most significant first: the six cache flags, then five native-modifier
            // checks, eleven characters in all. For example, only a getDeviceId hit gives
            // "00100000000", which is 256.
            checkingStr.append(stringBuilderHooked ? "1" : "0");
            checkingStr.append(modifiersHooked ? "1" : "0");
            checkingStr.append(deviceIdHooked ? "1" : "0");
            checkingStr.append(simSerialHooked ? "1" : "0");
            checkingStr.append(subscriberIdHooked ? "1" : "0");
            checkingStr.append(secureGetStringHooked ? "1" : "0");
            // A null tm makes getClass throw into the first catch, leaving c null. The next two
            // lookups then throw as well and also append "0".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = null;
            try {
                c = tm.getClass();
                Method m = c.getMethod("getDeviceId");
                // A bit is 1 when the looked-up method's modifiers include native, and 0 otherwise
                // or when the lookup throws.
                if (m != null && Modifier.isNative(m.getModifiers())) {
                    checkingStr.append("1");
                } else {
                    checkingStr.append("0");
                }
            } catch (Throwable th1) {
                checkingStr.append("0");
                ErrorLogger.log(th1);
            }
            try {
                Method m = c.getMethod("getSimSerialNumber");
                if (m != null && Modifier.isNative(m.getModifiers())) {
                    checkingStr.append("1");
                } else {
                    checkingStr.append("0");
                }
            } catch (Throwable th1) {
                checkingStr.append("0");
                ErrorLogger.log(th1);
            }
            try {
                Method m = c.getMethod("getSubscriberId");
                if (m != null && Modifier.isNative(m.getModifiers())) {
                    checkingStr.append("1");
                } else {
                    checkingStr.append("0");
                }
            } catch (Throwable th1) {
                checkingStr.append("0");
                ErrorLogger.log(th1);
            }
            try {
                Method m = Settings.Secure.class.getMethod("getString", ContentResolver.class, String.class);
                if (m != null && Modifier.isNative(m.getModifiers())) {
                    checkingStr.append("1");
                } else {
                    checkingStr.append("0");
                }
            } catch (Throwable th1) {
                checkingStr.append("0");
            }
            try {
                Method m1 = StringBuilder.class.getMethod("append", String.class);
                if (m1 != null && Modifier.isNative(m1.getModifiers())) {
                    checkingStr.append("1");
                } else {
                    checkingStr.append("0");
                }
            } catch (Throwable th1) {
                checkingStr.append("0");
                ErrorLogger.log(th1);
            }
            // Parses the 11 characters in base 2. A failure before this point falls to the outer
            // catch, and parsing "0000" gives 0.
            return new BigInteger(checkingStr.toString(), 2).intValue();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return new BigInteger("0000", 2).intValue();
    }

    /**
     * True as soon as any of the checks in checkHookSignals reports a hit.
     */
    public static boolean isHooked(Context context) {
        return checkHookSignals(context);
    }

    /**
     * The id stored in DeviceStore wins outright. Otherwise a channel map is parsed from the
     * preferences entry, or from external data when that entry is empty and storage permission is
     * held. The lookup uses fm first, then, if fallbackToDefault is set and fm is not the default
     * key, the default key's entry. Returns "" when nothing is found.
     */
    public static String getChannel(Context context, String fm, boolean fallbackToDefault) {
        try {
            String channel = DeviceStore.getInstance(context).getStoredId();
            if (!TextUtils.isEmpty(channel)) {
            } else {
                String channelData = PrefsUtil.getStringValue(context, SP_KEY_KUAISHOU_CHANNEL);
                String channelPath = "";
                if (TextUtils.isEmpty(channelData)) {
                    boolean hasPermission = NetworkUtils2.hasStoragePermissions(context, new String[]{STORAGE_PERMISSION,
                            STORAGE_PERMISSION_2});
                    if (hasPermission) {
                        DeviceStore store = DeviceStore.getInstance(context);
                        channelPath = store.readExternalData();
                    }
                }
                if (!TextUtils.isEmpty(channelData) || !TextUtils.isEmpty(channelPath)) {
                    LinkedHashMap<String, String> channelMap = DeviceStore.getInstance(context).parseChannelMap(channelData);
                    // If the preferences entry parses to nothing, the external data is tried. When
                    // the preferences entry was non-empty, the external read was skipped, so this
                    // second parse receives "".
                    if (channelMap == null || channelMap.size() == 0) {
                        channelMap = DeviceStore.getInstance(context).parseChannelMap(channelPath);
                    }
                    if (channelMap == null || channelMap.size() <= 0) {
                    } else {
                        if (!TextUtils.isEmpty(fm)) {
                            if (channelMap.containsKey(fm)) {
                                channel = channelMap.get(fm);
                            }
                        }
                        if (TextUtils.isEmpty(channel) && fallbackToDefault) {
                            String km_str = "KUAISHOU";
                            if (!km_str.equals(fm)) {
                                channel = channelMap.get(km_str);
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return "";
    }

    /**
     * Walks the main thread's current stack for two class-and-method pairs whose class names are
     * Base64-decoded at runtime. It returns "1" or "2" for whichever frame matches first and "0"
     * for neither. checkHookSignals treats any value other than "0" as a hit.
     */
    private static String getMainThreadHookClass() {
        try {
            Looper mainLooper = Looper.getMainLooper();
            Thread mainThread = mainLooper.getThread();
            if (mainThread != null) {
                StackTraceElement[] stackElements = mainThread.getStackTrace();
                for (StackTraceElement elementObject : stackElements) {
                    String elementObjectClsName = elementObject.getClassName();
                    if (elementObjectClsName.equals(new String(Base64.decode("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2U=", 0)))
                            && elementObject.getMethodName().equals("main")) {
                        return "1";
                    }
                    if (elementObjectClsName.startsWith(new String(Base64.decode("Y29tLnNhdXJpay5zdWJzdHJhdGUuTVM=", 0)))
                            && elementObject.getMethodName().equals("invoked")) {
                        return "2";
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return "0";
    }

    /**
     * Reads BaseDexClassLoader's private pathList from the system class loader and returns "1" if
     * its string form contains a Base64-decoded marker, else "0". Loaders of any other type return
     * "0".
     */
    @SuppressLint("NewApi")
    @TargetApi(14)
    private static String detectXposedClassLoader() {
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            if (classLoader != null && classLoader instanceof BaseDexClassLoader) {
                BaseDexClassLoader dexClassLoader = (BaseDexClassLoader) classLoader;
                Field[] fields = BaseDexClassLoader.class.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.getName().equals("pathList")
                            && field.get(dexClassLoader).toString().contains(new String(Base64.decode("WHBvc2VkQnJpZGdl", 0)))) {
                        return "1";
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return "0";
    }

    /**
     * Scans this process's memory map. A hit is a mapped .so or .jar path containing either of two
     * decoded markers, or a mapped .apk outside this package whose entries include the marker
     * checked by hasAssetsXposedInit. Per-line errors are ignored so one bad line does not end the
     * scan.
     */
    private static boolean scanMapsForHook(String pkgName) {
        BufferedReader br = null;
        try {
            String path = "/proc/" + android.os.Process.myPid() + "/maps";
            br = new BufferedReader(new FileReader(path));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                try {
                    if (line.endsWith(".so") || line.endsWith(".jar")) {
                        // In a maps line the file path is the text after the last space.
                        int index = line.lastIndexOf(" ");
                        String fullPath = line.substring(index + 1);
                        if (!TextUtils.isEmpty(fullPath)) {
                            if (fullPath.contains(new String(Base64.decode("Y29tLnNhdXJpay5zdWJzdHJhdGU=", 0)))) {
                                return true;
                            }
                            if (fullPath.contains(new String(Base64.decode("WHBvc2VkQnJpZGdlLmphcg==", 0)))) {
                                return true;
                            }
                        }
                    }
                    if (line.endsWith(".apk")) {
                        String[] items = line.split(" ");
                        if (items != null) {
                            if (items.length > 0) {
                                String filePath = items[items.length - 1];
                                if (!TextUtils.isEmpty(filePath)) {
                                    // Paths containing this app's package name are skipped, so the
                                    // app's own APK never triggers the archive scan.
                                    if (!filePath.contains(pkgName)) {
                                        boolean hasXposed = hasAssetsXposedInit(filePath);
                                        if (hasXposed) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                }
            }
            return false;
        } catch (Throwable th2) {
            ErrorLogger.log(th2);
            return false;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e2) {
                    ErrorLogger.log(e2);
                }
            }
        }
    }

    /**
     * Runs six checks in a fixed order and stops at the first hit: installer files, package
     * metadata, class lookup, class-loader path, main-thread stack, then the memory-map and APK
     * scan. Each helper returns "1"/"0" strings except the last. Any exception ends with false.
     */
    private static boolean checkHookSignals(Context context) {
        try {
            String v1 = detectXposedInstaller();
            String s = "1";
            if (v1.equals(s)) {
                return true;
            }

            String v2 = detectXposedModule(context);
            if (v2.equals(s)) {
                return true;
            }

            String v3 = detectXposedHelpers();
            if (v3.equals(s)) {
                return true;
            }

            String v4 = detectXposedClassLoader();
            if (v4.equals(s)) {
                return true;
            }

            String v5 = getMainThreadHookClass();
            String s0 = "0";

            if (!v5.equals(s0)) {
                return true;
            }

            boolean v6 = scanMapsForHook(context.getPackageName());
            if (v6) {
                return true;
            }

        } catch (Throwable th) {
            ErrorLogger.log(th);
        }

        return false;
    }

    /**
     * Returns "1" if the system class loader resolves a Base64-decoded class name, and "0" on
     * ClassNotFoundException.
     */
    private static String detectXposedHelpers() {
        try {
            String clsStr1 = new String(Base64.decode("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRIZWxwZXJz", 0));
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            if (classLoader != null) {
                try {
                    if (classLoader.loadClass(clsStr1) != null) {
                        return "1";
                    }
                } catch (ClassNotFoundException cnf) {
                    return "0";
                }
            }
            Method m = ClassLoader.class.getDeclaredMethod("loadClass", String.class, boolean.class);
            if (m != null) {
                if (classLoader != null) {
                    m.setAccessible(true);
                    Class<?> cls = (Class<?>) m.invoke(classLoader, clsStr1, false);
                    if (cls != null) {
                        return "1";
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }

        return "0";
    }

    /**
     * Checks two APK paths built from a Base64-decoded base path plus "-1.apk" and "-2.apk".
     * Returns "1" if either exists.
     */
    private static String detectXposedInstaller() {
        try {
            String s = new String(Base64.decode("L2RhdGEvYXBwL2RlLnJvYnYuYW5kcm9pZC54cG9zZWQuaW5zdGFsbGVy", 0));

            File apk1 = new File(s + "-1.apk");

            String s1 = "1";
            if (apk1.exists()) {
                return s1;
            }
            File apk2 = new File(s + "-2.apk");
            if (apk2.exists()) {
                return s1;
            }

        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return "0";
    }

    /**
     * Looks through installed packages for application metadata containing a Base64-decoded key.
     * Packages come from ServiceHelper first, and from PackageManager when that throws or returns
     * an empty list. A null context returns "0".
     */
    private static String detectXposedModule(Context context) {
        if (context != null) {
            List<PackageInfo> packageInfos = null;
            try {
                packageInfos = ServiceHelper.getInstance(context).packageService.queryPackages(PackageManager.GET_META_DATA);
            } catch (Throwable th1) {
            }
            try {
                if (packageInfos == null || packageInfos.size() == 0) {
                    PackageManager pm = context.getPackageManager();
                    if (pm != null) {
                        packageInfos = pm.getInstalledPackages(65);
                    }
                }
                if (packageInfos != null) {
                    for (PackageInfo packageInfo : packageInfos) {
                        ApplicationInfo appInfo = packageInfo.applicationInfo;

                        if (appInfo != null) {
                            if (appInfo.metaData != null) {
                                String s0 = new String(Base64.decode("eHBvc2VkbW9kdWxl", 0));
                                if (appInfo.metaData.containsKey(s0)) {
                                    return "1";
                                }
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                ErrorLogger.log(th);
            }
        }
        return "0";
    }

    /**
     * Opens /proc/cpuinfo for writing and writes zero bytes. Returns "1" if that succeeds and "0"
     * if opening or writing throws.
     */
    private static String canWriteProcFile() {
        try {
            File file = new File("/proc/cpuinfo");
            FileOutputStream os = new FileOutputStream(file);
            os.write("".getBytes());
            os.flush();
            os.close();
            return "1";
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return "0";
        }
    }

    /**
     * Collects distinct .apk paths mapped into this process, in first-seen order, excluding any
     * path that contains this app's package name. Errors return what was gathered so far.
     */
    private static List<String> readMapsApks(Context context) {
        List<String> list = new ArrayList<>();
        BufferedReader br = null;
        FileReader fr = null;
        try {
            String path = "/proc/" + android.os.Process.myPid() + "/maps";
            File mapsFile = new File(path);
            if (mapsFile.exists()) {
                fr = new FileReader(mapsFile);
                br = new BufferedReader(fr);
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    if (line.endsWith(".apk")) {
                        String[] items = line.split(" ");
                        if (items != null) {
                            if (items.length > 0) {
                                String filePath = items[items.length - 1];
                                if (!TextUtils.isEmpty(filePath)) {
                                    if (!filePath.contains(context.getPackageName())) {
                                        boolean contains = list.contains(filePath);
                                        if (!contains) {
                                            list.add(filePath);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException ex1) {
                    ErrorLogger.log(ex1);
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex2) {
                    ErrorLogger.log(ex2);
                }
            }
        }
        return list;
    }

    /**
     * Streams the APK as a zip and returns true at the first file entry whose name contains
     * "assets" and ends with a Base64-decoded marker. A missing file or read error gives false.
     */
    private static boolean hasAssetsXposedInit(String apkPath) {
        boolean hasInit = false;
        ZipInputStream zipInputStream = null;
        try {
            File apkFile = new File(apkPath);
            if (!apkFile.exists()) {
                return false;
            }
            zipInputStream = new ZipInputStream(new FileInputStream(apkFile));
            while (true) {
                ZipEntry zipEntry = zipInputStream.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                if (!zipEntry.isDirectory()) {
                    String name = zipEntry.getName();
                    if (!TextUtils.isEmpty(name) && name.contains("assets")
                            && name.endsWith(new String(Base64.decode("eHBvc2VkX2luaXQ=", 0)))) {
                        hasInit = true;
                        break;
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException ex1) {
                    ErrorLogger.log(ex1);
                }
            }
        }
        return hasInit;
    }

    /**
     * Reads the package name from an APK file on disk without installing it. Returns null when it
     * cannot be parsed.
     */
    private static String getArchivePackageName(Context context, String apkPath) {
        String archivePkgName = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(apkPath, 256);
            if (pi != null) {
                archivePkgName = pi.packageName;
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return archivePkgName;
    }

    /**
     * Loads allowedPackages once, then returns which of them own APKs mapped into this process.
     * Returns null when no foreign APK is mapped, and an empty list when mapped APKs match
     * nothing.
     */
    public static List<String> getWhitelistedPackages(Context context) {
        try {
            if (allowedPackages == null || allowedPackages.size() == 0) {
                String enc = "WX6l41pl5YxNnrweDpxID4ouJMeu586BSNVdRVpBlCE4u6gXUajm6xgidlVIRoICfVADSYlItMUIIpc1wrV6SZqf9yHnGYAjPeVbLLamZ8B3xtRpo5gUgwRsedrsqSSoOfvN4QFlAJlMF+rR0VMjHrZ5INAAEs3xHJymbTN3rTWhnX0beOlYULquW4qKQyJylg1QpAxFMhbKycMWd5bDZ9sCOi8Vl7mTptqPZyPl13XS+LvUiEqpvaTtBSxFR4q9JaeiNns8DphyTr3FrLQV6DaM7UzphIOgzHRjGHn2L/srPgXnF/dayomuxTwe2JfDeHZVQJCFpB7boB8Zpm/d8OxD4RaCtvN/Rv4Z3d75/ICWGe5O9EszGkSDPwJkM+8999ONK6h3Cg79diWiWhLFfX1p/8CfeNjLH4CCvq9WZFDyOVEIf6VTzs30Y4GdyDTsrlqcAqigSxNnf2IUka7KKdswRcmUZz+/OFfQzbbVE4un9za/YdXEALhBg4FSvB6Bn0ERtIcGFrzePJ+/c54Aaot2YE6ejFkRZqQqCXxg8uQtzdpI0jz8uWDDmXqhhrQfcq82Y7WvlbYcgYsff4Qw3uVCwcZ7TEnVNMp6mwK6o7i4mfQacq20l+fwG6vioo34r/z8x9m/HQN+jqjtQiiOBDWVb3abzzDazORfOAO0TQ5TNa2tWX+0pL6J7Yq7M/inUZLKjp1VkV3ZIy786J6NHGki+vHTuNgHnu/P4e7CAG8O4Sq5MDL1onU4YbnJMQNzzkaiST/3Ay88MKMYayUCUpcumj51J9HeNVIDexqdmurBYjECgZOIQg4QOsDuxS86AjsPPRSNbSBeN1AkW7necdIhW/NMbmug59gK8YcQFcQ=";
                String dec = decryptConfig(context, enc);
                // The decrypted text must be a JSON array of strings, and duplicates are skipped.
                // AUTHOR_PACKAGE_A is appended even if decryption failed, so the list is non-empty
                // afterwards and later calls skip the load.
                if (!TextUtils.isEmpty(dec)) {
                    JSONArray jsonArray = new JSONArray(dec);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (!allowedPackages.contains(jsonArray.get(i))) {
                                allowedPackages.add(jsonArray.getString(i));
                            }
                        }
                    }
                }
                allowedPackages.add(AUTHOR_PACKAGE_A);
            }
        } catch (Throwable th) {
            try {
                ErrorLogger.log(th);
            } catch (Throwable th2) {
                ErrorLogger.log(th2);
                return null;
            }
        }
        try {
            List<String> allowed = new ArrayList<>();
            List<String> maps = readMapsApks(context);
            if (maps.size() == 0) {
                return null;
            }
            for (String apk : maps) {
                // Each mapped APK is parsed for its package name, because a map path need not
                // contain it.
                String pkgName = getArchivePackageName(context, apk);
                if (!TextUtils.isEmpty(pkgName)) {
                    if (allowedPackages.contains(pkgName)) {
                        if (!allowed.contains(pkgName)) {
                            allowed.add(pkgName);
                        }
                    }
                }
            }
            return allowed;
        } catch (Throwable th3) {
            ErrorLogger.log(th3);
        }
        return null;
    }

    /**
     * Same one-time load as the first half of getWhitelistedPackages, without the memory-map
     * matching.
     */
    private static void loadAllowedPackages(Context context) {
        try {
            if (allowedPackages == null || allowedPackages.size() == 0) {
                String enc = "WX6l41pl5YxNnrweDpxID4ouJMeu586BSNVdRVpBlCE4u6gXUajm6xgidlVIRoICfVADSYlItMUIIpc1wrV6SZqf9yHnGYAjPeVbLLamZ8B3xtRpo5gUgwRsedrsqSSoOfvN4QFlAJlMF+rR0VMjHrZ5INAAEs3xHJymbTN3rTWhnX0beOlYULquW4qKQyJylg1QpAxFMhbKycMWd5bDZ9sCOi8Vl7mTptqPZyPl13XS+LvUiEqpvaTtBSxFR4q9JaeiNns8DphyTr3FrLQV6DaM7UzphIOgzHRjGHn2L/srPgXnF/dayomuxTwe2JfDeHZVQJCFpB7boB8Zpm/d8OxD4RaCtvN/Rv4Z3d75/ICWGe5O9EszGkSDPwJkM+8999ONK6h3Cg79diWiWhLFfX1p/8CfeNjLH4CCvq9WZFDyOVEIf6VTzs30Y4GdyDTsrlqcAqigSxNnf2IUka7KKdswRcmUZz+/OFfQzbbVE4un9za/YdXEALhBg4FSvB6Bn0ERtIcGFrzePJ+/c54Aaot2YE6ejFkRZqQqCXxg8uQtzdpI0jz8uWDDmXqhhrQfcq82Y7WvlbYcgYsff4Qw3uVCwcZ7TEnVNMp6mwK6o7i4mfQacq20l+fwG6vioo34r/z8x9m/HQN+jqjtQiiOBDWVb3abzzDazORfOAO0TQ5TNa2tWX+0pL6J7Yq7M/inUZLKjp1VkV3ZIy786J6NHGki+vHTuNgHnu/P4e7CAG8O4Sq5MDL1onU4YbnJMQNzzkaiST/3Ay88MKMYayUCUpcumj51J9HeNVIDexqdmurBYjECgZOIQg4QOsDuxS86AjsPPRSNbSBeN1AkW7necdIhW/NMbmug59gK8YcQFcQ=";
                String dec = decryptConfig(context, enc);
                if (!TextUtils.isEmpty(dec)) {
                    JSONArray jsonArray = new JSONArray(dec);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (!allowedPackages.contains(jsonArray.get(i))) {
                                allowedPackages.add(jsonArray.getString(i));
                            }
                        }
                    }
                }
                allowedPackages.add(AUTHOR_PACKAGE_A);
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }

    // Result: "<flags>;<details>" or "" when nothing was found.
    public static String scanDangerousPackages(Context context) {
        // Result layout: the OR of score bits, then ';', then entries each ending in ';'. For
        // example, score 5 with two entries gives "5;pkgA;pkgB-act-Name;".
        List<PackageInfo> apps = null;
        List<String> conflicts = new ArrayList<String>();
        int score = 0;
        String result = "";
        try {
            try {
                // The package list comes from ServiceHelper, else PackageManager. Each package is
                // then re-queried with flags 65 (GET_ACTIVITIES | GET_SIGNATURES) so that
                // signatures and activities are filled in.
                apps = ServiceHelper.getInstance(context).packageService.queryPackages(256);
            } catch (Throwable th) {
            }
            PackageManager pm = context.getPackageManager();
            if ((apps == null || apps.size() == 0) && pm != null) {
                apps = pm.getInstalledPackages(256);
            }
            if (apps != null && apps.size() > 0) {
                for (PackageInfo app : apps) {
                    if (app == null) {
                        continue;
                    }
                    PackageInfo item = null;
                    String signDigest = "";
                    try {
                        item = pm.getPackageInfo(app.packageName, 65);
                        if (item == null) {
                            continue;
                        }
                    } catch (Throwable th) {
                        continue;
                    }
                    try {
                        if (item.signatures != null) {
                            // SHA-1 over all signature blobs of the package, printed as 40
                            // upper-case hex digits. A match with the fixed digest sets bit 4 and
                            // records the package name.
                            MessageDigest alg = MessageDigest.getInstance("SHA");
                            if (alg == null) {
                                continue;
                            }
                            for (Signature signature : item.signatures) {
                                alg.update(signature.toByteArray());
                            }
                            byte[] digest = alg.digest();
                            if (digest != null) {
                                String digestStr = String.format("%040X", new BigInteger(1, digest));
                                if (digestStr.equals("74D19E16E48CF87662DD4677733542351B8EB22C")) {
                                    score |= 4;
                                    result = result + item.packageName + ";";
                                } else if (conflicts.contains(item.packageName)) {
                                    result = result + item.packageName + "-" + digestStr + ";";
                                } else {
                                    signDigest = digestStr;
                                }
                            }
                            alg.reset();
                        }
                    } catch (Throwable th) {
                        ErrorLogger.log(th);
                    }
                    ApplicationInfo itemInfo = item.applicationInfo;
                    if (itemInfo != null) {
                        int FLAG_SYSTEM = ApplicationInfo.FLAG_SYSTEM;
                        int FLAG_UPDATED_SYSTEM_APP = 128;
                        // System and updated-system apps are skipped before the activity checks,
                        // though a signature match above still counts for them.
                        if ((itemInfo.flags & FLAG_SYSTEM) == 1) {
                            continue;
                        }
                        if ((itemInfo.flags & FLAG_UPDATED_SYSTEM_APP) == FLAG_UPDATED_SYSTEM_APP) {
                            continue;
                        }
                    }
                    if (item.activities == null) {
                        continue;
                    }
                    try {
                        for (ActivityInfo activityInfo : item.activities) {
                            // Only the first matching activity per package is recorded, because
                            // both branches break out of the loop.
                            if (activityInfo.name.startsWith(CYJH_ELFIN_PREFIX)) {
                                String appName = String.valueOf(itemInfo.loadLabel(pm));
                                if (appName == null) {
                                    appName = "";
                                }
                                score |= 1;
                                conflicts.add(activityInfo.packageName);
                                result = result + activityInfo.packageName + "-" + activityInfo.name + "-" + appName + ";";
                                if (!TextUtils.isEmpty(signDigest)) {
                                    result = result + activityInfo.packageName + "-" + signDigest + ";";
                                }
                                break;
                            } else if (activityInfo.name.contains("apkhooker")) {
                                score |= 2;
                                result = result + activityInfo.packageName + "-" + activityInfo.name + ";";
                                break;
                            }
                        }
                        // OR-ing 3 sets bits 1 and 2, so a score of 3 alone can come from this
                        // package or from both activity kinds.
                        if (item.packageName.equals(AUTHOR_PACKAGE_B)) {
                            score |= 3;
                            result = result + item.packageName + ";";
                        }
                    } catch (Throwable th) {
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return "";
        }
        if (score == 0) {
            return "";
        }
        return score + ";" + result;
    }

    /**
     * Returns "" when the list is null or contains neither name. Otherwise it returns each name
     * found, followed by ';'.
     */
    public static String checkDangerousList(ArrayList<String> list) {
        String result = null;
        try {
            String res = "";
            if (list != null) {
                if (list.contains(AUTHOR_PACKAGE_C)) {
                    res += AUTHOR_PACKAGE_C + ";";
                }
                if (list.contains(AUTHOR_PACKAGE_D)) {
                    res += AUTHOR_PACKAGE_D + ";";
                }
            }
            result = res;
        } catch (Throwable th) {
            ErrorLogger.log(th);
            result = "";
        }
        return result;
    }

    /**
     * Returns the entries of a decrypted package array that also appear in list, in array order.
     * Returns null if decryption, parsing or input fails.
     */
    public static List<String> filterPackagesA(Context context, List<String> list) {
        List<String> result = null;
        try {
            String enc = "eyQ2z9zgA6YCf56a/ydvz8bKWTy/YNKRM3W+t3MbrqyFHJT58FqC7x1zoYOkbL1OhHyjBhvb1AAHuK7iW5vZC3fa+5F/l/1K+FlEE9Laxme+8sbyFbHn0U/W77EK/v3t6+/HMZn2qgT/OOe5qgbT+ho762WobMx31f8gJM75DQgsXBZzXvYv6LF98r8gesl5pQarmtm9NaHqTav1cNvC5S98SqwPIzRgRzYjdNsBA/KEHJdwYl7CpuNxTJ45y7Ch1pbcHW6X2v7o8W67JH1+U9ffNnCpdm7JfM+Q9uIToE5cgYv08s5obDK+DMeUfJaXHNqej11JMhlWIxV8SCWvHMAkmnYDnolsYNaShap95UORHCDpw9Ea74pNm3u6QqK/Csbzmqf3P//Dfy3yiFRT6WVHnJfOZjarDrIP0tinJAJZG5V6KphoNWCxc8WpQLvnEfgO2LwWGdNtIAdFzMMquPmuUsGhb8ewfXk6d3xhpcTNSae0r9gy/Bwl4rRl2BQ7DrZJwAGNTqap3Jv3iDV9/EpZbCybOZRa7ANs+rSM0hAquq+f8WBBPABx7MquAc5dUvTmXI9gMsBr7vSU/SeMEHK86NQVbp20V6JSwfZJ6P9SO6876khDWdDWi5wjwhLvXo7HLP2zIqo5mzFFErL7hhC+zdsn+3O+Jqb7ZEGz6m/52HfbJBnV1Er6C9pnzhGTvK9dPlrBdjt3ocL9DPDZoRIHPjiK8dC7LxuxDxJPm0/DSWG//bD18L/Y8fKXszd8CCWZsvRonrS93AcF5EStz4NvR6P6UrZvaeg2qrIFfznLnbPcH/WsCi80KbGxipijnTeRi6N1pZM/ENzgUqlSVerXZDr5OUyXQ64+cfZdDCoGItdqntAEMze7C37L0J+absjyKiXdcHzyr6M6p1S4DamjfpgNyPlDuNbmZ7wcCfyf18JszBwqKMUUsmiIeeTQluo763Mw3chsWtc18xMfDzhMh8Jge3d0P68W5aaAY2W2BxJfduaPmuupafIeb/bKyHd3NfYhlAkJ5SXSB9J8hH4PbGZ9bMED86FIrl+zYLUnKF3RNRf6jiweSJndGPk/f/EgmwsptuwIkAhH4woHp9YYfgGo7iMwJgdkCYmgOK+G27CdJ19ycc8x9dIX3fPSdSfIRr/hy9XrtUOsmjADiA==";
            String dec = decryptConfig(context, enc);
            result = filterJsonList(dec, list);
            if (result == null || result.size() <= 0) {
                return result;
            }
            for (String pak : result) {
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return null;
        }
        return result;
    }

    /**
     * Returns null when jsonstr is empty or list is null. Otherwise it builds a new list of array
     * entries found in list, so duplicates in the array repeat in the result. A parse failure
     * returns null.
     */
    private static List<String> filterJsonList(String jsonstr, List<String> list) {
        List<String> result = null;
        try {
            boolean shouldProcess = false;
            if (!TextUtils.isEmpty(jsonstr)) {
                if (list != null) {
                    shouldProcess = true;
                }
            }
            if ((shouldProcess)) {
                JSONArray jsonArray = new JSONArray(jsonstr);
                result = new ArrayList<String>();
                int i = 0;
                while (i < jsonArray.length()) {
                    String pak = jsonArray.getString(i);
                    if (list.contains(pak)) {
                        result.add(pak);
                    }
                    i++;
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return null;
        }
        return result;
    }

    /**
     * Names of installed packages with neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP set.
     * Returns null on any error, such as a package without applicationInfo.
     */
    public static ArrayList<String> listNonSystemPackages(Context context) {
        ArrayList<String> names = null;
        try {
            names = new ArrayList<String>();
            List<PackageInfo> packageInfos = null;
            try {
                packageInfos = ServiceHelper.getInstance(context).packageService.queryPackages(512);
            } catch (Throwable th) {
            }
            final boolean shouldProcess = packageInfos == null || packageInfos.size() == 0;
            if (shouldProcess) {
                PackageManager pm = context.getPackageManager();
                packageInfos = pm.getInstalledPackages(512);
            }
            for (PackageInfo app : packageInfos) {
                ApplicationInfo appInfo = app.applicationInfo;
                final boolean isSystemApp = ((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP))
                        != 0);
                if (!isSystemApp) {
                    names.add(app.packageName);
                }
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
        return names;
    }

    /**
     * Same filter as filterPackagesA with a different encrypted package array.
     */
    public static List<String> filterPackagesB(Context context, List<String> list) {
        List<String> result = null;
        try {
            String enc = "vhAX8ynllxAWxrbHqMAb+3AXQw00ah7MR3hgmHPYTQWDX753ZAOvv4amGSqQCiwhAJ1YXQfQqZO7s6eZ0Tv7Lvuu8iLkv7uiEtfmyVEiTxeuwM4P++zyqfyPo31o4jV4NG0jaTzbRegtP/Y46YXxCA+KIE8DeoZOzruTpqQ/ljJPqj0BXO0Y19L5j/Ddhq2pS719X89p/3GVpgtRaJBuXZFUirrU/q9WaL4io1kJUxf/iNBXGRuUSyGkP4+usXWoC9pnsnkqmQQw+91aM9HVmwYVssrL6kwss7w+SX+UmlZK7TYBjgy9q7LVvkgnElBcwU4g6QhAUteRobGcgAXEyqa1RKBFP9jb9UeaSMDNbzH7M++WzhLQ5GSZ2/AMRLu2t8L9Hmjx7nYrUyy7n+zFDXIqGDrj4d9lylEiGmt7qDoJkBJNU0ldxoCcI71RL+eX0kK3OQGXF6IAOlk2bCwrXpyAGYqLh8+B8Kt8mGhPshW7lnOm0xEcX5HJylGE6MJ3e6XTghJoQpiVkcqe9xNZQ7XsmTCv0/REVYiVW2SxObyjDJu47DUAT65wcM04yp6YNZIbjWhYs+mwzXrIlvK4a9GkMcBeyBnI94Aj5yCEITa42f/xXKNNhKVdvfqOiHLVSlzVZlQtDoIjBuOl4zXNyfWLlxE5hx6sd5LUZBx7R45QRs+xzIs3UTcWzfL+h8d7";
            String dec = decryptConfig(context, enc);
            result = filterJsonList(dec, list);
            if (result == null || result.size() <= 0) {
                return result;
            }
            for (String pak : result) {
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return null;
        }
        return result;
    }

    /**
     * Base64 flag 2 is NO_WRAP. The key is the decoded seed, and the decrypted bytes are read in
     * the platform charset. A null decryption result makes new String throw, and "" is returned.
     */
    private static String decryptConfig(Context context, String enc) {
        String dec = "";
        try {
            byte[] result = decryptWithRemote(context, Base64.decode(enc, 2), Base64.decode(SEED_BLOB_B64, 2));
            dec = new String(result);
        } catch (Throwable th) {
            ErrorLogger.log(th);
            dec = "";
        }
        return dec;
    }

    /**
     * Sends data under log key "100000" when config entry "plc34" is enabled or absent.
     */
    public static void reportPackage(Context context, String data) {
        ConfigStore fss = new ConfigStore(context);
        boolean process = isConfigEnabledAlt(fss, "plc34");
        if (process) {
            String key = "100000";
            reportLog(context, key, data);
        }
    }

    /**
     * Same filter as filterPackagesA with a third encrypted package array.
     */
    public static List<String> filterPackagesC(Context context, List<String> list) {
        List<String> result = null;
        try {
            String enc = "MpCX1OuVYmYc0jCEPsoByvpdOJuQBaILxdh/EVNLzWnOA9W4xw6EANV3gZutRxswJ23w9ie1uwz5J8S3dikFXcqRiqyCWWNlCaCASfDMuMx9F2cayJapTDN5X8pRy9L7OXvq6vLarGDXbgssXcsubFYOKX4HkrB1DRymKRBqYt6qJwNn2Ks9sKqHeBCh2X+iCUUtc+/1ZChPnjW86zN7LCZtrWTV7pPsttnmrikGuOu9zlsOxnXO+gxrOMV6RI18V4HNfvCAyzwarX24tZHW+fMibDgeVeo4zTfekIn4bD9hZwHz4dBCmryP7PEWyuUgtT1rjnIJO9vphY/B82ZWvvkmHd7erG9qTE4jvAOkrTBLm845wd7vImbM/oHHaj+F/Y/ZPjuBNS6FUMC0oelNVbGC2xqJkIQeX4vIkNCOOd2mK9UlloQ0SR7a3aCsEj2WKoiDXxbesVTtpf9teejeACBMOuaM1wqUKIpdNIyAe8TeIfDzbmvy/5pmt3EAmv8F7fjcK1AcVu5EbAHjosbdjeFOCxaXDEe7656G3ePF6BlaqmwQzS+j1kzCQbt0iWKllFetXwYofQCjZBMMwWSgCFunIFXipH/xq0iiy129m6v5jtUGD6jZYzKcxaHl9eTJtVorSUJ+poz3EQ1pZ/Rhj2Iq6ZnWD0BMShIzfVkZpc8ZEdKYOglZB5KEz4C4oGcOtYO7wCgQS5LSbjvfose7R4H52EcOozn6PhSRDI+kq139kphE+DzQuiqpO872RzeBiWGjb+H3BhFVZjVmXxVZKTe3iee3Fvc8BZ17VGOzrZ2BxCVpKYkqOFBZ6plJ4Pv57+1Zm5mZSYfP5ywaMxHm7Ksba7+nxRZW4tfrUFDFZ0kZrAONY4N2dy5YxWXXZP16kQV3gEWZfhCfebMREigtO/6YeVM4qDPb3oYsesuaQkNrGcCTGUJUTbkeFZs02XWZcVWN8XGu9SBh7vpt5KOm3opqXiFkbAPfDx4mpiiIBt7lrr5Bv1sQyrX2HxQ1nwbbVLQrYspz/kdJT1/5Tuhrz/D7GJJu4gpCpuPGH7s4MwuZxuHVQdaF9FOILGyNTsKU";
            String dec = decryptConfig(context, enc);
            result = filterJsonList(dec, list);
            if (result == null || result.size() <= 0) {
                return result;
            }
            for (String pak : result) {
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return null;
        }
        return result;
    }

    /**
     * Returns KWE_PN without the permission, KWE_N for an empty id, and KWE_OTHER on error.
     */
    private static String getDeviceId2(Context context) {
        String imei = "";
        try {
            boolean hasPermissions = NetworkUtils2.hasPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"});
            if (!hasPermissions) {
                imei = KWE_PN;
            } else {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = manager.getDeviceId();
                if (TextUtils.isEmpty(imei)) {
                    imei = KWE_N;
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            imei = KWE_OTHER;
        }
        return imei;
    }

    /**
     * Same pattern for the subscriber id, except that an error returns "" rather than a sentinel.
     */
    public static String getSubscriberId2(Context context) {
        String imsi = "";
        try {
            boolean hasPermissions = NetworkUtils2.hasPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"});
            if (!hasPermissions) {
                imsi = KWE_PN;
            } else {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = manager.getSubscriberId();
                if (TextUtils.isEmpty(imsi)) {
                    imsi = KWE_N;
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            imsi = "";
        }
        return imsi;
    }

    /**
     * Same pattern for the SIM serial number; an error returns "".
     */
    private static String getSimSerialNumber3(Context context) {
        String iccid = "";
        try {
            boolean hasPermissions = NetworkUtils2.hasPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"});
            if (!hasPermissions) {
                iccid = KWE_PN;
            } else {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                iccid = manager.getSimSerialNumber();
                if (TextUtils.isEmpty(iccid)) {
                    iccid = KWE_N;
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            iccid = "";
        }
        return iccid;
    }

    /**
     * Returns ANDROID_ID, with null or empty mapped to "" and errors also giving "".
     */
    private static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                androidId = "";
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            androidId = "";
        }
        return androidId;
    }

    /**
     * Reads ActivityThread's private mPackages map, the packages loaded in this process. Returns
     * the first other package, skipping webview ones, whose /data/data directory exists and is
     * writable here. Returns "" if none.
     */
    public static String findOtherAppDataDir(Context context) {
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getMethod("currentActivityThread");
            Object obj = currentActivityThread.invoke(null);

            Field mPackagesFile = obj.getClass().getDeclaredField("mPackages");
            mPackagesFile.setAccessible(true);
            Map packagesObj = (Map) mPackagesFile.get(obj);
            if (packagesObj != null) {
                if (packagesObj.size() > 0) {
                    for (Object pkgObj : packagesObj.keySet()) {
                        String pkgName = pkgObj.toString();
                        if (pkgName.length() > 1) {
                            if (!pkgName.equals(context.getPackageName())) {
                                if (!pkgName.endsWith("android.webview")) {
                                    File file = new File(OTHER_APP_DIR_PREFIX + pkgObj.toString());
                                    if (file.exists()) {
                                        if (file.canWrite()) {
                                            return pkgObj.toString();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return "";
    }

    /**
     * Without ACCESS_WIFI_STATE it returns KWE_PN. Otherwise it returns the platform value as is,
     * which newer platform versions may replace with a fixed placeholder; KWE_N when there is no
     * WifiInfo.
     */
    public static String getWifiMac(Context context) {
        try {
            boolean hasPermissions = NetworkUtils2.hasPermissions(context, new String[]{"android.permission.ACCESS_WIFI_STATE"});
            if (!hasPermissions) {
                return KWE_PN;
            }
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getMacAddress();
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return KWE_N;
    }

    /**
     * Same checks as getWifiMac for the BSSID, returned raw and possibly null.
     */
    public static String getWifiBssid(Context context) {
        try {
            boolean hasPermissions = NetworkUtils2.hasPermissions(context, new String[]{"android.permission.ACCESS_WIFI_STATE"});
            if (!hasPermissions) {
                return KWE_PN;
            }
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getBSSID();
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return KWE_N;
    }

    /**
     * Unlike getWifiSsid, the surrounding quotes stay in and the Wi-Fi state permission is checked
     * instead of network state.
     */
    public static String getWifiSsidRaw(Context context) {
        try {
            boolean hasPermissions = NetworkUtils2.hasPermissions(context, new String[]{"android.permission.ACCESS_WIFI_STATE"});
            if (!hasPermissions) {
                return KWE_PN;
            }
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getSSID();
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return KWE_N;
    }

    /**
     * Scales level by scale to a whole percentage. For example, level 45 of scale 50 gives "90%",
     * and integer division truncates 33.3 to 33. An error returns "".
     */
    public static String getBatteryLevelPercent(Context context) {
        String percent = "";
        try {
            IntentFilter ifilter = new IntentFilter();
            ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            Intent intent = context.getApplicationContext().registerReceiver(null, ifilter);
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                int total = (level * 100 / scale);
                percent = String.valueOf(total) + "%";
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return percent;
    }

    // Each entry pairs the live Build value ("1") with the value from the stored template ("2").
    public static JSONObject buildDeviceInfoJson(Context context) {
        // Template JSON comes from EnvInfoProvider. When it is missing or invalid, every "2" value
        // below becomes KWE_N.
        JSONObject deviceInfo = null;
        JSONObject templateInfo = null;
        try {
            String hardcodeds = EnvInfoProvider.getInstance(context).getTtInfo();
            if (!TextUtils.isEmpty(hardcodeds)) {
                templateInfo = new JSONObject(hardcodeds.trim());
            }
        } catch (Throwable th) {
            templateInfo = null;
            ErrorLogger.log(th);
        }
        try {
            JSONObject info = new JSONObject();
            try {
                // Key "0" is CPU_ABI, falling back to CPU_ABI2 only when the first is empty.
                if (!TextUtils.isEmpty(Build.CPU_ABI)) {
                    info.put("0", String.valueOf(Build.CPU_ABI));
                } else if (Build.VERSION.SDK_INT >= 8) {
                    info.put("0", String.valueOf(Build.CPU_ABI2));
                }
            } catch (Throwable th) {
                ErrorLogger.log(th);
            }
            // Keys "1" to "7" hold release, SDK level, product, device, manufacturer, board and
            // model, each as {"1": live, "2": template}. Separate try blocks mean one failure
            // drops only its own key.
            try {
                String release_tpl = KWE_N;
                if (templateInfo != null) {
                    release_tpl = templateInfo.optString("1", KWE_N);
                }
                info.put("1", new JSONObject().put("1", String.valueOf(Build.VERSION.RELEASE)).put("2", release_tpl));
            } catch (Throwable th) {
                ErrorLogger.log(th);
            }
            try {
                String apilevelJson = KWE_N;
                if (templateInfo != null) {
                    apilevelJson = templateInfo.optString("2", KWE_N);
                }
                info.put("2", new JSONObject().put("1", String.valueOf(Build.VERSION.SDK_INT)).put("2", apilevelJson));
            } catch (Throwable th) {
                ErrorLogger.log(th);
            }
            try {
                String product_tpl = KWE_N;
                if (templateInfo != null) {
                    product_tpl = templateInfo.optString("3", KWE_N);
                }
                info.put("3", new JSONObject().put("1", String.valueOf(Build.PRODUCT)).put("2", product_tpl));
            } catch (Throwable th) {
                ErrorLogger.log(th);
            }
            try {
                String device_tpl = KWE_N;
                if (templateInfo != null) {
                    device_tpl = templateInfo.optString("4", KWE_N);
                }
                info.put("4", new JSONObject().put("1", String.valueOf(Build.DEVICE)).put("2", device_tpl));
            } catch (Throwable th) {
                ErrorLogger.log(th);
            }
            try {
                String manuf_tpl = KWE_N;
                if (templateInfo != null) {
                    manuf_tpl = templateInfo.optString("5", KWE_N);
                }
                info.put("5", new JSONObject().put("1", String.valueOf(Build.MANUFACTURER)).put("2", manuf_tpl));
            } catch (Throwable th) {
                ErrorLogger.log(th);
            }
            try {
                String bd_tpl = KWE_N;
                if (templateInfo != null) {
                    bd_tpl = templateInfo.optString("6", KWE_N);
                }
                info.put("6", new JSONObject().put("1", String.valueOf(Build.BOARD)).put("2", bd_tpl));
            } catch (Throwable th) {
                ErrorLogger.log(th);
            }
            try {
                String model_tpl = KWE_N;
                if (templateInfo != null) {
                    model_tpl = templateInfo.optString("7", KWE_N);
                }
                info.put("7", new JSONObject().put("1", String.valueOf(Build.MODEL)).put("2", model_tpl));
            } catch (Throwable th) {
                ErrorLogger.log(th);
            }
            deviceInfo = info;
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return deviceInfo;
    }

    /**
     * Same key hashing as getApkPublicKeyHash for this package. Returns a pair of package name and
     * hash, with "" as the hash when no key is found. Returns null if the lookup or anything after
     * it throws.
     */
    public static Pair<String, String> getSelfSignaturePair(Context context) {
        try {
            int flags = PackageManager.GET_SIGNATURES;
            final String pkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = pm.getPackageInfo(pkgName, flags);
            } catch (Throwable th) {
                info = null;
                ErrorLogger.log(th);
            }
            if (info != null) {
                String keystr = "";
                Signature certObj = null;
                PublicKey pubKey = readApkPublicKey(info.applicationInfo.sourceDir);
                if (pubKey == null) {
                    if (info.signatures != null) {
                        if (info.signatures.length > 0) {
                            if (info.signatures[0] != null) {
                                try {
                                    certObj = info.signatures[0];
                                    pubKey = signatureToPublicKey(certObj);
                                } catch (Throwable th) {
                                    ErrorLogger.log(th);
                                }
                            }
                        }
                    }
                }
                if (pubKey != null) {
                    byte[] key = pubKey.getEncoded();
                    if (key != null) {
                        String keyBase64 = Base64.encodeToString(key, 0);
                        keystr = keyBase64.replace("\n", "");
                        keystr = keystr.replace("\r", "");
                        keystr = md5Hex(keystr.getBytes());
                    }
                }

                return Pair.create(pkgName, keystr);
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return null;
    }

    /**
     * Parses this app's installed APK file directly and hashes its first signature's key. A
     * missing signature array just leaves the hash "". Returns (KWE_N, KWE_N) when the archive
     * cannot be read.
     */
    public static Pair<String, String> getApkSignaturePair(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            int flags = PackageManager.GET_SIGNATURES;
            final String dir = context.getApplicationInfo().sourceDir;
            PackageInfo info = null;
            try {
                info = pm.getPackageArchiveInfo(dir, flags);
            } catch (Throwable th) {
                info = null;
                ErrorLogger.log(th);
            }
            if (info != null) {
                PublicKey pubKey = null;
                try {
                    Signature certObj = info.signatures[0];
                    pubKey = signatureToPublicKey(certObj);
                } catch (Throwable th) {
                    ErrorLogger.log(th);
                }
                String keystr = "";
                if (pubKey != null) {
                    byte[] key = pubKey.getEncoded();
                    if (key != null) {
                        String str = Base64.encodeToString(key, 0);
                        str = str.replace("\n", "");
                        str = str.replace("\r", "");
                        keystr = md5Hex(str.getBytes());
                    }
                }
                final String pkg = info.packageName;

                return Pair.create(pkg, keystr);
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        final String KWE_N1 = KWE_N;
        return Pair.create(KWE_N1, KWE_N1);
    }

    /**
     * Same hashing as getApkSignaturePair, but the PackageInfo comes from
     * ApkReader.readPackageInfo. A null info or an error returns (KWE_N, KWE_N).
     */
    public static Pair<String, String> getSignaturePairFromInfo(Context context) {
        final String KWE_N1 = KWE_N;

        PackageInfo info = null;
        try {
            String sd = context.getApplicationInfo().sourceDir;
            info = ApkReader.readPackageInfo(sd);
        } catch (Throwable th) {
            info = null;
            ErrorLogger.log(th);
        }
        if (info == null) {
            return Pair.create(KWE_N1, KWE_N1);
        }
        try {
            PublicKey pubKey = null;
            try {
                Signature certObj = info.signatures[0];
                pubKey = signatureToPublicKey(certObj);
            } catch (Throwable th) {
                ErrorLogger.log(th);
            }
            String keystr = "";
            if (pubKey != null) {
                byte[] key = pubKey.getEncoded();
                if (key != null) {
                    String str = Base64.encodeToString(key, 0);
                    str = str.replace("\n", "");
                    str = str.replace("\r", "");
                    keystr = md5Hex(str.getBytes());
                }
            }
            String pkg = info.packageName;

            return Pair.create(pkg, keystr);
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }

        return Pair.create(KWE_N1, KWE_N1);
    }

    /**
     * Returns JSON with "0" the default IME id, "1" the enabled IME packages each followed by
     * "::", and "2" the packages declaring an input-method service. Returns KWE_PE on error.
     */
    public static String getInputMethods(Context context) {
        String result = KWE_N;
        try {
            JSONObject obj = new JSONObject();
            String dim = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            if (dim == null) {
                dim = KWE_N;
            }
            obj.put("0", dim);
            InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgr != null) {
                List<InputMethodInfo> ims = mgr.getEnabledInputMethodList();
                if (ims != null) {
                    StringBuilder sb = new StringBuilder();
                    for (InputMethodInfo ime : ims) {
                        String pkg = ime.getPackageName();
                        if (!TextUtils.isEmpty(pkg)) {
                            sb.append(pkg);
                            sb.append("::");
                        }
                    }
                    obj.put("1", sb.toString());
                    String sims = getInputMethodServices(context);
                    obj.put("2", sims);
                }
            }
            result = obj.toString();
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return KWE_PE;
        }
        return result;
    }

    /**
     * Lists each package with at least one service guarded by BIND_INPUT_METHOD, as its name plus
     * "::", e.g. "a.b::c.d::". A package counts once even if it has several such services.
     */
    private static String getInputMethodServices(Context context) {
        String sb = "";
        try {
            List<PackageInfo> pis = null;
            try {
                pis = ServiceHelper.getInstance(context).packageService.queryPackages(PackageManager.GET_SERVICES);
            } catch (Throwable th) {
                pis = null;
            }
            if (pis == null || pis.size() == 0) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    pis = pm.getInstalledPackages(PackageManager.GET_SERVICES);
                }
            }
            if (pis != null) {
                sb = "";
                for (PackageInfo pi : pis) {
                    ServiceInfo[] serviceInfos = pi.services;
                    if (serviceInfos != null) {
                        for (ServiceInfo si : serviceInfos) {
                            if (si.permission != null) {
                                if (si.permission.equals("android.permission.BIND_INPUT_METHOD")) {
                                    sb += pi.packageName;
                                    sb += "::";
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            TextUtils.isEmpty(sb);
        } catch (Throwable th) {
            sb = "";
            ErrorLogger.log(th);
        }
        return sb;
    }

    /**
     * Uses KeyguardManager.isKeyguardSecure from API 16, and the reflective LockPatternUtils path
     * below that.
     */
    public static boolean isDeviceSecure(Context context) {
        boolean locked = false;
        if (Build.VERSION.SDK_INT >= 16) {
            locked = isKeyguardSecure2(context);
        } else {
            locked = isPasswordSetLegacy(context);
        }
        return locked;
    }

    /**
     * Any non-zero active password quality counts as set. A reflection failure gives false.
     */
    private static boolean isPasswordSetLegacy(Context context) {
        boolean bPasswordSet = false;
        try {
            Class<?> lockPatternClass = Class.forName(LOCK_PATTERN_UTILS_CLASS);
            Constructor<?> constructorLPU = lockPatternClass.getConstructor(Context.class);
            Object lockPatternUtils = constructorLPU.newInstance(context);
            try {
                Method methodGetPQ = lockPatternClass.getMethod("getActivePasswordQuality");
                Integer passwordQuality = (Integer) methodGetPQ.invoke(lockPatternUtils);
                if (passwordQuality.intValue() != 0) {
                    bPasswordSet = true;
                }
            } catch (Throwable th) {
                bPasswordSet = false;
                ErrorLogger.log(th);
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return bPasswordSet;
    }

    /**
     * Year followed by two-digit month and day fields from Calendar. Calendar.MONTH counts from 0,
     * so January contributes "00". startCollect only compares these keys for equality.
     */
    public static String getDateKey() {
        String data = "";
        try {
            Calendar calendar = Calendar.getInstance();
            data = "" + calendar.get(Calendar.YEAR)
                    + String.format(Locale.ENGLISH, "%02d", calendar.get(Calendar.MONTH))
                    + String.format(Locale.ENGLISH, "%02d", calendar.get(Calendar.DAY_OF_MONTH));
        } catch (Throwable th) {
            ErrorLogger.log(th);
            data = "";
        }
        return data;
    }

    /**
     * True when the keyguard is secured by a PIN, pattern, password or locked SIM; false on error.
     */
    @TargetApi(16)
    private static boolean isKeyguardSecure2(Context context) {
        boolean locked = false;
        try {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            locked = km.isKeyguardSecure();
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return locked;
    }

    /**
     * Streams the file in 8 KB blocks through the named MessageDigest and returns lower-case hex,
     * e.g. 32 characters for "MD5" and 64 for "SHA-256". Returns "" for a null or missing file, an
     * unknown algorithm or a read error.
     */
    public static String fileDigest(File file, String alg) {
        String dig = "";
        if (file == null) {
            return dig;
        }
        if (file.exists() == false) {
            return dig;
        }
        FileInputStream fis = null;
        try {
            MessageDigest md = MessageDigest.getInstance(alg);
            fis = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            byte[] bin = md.digest();
            dig = bytesToHexLower(bin);
        } catch (Throwable th) {
            ErrorLogger.log(th);
            dig = "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable th) {
                    ErrorLogger.log(th);
                }
            }
        }
        return dig;
    }

    /**
     * The unsigned shift followed by the mask takes the high nibble even for negative bytes. For
     * example, (byte)0xA5 maps to 'a' and '5'.
     */
    private static String bytesToHexLower(byte[] bin) {
        char[] hex = "0123456789abcdef".toCharArray();
        char[] chars = new char[bin.length * 2];
        for (int i = 0; i < bin.length; ++i) {
            chars[i * 2] = hex[bin[i] >>> 4 & 0xF];
            chars[i * 2 + 1] = hex[bin[i] & 0xF];
        }
        return new String(chars);
    }

    /**
     * Unlike decryptConfig, the key is the Base64 text's own 24 bytes, not its decoded form, and
     * input is standard Base64. Empty input, or any failure including a null decryption result,
     * returns "".
     */
    private static String decryptString(Context context, String input) {
        String dec = "";
        try {
            if (TextUtils.isEmpty(input)) {
            } else {
                byte[] key = SEED_BLOB_B64.getBytes();
                byte[] result = decryptWithRemote(context, Base64.decode(input, 0), key);
                dec = new String(result);
            }
        } catch (Throwable th) {
        }
        return dec;
    }

    /**
     * Counterpart of decryptString with the same key. Output uses Base64 flag 0, so it carries a
     * line break every 76 characters, which Base64.decode accepts on the way back.
     */
    private static String encryptString(Context context, String input) {
        String enc = "";
        try {
            if (TextUtils.isEmpty(input)) {
            } else {
                byte[] key = SEED_BLOB_B64.getBytes();
                byte[] result = encryptWithRemote(context, input.getBytes(), key);
                enc = Base64.encodeToString(result, 0);
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            enc = "";
        }
        return enc;
    }

}
