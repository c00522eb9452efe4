/*
 * Reports whether the package named in the JSON field "identifier" is installed, using
 * PackageManager.getPackageInfo. A missing or empty identifier throws YodaException 125007.
 * Malformed JSON throws JSONException to the caller.
 */
package com.kwai.yoda.handler;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package Installed Api
 */
public final class PackageInstalledApi extends JsApiBase {
    private YodaBaseWebView webView;
    public PackageInstalledApi(YodaBaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public final JSONObject handle(String param) throws JSONException, YodaException {
        JSONObject jsonObject = new JSONObject(param);
        String packageName = jsonObject.optString("identifier");
        // packageName is missing
        if(TextUtils.isEmpty(packageName)) {
            throw new YodaException(125007, "The parameter is invalid");
        }

        // package manager
        PackageInfo packageInfo = null;
        // An unknown package raises NameNotFoundException, which is printed and leaves packageInfo
        // null. The result then has installed set to false, with the success code still set.
        try {
            packageInfo = webView.getContext()
                .getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        JSONObject resultObject = successResult();
        if(packageInfo == null) {
            resultObject.put("installed", false);
        } else {
            resultObject.put("installed", true);
        }
        return resultObject;
    }
}
