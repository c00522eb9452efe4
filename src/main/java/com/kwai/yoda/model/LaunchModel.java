/*
 * Describes how a web page is launched: its URL, offline package ids and business id. It also
 * covers the look of the top bar, status bar, title bar, progress bar and web view, and the back
 * behaviour. Callers chain Builder setters and then call build(). Validating setters keep the
 * current value when given a rejected input, so a bad color silently leaves the earlier one in
 * place. The constructor packs eight display settings into the JSON text returned by
 * getLaunchOptions and stores the data params as JSON text.
 */
package com.kwai.yoda.model;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

import com.kwai.yoda.util.ColorUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page launch settings. Only Builder creates instances, values are copied once in the
 * constructor, and no setters exist. getHyIdSet returns the builder's set itself, not a copy.
 */
public class LaunchModel implements Serializable {

  private static final long serialVersionUID = -1335667910317272195L;

  //页面URL
  private String mUrl;

  //离线包ID
  private Set<String> mHyIdSet;

  //业务ID
  private String mBizId;

  //Title
  private String mTitle;

  //Title Color
  private String mTitleColor;

  //Name of the page
  private String mName;

  // TopBar's position: "default", "fixed" or "none"
  private String mTopBarPosition;

  //TopBar's background color. Should be a hex color
  private String mTopBarBgColor;

  //TopBar's border color. Should be a hex color
  private String mTopBarBorderColor;

  //Color type of the status bar, "dark" by default
  private String mStatusBarColorType;

  //Status bar's background color, should be a hex color
  private String mStatusBarBgColor;

  //Title bar's background color
  private String mTitleBarBgColor;

  //WebView's background color
  private String mWebViewBgColor;

  //Progress bar's color
  private String mProgressBarColor;

  //Behavior on slide back, "default" by default
  private String mSlideBackBehavior;

  //Behavior on the physical back key, "backOrClose" by default
  private String mPhysicalBackBehavior;

  /**
   * Switches copied from the builder; each is false unless set there.
   */
  private boolean mEnableLoading;
  private boolean mEnableErrorPage;
  private boolean mEnableProgress;

  /**
   * JSON text of the builder's data params, or "{}" when none were given.
   */
  private String mDataParams;
  /**
   * JSON text built in the constructor from eight of the builder's display settings.
   */
  private String mLaunchOptions;

  /**
   * Values are read when build() runs, so later setter calls on the same builder do not change
   * this instance.
   */
  private LaunchModel(Builder builder) {
    if (builder != null) {
      this.mUrl = Builder.getUrl2(builder);
      this.mHyIdSet = Builder.getHyIdSet2(builder);
      this.mBizId = Builder.getBizId2(builder);
      this.mTitle = builder.mTitle;
      this.mTitleColor = builder.mTitleColor;
      this.mName = Builder.getName2(builder);
      this.mTopBarPosition = builder.mTopBarPosition;
      this.mTopBarBgColor = builder.mTopBarBgColor;
      this.mTopBarBorderColor = builder.mTopBarBorderColor;
      this.mStatusBarColorType = builder.mStatusBarColorType;
      this.mStatusBarBgColor = Builder.getStatusBarBgColor2(builder);
      this.mTitleBarBgColor = Builder.getTitleBarBgColor2(builder);
      this.mWebViewBgColor = builder.mWebViewBgColor;
      this.mProgressBarColor = Builder.getProgressBarColor2(builder);
      this.mSlideBackBehavior = builder.mSlideBackBehavior;
      this.mPhysicalBackBehavior = Builder.getPhysicalBackBehavior2(builder);
      this.mEnableLoading = Builder.isEnableLoading2(builder);
      this.mEnableErrorPage = Builder.isEnableErrorPage2(builder);
      this.mEnableProgress = Builder.isEnableProgress2(builder);
      // A null data params object becomes "{}", so getDataParams never returns null for a built
      // model.
      if (builder.mDataParams == null) {
        this.mDataParams = new JSONObject().toString();
      } else {
        this.mDataParams = builder.mDataParams.toString();
      }
      // Keys differ from the field names; for example, the slide back behaviour goes under
      // onSlideBack and the web view color under webviewBgColor. A null value, such as an unset
      // title, makes put drop that key, so the JSON then has no title entry.
      JSONObject launchOptionsObj = new JSONObject();
      try {
        launchOptionsObj.put("titleColor", builder.mTitleColor);
        launchOptionsObj.put("statusBarColorType", builder.mStatusBarColorType);
        launchOptionsObj.put("onSlideBack", builder.mSlideBackBehavior);
        launchOptionsObj.put("title", builder.mTitle);
        launchOptionsObj.put("webviewBgColor", builder.mWebViewBgColor);
        launchOptionsObj.put("topBarBorderColor", builder.mTopBarBorderColor);
        launchOptionsObj.put("topBarBgColor", builder.mTopBarBgColor);
        launchOptionsObj.put("topBarPosition", builder.mTopBarPosition);

      } catch (JSONException e) {
        e.printStackTrace();
      }
      this.mLaunchOptions = launchOptionsObj.toString();
    }


  }

