/*
 * Maps the Yoda bridge config response: a result code, app-wide DomainInfo settings and a list of
 * per-business BizInfo entries. Gson fills each field from its @SerializedName key. Missing keys
 * leave objects null, ints 0 and booleans false.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Yoda Bridge 总配置
 */
public class AppConfigParams implements Serializable {

  private static final long serialVersionUID = -6031536190483349147L;

  @SerializedName("result")
  public int mResultCode;

  @SerializedName("appConfig")
  public DomainInfo mDomainInfo;

  @SerializedName("bizConfigs")
  public List<BizInfo> mBizInfoList;

  public static class BizInfo implements Serializable {

    private static final long serialVersionUID = 4905620423973642558L;

    @SerializedName("bizId")
    public String mBizId;

    @SerializedName("bizName")
    public String mBizName;

    @SerializedName("url")
    public String mUrl;

    /**
     * Declared as Object, so Gson yields whatever JSON shape the entry carries, such as maps,
     * lists, strings or numbers.
     */
    @SerializedName("data")
    public Object mData;

    @SerializedName("version")
    public int mVersion;

    /**
     * Free-form launch options; nested JSON values arrive as generic maps, lists and primitives.
     */
    @SerializedName("launchOptions")
    public Map<String, Object> mLaunchOptionMap;

    public BizInfo() {
    }
  }

  public static class DomainInfo implements Serializable {

    private static final long serialVersionUID = -2752629899173987906L;

    /**
     * Each key maps to a list of strings taken from the jsBridgeApi object.
     */
    @SerializedName("jsBridgeApi")
    public Map<String, List<String>> mJsBridgeApiMap;

    @SerializedName("injectCookies")
    public List<String> mInjectCookies;

    @SerializedName("enablePreloadWebView")
    public boolean enablePreloadWebView;

    @SerializedName("enableOfflinePackage")
    public boolean enableOfflinePackage;

    public DomainInfo() {
    }
  }
}
