package com.kuaishou.dfp.env.apps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.kuaishou.dfp.common.log.ErrorLogger;
import com.kuaishou.dfp.core.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * 应用信息瞬时状态容器 —— 封装单个应用的元信息供序列化上报
 * <p>
 * 职责:
 * <ul>
 *   <li>📦 从 {@link PackageInfo} 提取应用基本属性 (包名、版本、安装源等)</li>
 *   <li>🔐 解析应用签名证书信息 (有效期、主体 DN、公钥哈希)</li>
 *   <li>📡 检测应用是否申请短信权限 (READ_SMS)</li>
 *   <li>📝 计算 APK 的 MD5 / SHA-1 摘要</li>
 * </ul>
 * </p>
 *
 * @see PackageInfo 系统返回的应用包信息
 */
public final class AppInfo
{
    /** 应用安装包 (APK 文件) */
    public File apkFile;

    /** 应用元信息 (原始 PackageInfo) */
    PackageInfo packageInfo;

    /** 应用包名 (例如: com.example.app) */
    public String packageName;

    /** 签名证书有效起始时间 */
    public String notBefore;

    /** 签名证书有效截止时间 */
    public String notAfter;

    /** 签名证书的主体 DN */
    public String subjectDn;

    /** 公钥 Base64 编码后的哈希 */
    public String publicKeyHash;

    public String certSerial;

    public String publisher;

    /** 版本信息字符串 (例如: 1.0.0) */
    public String versionName;

    /** 首次安装时间戳 (毫秒) */
    public long firstInstallTime;

    public String extraInfo;

    public boolean hasSmsPermission;

    /** APK 文件路径 */
    public String sourceDir;

    /** ApplicationInfo.flags */
    private int appFlags = 0;

    /** 系统应用标记: 0=普通应用, 1=系统应用 */
    public int isSystemApp;

    /** 应用版本号 */
    public int versionCode;

    /** 应用安装来源: 例如 "com.android.vending" 表示 Google Play */
    public String installer = "KWE_N";

    public int reserved = 0;

    /** 是否读取 versionName 字段 */
    public boolean includeVersionName = true;

    public int[] flagCounts = new int[7];

    public int reservedCount = 0;

    /** 应用上下文环境 */
    private Context context;

    /** Android PackageManager 服务 */
    private PackageManager pm;

    /**
     * 构造函数 - 从 PackageInfo 解析应用信息
     *
     * @param info    应用元数据
     * @param context 应用上下文
     * @param pm      PackageManager 服务
     */
    public AppInfo(PackageInfo info, Context context, PackageManager pm) {
        // packageName and pm must be set before updatePackageInfo, which passes both to
        // getInstallerPackageName; includeVersionName must also be true by then for versionName to
        // be read.
        packageName = info.packageName;
        this.context = context;
        includeVersionName = true;
        this.pm = pm;
        updatePackageInfo(info);
    }

    /**
     * 无参数构造函数 (用于特殊场景创建空实例)
     */
    public AppInfo() {
    }

    /**
     * 更新包信息并提取关键属性
     * <p>
     * 提取:
     * <ul>
     *   <li>APK 路径 (超过 100MB 时不再继续提取)</li>
     *   <li>系统应用标记</li>
     *   <li>版本号与版本名</li>
     *   <li>安装来源</li>
     * </ul>
     * </p>
     *
     * @param info 应用元数据
     */
    private void updatePackageInfo(PackageInfo info)
    {
        this.packageInfo = info;

        sourceDir = info.applicationInfo.sourceDir;
        apkFile = sourceDir != null ? new File(sourceDir) : null;

        // 104857600 bytes is 100 × 1024 × 1024. Past that size the later fields keep their
        // defaults (flags 0, versionCode 0, installer "KWE_N", versionName null), and callers skip
        // any AppInfo whose apkFile is null.
        if (apkFile != null && apkFile.length() > 104857600L) {
            apkFile = null;
            return;
        }

        appFlags = info.applicationInfo.flags;
        // Either flag bit marks a system app. AppScanner.filterPackages tests the same two bits,
        // so the two tests must stay in step.
        isSystemApp = ((appFlags & 1) == 1 || (appFlags & 128) == 128) ? 1 : 0;
        versionCode = info.versionCode;

        String installerName = pm.getInstallerPackageName(packageName);
        // A null or empty installer name leaves the default "KWE_N" in place.
        if (!TextUtils.isEmpty(installerName)) {
            installer = installerName;
        }

        if (includeVersionName) {
            versionName = info.versionName;
        }
    }

    /**
     * 是否申请了 READ_SMS 权限
     *
     * @return "1" 表示申请，"0" 表示未申请
     */
    private String getSmsPermissionFlag() {
        if (packageInfo != null) {
            // requestedPermissions is null when the PackageInfo was fetched without permissions,
            // and then this yields "0".
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null
                    && Arrays.asList(permissions).contains("android.permission.READ_SMS")) {
                return "1";
            }
        }
        return "0";
    }

    @SuppressLint("NewApi")
    private void readFirstInstallTime(PackageInfo info) {
        try {
            // A throw leaves firstInstallTime at its previous value, which is 0 on a new instance.
            if (info == null) {
                firstInstallTime = 0L;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                firstInstallTime = info.firstInstallTime;
            } else {
                firstInstallTime = 0L;
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /** 应用是否处于停止状态 (FLAG_STOPPED): 1=是, 0=否 */
    private int getStoppedFlag() {
        return (appFlags & 0x200000) == 0 ? 0 : 1;
    }

    /**
     * 计算 APK 文件的 MD5
     *
     * @return MD5 字符串，失败返回 null
     */
    public final String getApkMd5() {
        // Returns null on failure without logging, while getApkSha1 logs and returns "", so
        // callers see different empty values.
        String md5 = null;
        try {
            md5 = CommonUtils.digestFile(apkFile, "MD5");
        } catch (Throwable e) {
        }
        return md5;
    }

    private String joinFlagCounts() {
        String result;
        try {
            StringBuilder builder = new StringBuilder();
            // Counts are appended with no separator; seven zeros give "0000000".
            for (int i = 0; i < flagCounts.length; i++) {
                builder.append("" + flagCounts[i]);
            }
            result = builder.toString();
        } catch (Throwable e) {
            ErrorLogger.log(e);
            result = "";
        }
        return result;
    }

    /**
     * 计算 APK 文件的 SHA-1
     */
    private String getApkSha1() {
        String sha1 = "";
        try {
            sha1 = CommonUtils.digestFile(apkFile, "SHA-1");
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return sha1;
    }

    /**
     * 读取第一个签名证书的有效期、主体 DN 与公钥哈希
     */
    private void readCertificateInfo() {
        try {
            // Only the first signature is read. A failure is logged and leaves every field not yet
            // assigned null, so a partial set is possible.
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray()));
            notBefore = certificate.getNotBefore().toString();
            notAfter = certificate.getNotAfter().toString();
            subjectDn = certificate.getSubjectDN().toString();
            byte[] encoded = certificate.getPublicKey().getEncoded();
            if (encoded != null) {
                // Base64 flag 0 wraps lines, so CR and LF are stripped to make the hash depend
                // only on the key bytes.
                publicKeyHash = CommonUtils.hashBytes(Base64.encodeToString(encoded, 0)
                        .replace("\n", "").replace("\r", "").getBytes());
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}