  public String getUrl() {
    return mUrl;
  }

  public Set<String> getHyIdSet() {
    return mHyIdSet;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getTitleColor() {
    return mTitleColor;
  }

  public String getName() {
    return mName;
  }

  public String getTopBarPosition() {
    return mTopBarPosition;
  }

  public String getTopBarBgColor() {
    return mTopBarBgColor;
  }

  public String getTopBarBorderColor() {
    return mTopBarBorderColor;
  }

  public String getStatusBarColorType() {
    return mStatusBarColorType;
  }

  public String getStatusBarBgColor() {
    return mStatusBarBgColor;
  }

  public String getTitleBarBgColor() {
    return mTitleBarBgColor;
  }

  public String getWebViewBgColor() {
    return mWebViewBgColor;
  }

  public String getProgressBarColor() {
    return mProgressBarColor;
  }

  public String getSlideBackBehavior() {
    return mSlideBackBehavior;
  }

  public String getPhysicalBackBehavior() {
    return mPhysicalBackBehavior;
  }

  public boolean isEnableLoading() {
    return mEnableLoading;
  }

  public boolean isEnableErrorPage() {
    return mEnableErrorPage;
  }

  public boolean isEnableProgress() {
    return mEnableProgress;
  }

  public String getBizId() {
    return mBizId;
  }

  public String getDataParams() {
    return mDataParams;
  }

  public String getLaunchOptions() {
    return mLaunchOptions;
  }

  /**
   * Collects launch settings starting from defaults. These are white backgrounds, a black title, a
   * transparent top bar border and a "dark" status bar. The top bar position and slide back
   * behaviour start as "default", and the physical back behaviour as "backOrClose". The private
   * setters can be reached only from within LaunchModel.
   */
  public static final class Builder {
    String mUrl;
    Set<String> mHyIdSet;
    public String mBizId;
    public String mName;
    String mStatusBarBgColor = ColorUtils.colorToHex(Color.WHITE);
    String mTitleBarBgColor = ColorUtils.colorToHex(Color.WHITE);
    String mPhysicalBackBehavior = "backOrClose";
    boolean mEnableLoading;
    public boolean mEnableErrorPage;
    public boolean mEnableProgress;
    public String mProgressBarColor;
    public JSONObject mDataParams;
    public JSONObject mLaunchOptions;
    private String mTitle;
    private String mTitleColor = ColorUtils.colorToHex(Color.BLACK);
    private String mTopBarPosition = "default";
    private String mTopBarBgColor = ColorUtils.colorToHex(Color.WHITE);
    private String mTopBarBorderColor = "transparent";
    private String mSlideBackBehavior = "default";
    private String mStatusBarColorType = "dark";
    private String mWebViewBgColor = ColorUtils.colorToHex(Color.WHITE);

    /**
     * The URL is stored as given; nothing checks it for null or empty.
     */
    public Builder(String url) {
      this.mUrl = url;
    }

    /**
     * Copies the varargs into a new HashSet, so duplicate ids collapse: setHyIds("a", "a", "b")
     * stores a and b. A later call replaces the whole set rather than adding to it.
     */
    public final Builder setHyIds(String... ids) {
      return setHyIdSet(new HashSet<>(Arrays.asList(ids)));
    }

    private Builder setHyIdSet(Set<String> mHyIdSet) {
      this.mHyIdSet = mHyIdSet;
      return this;
    }

    private Builder setBizId(String mBizId) {
      this.mBizId = mBizId;
      return this;
    }

    public final Builder setTitle(String title) {
      this.mTitle = title;
      return this;
    }

    /**
     * Converts an ARGB int to hex text through ColorUtils, bypassing the hex check that
     * setTitleColor applies.
     */
    public final Builder setTitleColorValue(@ColorInt int color) {
      this.mTitleColor = ColorUtils.colorToHex(color);
      return this;
    }

    /**
     * Only hex color strings are accepted; anything else keeps the current title color.
     */
    public final Builder setTitleColor(String titleColor) {
      if (ColorUtils.isHexColor(titleColor)) {
        this.mTitleColor = titleColor;
      }
      return this;
    }

    private Builder setName(String name) {
      this.mName = name;
      return this;
    }

    public final Builder setTopBarPosition(String topBarPosition) {
      // Only the three listed positions are taken; for example, "floating" or null leaves the
      // current position unchanged.
      if ("default".equals(topBarPosition) || "fixed".equals(topBarPosition) || "none".equals(topBarPosition)) {
        this.mTopBarPosition = topBarPosition;
      }
      return this;
    }

    /**
     * Any non-empty string is accepted, so values other than "dark" are not checked here.
     */
    public final Builder setStatusBarColorType(String statusBarColorType) {
      if (!TextUtils.isEmpty(statusBarColorType)) {
        this.mStatusBarColorType = statusBarColorType;
      }
      return this;
    }

    private Builder setStatusBarBgColorValue(@ColorInt int color) {
      this.mStatusBarBgColor = ColorUtils.colorToHex(color);
      return this;
    }

    private Builder setTitleBarBgColorValue(@ColorInt int color) {
      this.mTitleBarBgColor = ColorUtils.colorToHex(color);
      return this;
    }

    private Builder setStatusBarBgColor(String statusBarBgColor) {
      if (ColorUtils.isHexColor(statusBarBgColor)) {
        this.mStatusBarBgColor = statusBarBgColor;
      }
      return this;
    }

    private Builder setTitleBarBgColor(String titleBarBgColor) {
      if (ColorUtils.isHexColor(titleBarBgColor)) {
        this.mTitleBarBgColor = titleBarBgColor;
      }
      return this;
    }

    public final Builder setTopBarBgColorValue(@ColorInt int color) {
      this.mTopBarBgColor = ColorUtils.colorToHex(color);
      return this;
    }

    /**
     * Sets the border to the hex form of Color.GREEN and takes no argument.
     */
    public final Builder setTopBarBorderColorGreen() {
      this.mTopBarBorderColor = ColorUtils.colorToHex(Color.GREEN);
      return this;
    }

    public final Builder setWebViewBgColorValue(@ColorInt int color) {
      this.mWebViewBgColor = ColorUtils.colorToHex(color);
      return this;
    }

    /**
     * Rejects non-hex input, keeping the white default or an earlier value.
     */
    public final Builder setTopBarBgColor(String topBarBgColor) {
      if (ColorUtils.isHexColor(topBarBgColor)) {
        this.mTopBarBgColor = topBarBgColor;
      }
      return this;
    }

    public final Builder setTopBarBorderColor(String topBarBorderColor) {
      if (ColorUtils.isHexColor(topBarBorderColor)) {
        this.mTopBarBorderColor = topBarBorderColor;
      }
      return this;
    }

    /**
     * Unlike the hex-checked color setters, any non-empty string is accepted as the web view
     * color.
     */
    public final Builder setWebViewBgColor(String webViewBgColor) {
      if (!TextUtils.isEmpty(webViewBgColor)) {
        this.mWebViewBgColor = webViewBgColor;
      }
      return this;
    }

    private Builder setProgressBarColor(String progressBarColor) {
      this.mProgressBarColor = progressBarColor;
      return this;
    }

    /**
     * Any non-empty value replaces the "default" behaviour.
     */
    public final Builder setSlideBackBehavior(String slideBackBehavior) {
      if(!TextUtils.isEmpty(slideBackBehavior)) {
        this.mSlideBackBehavior = slideBackBehavior;
      }
      return this;
    }

    /**
     * Nothing is checked, so null or empty replaces the "backOrClose" default and reaches
     * getPhysicalBackBehavior.
     */
    public final Builder setPhysicalBackBehavior(String physicalBackBehavior) {
      this.mPhysicalBackBehavior = physicalBackBehavior;
      return this;
    }

    private Builder setEnableLoading(boolean enableLoading) {
      this.mEnableLoading = enableLoading;
      return this;
    }

    private Builder setEnableErrorPage(boolean enableErrorPage) {
      this.mEnableErrorPage = enableErrorPage;
      return this;
    }

    private Builder setEnableProgress(boolean enableProgress) {
      this.mEnableProgress = enableProgress;
      return this;
    }

    private Builder setDataParams(JSONObject dataParams) {
      this.mDataParams = dataParams;
      return this;
    }

    private Builder setExtraParams(JSONObject extraParams) {
      this.mLaunchOptions = extraParams;
      return this;
    }

    /**
     * Each call makes a new model from the builder's current values. The builder can be reused,
     * but all models built from it share one hy id set.
     */
    public final LaunchModel build() {
      return new LaunchModel(this);
    }

    /**
     * Static accessors read by the LaunchModel constructor; each returns the named builder field
     * unchanged.
     */
    private static String getUrl2(Builder ref) {
      return ref.mUrl;
    }

    private static Set getHyIdSet2(Builder ref) {
      return ref.mHyIdSet;
    }

    private static String getBizId2(Builder ref) {
      return ref.mBizId;
    }

    private static String getName2(Builder ref) {
      return ref.mName;
    }

    private static String getStatusBarBgColor2(Builder ref) {
      return ref.mStatusBarBgColor;
    }

    private static String getTitleBarBgColor2(Builder ref) {
      return ref.mTitleBarBgColor;
    }

    private static String getProgressBarColor2(Builder ref) {
      return ref.mProgressBarColor;
    }

    private static String getPhysicalBackBehavior2(Builder ref) {
      return ref.mPhysicalBackBehavior;
    }

    private static boolean isEnableLoading2(Builder ref) {
      return ref.mEnableLoading;
    }

    private static boolean isEnableErrorPage2(Builder ref) {
      return ref.mEnableErrorPage;
    }

    private static boolean isEnableProgress2(Builder ref) {
      return ref.mEnableProgress;
    }

  }
}
