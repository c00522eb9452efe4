/*
 * Queries the PackageManager about installed packages: version codes and names, signing
 * certificates, and an int read from application meta-data. It also checks whether the package in
 * KWAI_PACKAGE_NAME is installed and signed with an expected certificate. A missing package or an
 * empty name yields 0, null or false instead of an exception. hasValidKwaiSignature chains the
 * install check and the signature match. Both signature checks go through getPackageSignature and
 * compare each certificate's lowercased hex text with one fixed string.
 */
package com.kwai.auth.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.auth.config.AuthConstants;

public final class PackageHelper {

  private static String getKwaiVersionName(Context context) {
    return getVersionName(context, AuthConstants.KWAI_PACKAGE_NAME);
  }

  private static int getOwnVersionCode(Context context) {
    return getVersionCode(context, context.getPackageName());
  }

  /**
   * Returns 0 for a null or empty name or for any failure in the lookup, so 0 also stands for a
   * package that cannot be read.
   */
  private static int getVersionCode(Context context, String packageName) {
    PackageInfo packageInfo;
    int versionCode = 0;
    if (packageName != null && packageName.length() != 0) {
      try {
        packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        versionCode = packageInfo.versionCode;
      } catch (Exception e) {
        e.getMessage();
      }
    }
    return versionCode;
  }

  private static String getOwnVersionName(Context context) {
    return getVersionName(context, context.getPackageName());
  }

  /**
   * An empty versionName is reported as null, the same as a missing package, so callers see one
   * value for unknown.
   */
  private static String getVersionName(Context context, String packageName) {
    String versionName = null;
    PackageInfo packageInfo;
    if (packageName != null && packageName.length() != 0) {
      try {
        packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        String localVersionName = packageInfo.versionName;
        if (!TextUtils.isEmpty(localVersionName)) {
          versionName = localVersionName;
        }
      } catch (Exception e) {
        e.getMessage();
      }
    }
    return versionName;
  }

  /**
   * GET_SIGNATURES makes the PackageManager fill the signatures array. Returns null for an empty
   * name, a missing package or a null PackageInfo.
   */
  public static Signature[] getPackageSignature(Context context,
      String packageName) {
    PackageManager pm;
    PackageInfo packageInfo;
    if (packageName != null && packageName.length() != 0) {
      pm = context.getPackageManager();
      try {
        packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        return packageInfo == null ? null : packageInfo.signatures;
      } catch (PackageManager.NameNotFoundException e) {
        e.getMessage();
      }
    }
    return null;
  }

  /**
   * Reads the int under authorizationSdkVersionNumber from the target package's application
   * meta-data. A missing package, a missing bundle or an absent key all give 0. A manifest value
   * of 3 returns 3.
   */
  public static int getSdkVersionNumber(Context context) {
    int api_level_code = 0;
    try {
      ApplicationInfo applicationInfo =
          context.getPackageManager().getApplicationInfo("com.smile.gifmaker",
              PackageManager.GET_META_DATA);
      Bundle metaData = applicationInfo.metaData;
      if (metaData != null) {
        api_level_code = metaData.getInt("authorizationSdkVersionNumber", 0);
      }
    } catch (PackageManager.NameNotFoundException e) {
      new StringBuilder("get kwai api level failed, ").append(e);
    }

    return api_level_code;
  }

  /**
   * Returns true only when getPackageInfo finds the package. On NameNotFoundException, packageInfo
   * stays null and the final return gives false.
   */
  public static boolean isKwaiInstalled(Context context) {
    PackageInfo packageInfo = null;
    try {
      packageInfo = context.getPackageManager().getPackageInfo("com.smile.gifmaker", 0);
      return packageInfo != null;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return packageInfo != null;
  }

  /**
   * A null context or an empty name returns false before any PackageManager call.
   */
  private static boolean isPackageInstalled(Context context, String packageName) {
    if (context == null || TextUtils.isEmpty(packageName)) {
      return false;
    }
    PackageInfo packageInfo = null;
    try {
      packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
    }
    return packageInfo != null;
  }

  /**
   * Every certificate is compared, so a package signed with several certificates passes if any one
   * matches. toLowerCase makes the match ignore the case of the hex text.
   */
  private static boolean hasKwaiSignature(Context context) {
    Signature[] signature = getPackageSignature(context, AuthConstants.KWAI_PACKAGE_NAME);
    if (signature == null || signature.length == 0) {
      return false;
    }

    for (int i=0;i<signature.length;i++){
      if("3082024f308201b8a00302010202044e269662300d06092a864886f70d0101050500306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f68653020170d3131303732303038343833345a180f32303636303432323038343833345a306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f686530819f300d06092a864886f70d010101050003818d003081890281810093bce2a30779500e3a3160ce5b557f3fa34df50df25ac1ae38c181c8ad94e4709d00afbc532d27ccfd4a92c8f1bd5b19c1f04f37b8230020035e33eb39de2d482ad4c043f251fb08007cb3eac4a348e140a817784195f0fbafc7480c90f76ef966d220abd9c4ab3d246276c98ce6d77a7fcc4f451ae89eb387d9bff521898d970203010001300d06092a864886f70d0101050500038181001ce4eb9f42d76dfc4e0f5da07bc3efae2cf98b47a39790d35407f3aeb6b554cadd65e84c7252046b3ab72b2dfc86f0892e28fee3e6e4e801093e3a4f29bc560762d33839ceb29385583ded64548f245977d61925543dda7ac3d34e8153a88f9846f446ff96d4877ad808280bbd7c43b9bf5feea3dd8d6bd179bc8cf29f949163".equals(signature[i].toCharsString().toLowerCase())){
        return true;
      }
    }
    return false;
  }

  /**
   * Makes the same comparison as hasKwaiSignature for any package name, so it checks that this
   * package carries the same expected certificate.
   */
  private static boolean hasPackageSignature(Context context,
      String packageName) {
    Signature[] signature = getPackageSignature(context, packageName);
    if (signature == null || signature.length == 0) {
      return false;
    }

    for (int i=0;i<signature.length;i++){
      if("3082024f308201b8a00302010202044e269662300d06092a864886f70d0101050500306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f68653020170d3131303732303038343833345a180f32303636303432323038343833345a306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f686530819f300d06092a864886f70d010101050003818d003081890281810093bce2a30779500e3a3160ce5b557f3fa34df50df25ac1ae38c181c8ad94e4709d00afbc532d27ccfd4a92c8f1bd5b19c1f04f37b8230020035e33eb39de2d482ad4c043f251fb08007cb3eac4a348e140a817784195f0fbafc7480c90f76ef966d220abd9c4ab3d246276c98ce6d77a7fcc4f451ae89eb387d9bff521898d970203010001300d06092a864886f70d0101050500038181001ce4eb9f42d76dfc4e0f5da07bc3efae2cf98b47a39790d35407f3aeb6b554cadd65e84c7252046b3ab72b2dfc86f0892e28fee3e6e4e801093e3a4f29bc560762d33839ceb29385583ded64548f245977d61925543dda7ac3d34e8153a88f9846f446ff96d4877ad808280bbd7c43b9bf5feea3dd8d6bd179bc8cf29f949163".equals(signature[i].toCharsString().toLowerCase())){
        return true;
      }
    }
    return false;
  }

  /**
   * The install check runs first, so an absent package returns false without a signature lookup.
   */
  private static boolean hasValidKwaiSignature(Context context) {
    if (!isKwaiInstalled(context)) {
      return false;
    }

    return hasKwaiSignature(context);
  }
}
