/*
 * Hosts a full-screen hybrid web page described by a LaunchModel passed in the start intent.
 * onCreate reads the model and links the layout's YodaBaseWebView to this activity as its manager
 * provider. It then wraps the window content in a SwipeBackLayout, applies the model's title, bar
 * colors and background, starts downloads for matching hybrid packages, prepares the web view and
 * adds a back button. Each ManagerProvider getter builds a new manager around views in the layout.
 * Back presses, file-chooser results and pause, resume and destroy are forwarded to the web view.
 */
package com.kwai.yoda;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.yoda.bar.ErrorPageView;
import com.kwai.yoda.bar.NativeActionHandler;
import com.kwai.yoda.bridge.WebViewHelper;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.manager.ManagerProvider;
import com.kwai.yoda.manager.PageActionManager;
import com.kwai.yoda.manager.StatusBarManager;
import com.kwai.yoda.manager.TitleBarManager;
import com.kwai.yoda.manager.ViewComponentManager;
import com.kwai.yoda.event.EventManager;
import com.kwai.yoda.hybrid.HybridManager;
import com.kwai.yoda.hybrid.HybridSecurityPolicyChecker;
import com.kwai.yoda.model.HybridPackageInfo;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.models.ButtonParams;
import com.kwai.yoda.models.PageStyleParams;
import com.kwai.yoda.models.StatusBarParams;
import com.kwai.yoda.slide.SwipeBackLayout;
import com.kwai.yoda.util.ColorUtils;
import com.kwai.yoda.util.JsonUtils;
import com.kwai.yoda.util.StatusBarUtils;
import com.kwai.yoda.view.WindowHeightFixer;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个Activity负责所有混合模式 WebView大页面的展现
 */
public class YodaWebViewActivity extends AppCompatActivity implements ManagerProvider {

  /**
   * Intent extra key under which start stores the LaunchModel and onCreate reads it back.
   */
  public static final String INPUT_EXTRA = "model";
  protected SwipeBackLayout swipeBackLayout;
  protected TitleBarManager titleBarManager;
  protected StatusBarManager statusBarManager;
  protected YodaBaseWebView webView;
  private LaunchModel mLaunchModel;

  /**
   * 进行这个Activity的基本启动
   *
   * @param context Content
   * @param model   启动参数LaunchModel
   */
  public static void start(Context context, @NonNull LaunchModel model) {
    Intent intent = new Intent(context, YodaWebViewActivity.class);
    intent.putExtra(INPUT_EXTRA, model);
    // NEW_TASK lets callers start this activity from a non-activity context such as the
    // Application.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * 这个Activity走完了整个Activity的生命周期 然后进行一些标准的组装及调用工作
   *
   * @param savedInstanceState Bundle
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Read before super.onCreate. onCreate dereferences mLaunchModel without a null check, so the
    // intent must carry a LaunchModel under INPUT_EXTRA.
    if (getIntent() != null && getIntent().getSerializableExtra(INPUT_EXTRA) != null) {
      mLaunchModel = (LaunchModel) getIntent().getSerializableExtra(INPUT_EXTRA);
    }
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResId());
    try {
      // The fixer is built on the content view; a failure is only logged, and setup continues
      // without it.
      new WindowHeightFixer(findViewById(android.R.id.content));
    } catch (Exception e) {
      e.printStackTrace();
    }
    webView = this.findWebView();
    // The web view is linked to this activity, its provider and the launch model before any of the
    // model's styling is applied.
    webView.attachToWebViewActivity(this);
    webView.setManagerProvider(this);
    webView.setLaunchModel(mLaunchModel);
    webView.setSecurityPolicyChecker(new HybridSecurityPolicyChecker());
    if (ColorUtils.isHexColor(mLaunchModel.getWebViewBgColor())) {
      webView.setBackgroundColor(Color.parseColor(mLaunchModel.getWebViewBgColor()));
    }
    // Appends " TitleHT/<height>" to the existing user agent; with a title bar height of 44 the
    // suffix is " TitleHT/44".
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(" ");
    stringBuilder.append("TitleHT");
    stringBuilder.append("/");
    stringBuilder.append(getTitleBarHeight());
    if (webView.getSettings() != null) {
      webView.getSettings()
              .setUserAgentString(webView.getSettings().getUserAgentString() + stringBuilder.toString());
    }
    // Each getter returns a new manager, so these fields keep the instances used for the rest of
    // the activity.
    titleBarManager = this.getTitleBarManager();
    statusBarManager = this.getStatusBarManager();
    swipeBackLayout = new SwipeBackLayout(this);
    swipeBackLayout.mActivity = this;

    // Reads the theme's windowBackground resource id, or 0 if it is absent, and gives the
    // relocated content that background.
    TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{
            android.R.attr.windowBackground
    });
    int background = typedArray.getResourceId(0, 0);
    typedArray.recycle();
    ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
    ViewGroup content = (ViewGroup) decorView.getChildAt(0);
    content.setBackgroundResource(background);
    // The content is detached from the decor before being added to the SwipeBackLayout, because a
    // view can have only one parent. The layout then takes the content's place in the decor.
    decorView.removeView(content);
    swipeBackLayout.addView(content);
    swipeBackLayout.setContentView(content);
    decorView.addView(swipeBackLayout);
    View statusSpace = findViewById(R.id.statusSpace);
    if (statusSpace != null) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusSpace
              .getLayoutParams();
      // Sizes the status bar spacer to the real status bar height so page content starts below it.
      layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
      statusSpace.setLayoutParams(layoutParams);
    }
    // Must follow the lines above, because applyLaunchModel uses titleBarManager and, through
    // setSlideBackBehavior, swipeBackLayout.
    applyLaunchModel(mLaunchModel);
    preloadHybridPackages();
    WebViewHelper.prepareWebView(webView, mLaunchModel);
    StatusBarUtils.setStatusBarColor(this, 0, true);
    if (titleBarManager != null) {
      // Builds the default left button: a back icon at position LEFT1 whose page action is
      // backOrClose. Its JSON is saved in the web view's runtime state under LEFT1's value and
      // shown in the title bar.
      ButtonParams leftButton = new ButtonParams();
      leftButton.mButtonId = ButtonParams.PositionId.LEFT1;
      leftButton.mImage = ButtonParams.Icon.BACK.mValue;
      leftButton.mRole = "left1_close";
      leftButton.mPageAction = "backOrClose";
      leftButton.mViewType = "imageView";
      String backJson = JsonUtils.toJson(leftButton);
      try {
        webView.getRunTimeState().addTitleButtonInfoMap(ButtonParams.PositionId.LEFT1.mValue, new JSONObject(backJson));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      titleBarManager.addButton(backJson, webView);
      if (statusBarManager != null && titleBarManager.getRootView() != null) {
        // Posted so it runs later on the UI thread rather than during onCreate. It applies the
        // launch model's top-bar background color and status bar color type as status bar params.
        titleBarManager.getRootView().post(new Runnable() {
          public final void run() {
            PageStyleParams pageStyleParams = new PageStyleParams();
            pageStyleParams.mPosition = mLaunchModel.getTopBarPosition();
            if (!TextUtils.isEmpty(mLaunchModel.getTopBarBgColor())) {
              pageStyleParams.mBackgroundColor = mLaunchModel.getTopBarBgColor();
            }
            if (!TextUtils.isEmpty(mLaunchModel.getTopBarBorderColor())) {
              pageStyleParams.mBorderBottomColor = mLaunchModel.getTopBarBorderColor();
            }
            if (!TextUtils.isEmpty(mLaunchModel.getStatusBarColorType())) {
              pageStyleParams.mStatusBarColorType = mLaunchModel.getStatusBarColorType();
            }
            StatusBarParams statusBarParams = new StatusBarParams();
            if (!TextUtils.isEmpty(mLaunchModel.getTopBarBgColor())) {
              statusBarParams.mBackgroundColor = mLaunchModel.getTopBarBgColor();
            }
            if (!TextUtils.isEmpty(mLaunchModel.getStatusBarColorType())) {
              statusBarParams.mTextColor = mLaunchModel.getStatusBarColorType();
            }
            statusBarManager.applyStatusBarParams(JsonUtils.toJson(statusBarParams));
          }
        });
      }
    }
  }

  /**
   * For each known hybrid package whose hyId is listed in the launch model and whose load type is
   * 3, starts a download into a folder named by the hyId under the app's files directory, e.g.
   * <filesDir>/abc for hyId abc. Returns at once when the model lists no ids or no packages are
   * known.
   */
  private void preloadHybridPackages() {
    if (mLaunchModel == null || mLaunchModel.getHyIdSet() == null
            || mLaunchModel.getHyIdSet().size() == 0) {
      return;
    }
    if (HybridManager.getInstance().getHybridPackages().size() == 0) {
      return;
    }
    for (HybridPackageInfo hybridPackageInfo : HybridManager.getInstance()
            .getHybridPackages().values()) {
      if (hybridPackageInfo == null || !mLaunchModel.getHyIdSet()
              .contains(hybridPackageInfo.mHyId)) {
        continue;
      }
      if (hybridPackageInfo.mLoadType == 3) {
        String folder = Azeroth.get().getContext().getFilesDir()
                .getAbsolutePath() + File.separator + hybridPackageInfo.mHyId;
        HybridManager.getInstance()
                .downloadPackage(hybridPackageInfo.mHyId, hybridPackageInfo.mPackageUrl, false,
                        hybridPackageInfo.mChecksum, folder,
                        null);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // With no runtime state, the press is ignored entirely. Otherwise the page first gets a
    // physical-back-button event, e.g. {"behavior":"close"}. "none" stops there; any other
    // behavior goes to a new page action manager, and only "close" also lets the activity handle
    // the press.
    if (webView.getRunTimeState() != null) {
      String behavior = webView.getRunTimeState().getPhysicalBackBehavior();
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("behavior", behavior);
        EventManager.getInstance().sendEvent(webView, "physical-back-button", jsonObject.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (!"none".equals(behavior)) {
        if (webView.getManagerProvider().getPageActionManager() != null) {
          webView.getManagerProvider().getPageActionManager()
                  .performAction(behavior);
        }
        if ("close".equals(behavior)) {
          super.onBackPressed();
        }
      }
    }
  }

  /**
   * Does nothing without a title bar manager or a model. Sets the swipe behavior, the title and
   * its color, then the top bar position and colors; an empty model string leaves the matching
   * param at its default.
   */
  private void applyLaunchModel(LaunchModel model) {
    if (titleBarManager != null) {
      if (model != null) {
        setSlideBackBehavior(model.getSlideBackBehavior());

        ButtonParams titleBarButton = new ButtonParams();
        titleBarButton.mTitle = model.getTitle();
        if (!TextUtils.isEmpty(model.getTitleColor())) {
          titleBarButton.mTextColor = model.getTitleColor();
        }
        titleBarManager.setTitle(JsonUtils.toJson(titleBarButton));
        PageStyleParams pageStyleParams = new PageStyleParams();
        pageStyleParams.mPosition = model.getTopBarPosition();
        if (!TextUtils.isEmpty(model.getTopBarBgColor())) {
          pageStyleParams.mBackgroundColor = model.getTopBarBgColor();
        }
        if (!TextUtils.isEmpty(model.getTopBarBorderColor())) {
          pageStyleParams.mBorderBottomColor = model.getTopBarBorderColor();
        }
        if (!TextUtils.isEmpty(model.getStatusBarColorType())) {
          pageStyleParams.mStatusBarColorType = model.getStatusBarColorType();
        }
        titleBarManager.updateTopBar(JsonUtils.toJson(pageStyleParams));
        // A hex color string is parsed and applied; any other non-empty string makes the web view
        // transparent; an empty one leaves the background unchanged.
        if (ColorUtils.isHexColor(model.getWebViewBgColor())) {
          webView.setBackgroundColor(Color.parseColor(model.getWebViewBgColor()));
        } else if (!TextUtils.isEmpty(model.getWebViewBgColor())) {
          webView.setBackgroundColor(Color.TRANSPARENT);
        }
      }
    }
  }


  public void finish() {
    super.finish();
    // Passing 0 for both animations shows no transition when the activity closes.
    overridePendingTransition(0, 0);
  }

  /**
   * Sizes the status spacer the same way as onCreate. The spacer must sit in a LinearLayout,
   * because its params are cast to LinearLayout.LayoutParams.
   */
  private void adjustStatusSpace() {
    View statusSpace = findViewById(R.id.statusSpace);
    if (statusSpace != null) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusSpace
              .getLayoutParams();
      layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
      statusSpace.setLayoutParams(layoutParams);
    }
  }

  /**
   * Repeats onCreate's web view setup. mLaunchModel must already be set, because its background
   * color is read.
   */
  private void initWebView() {
    webView = this.findWebView();
    webView.attachToWebViewActivity(this);
    webView.setManagerProvider(this);
    webView.setLaunchModel(mLaunchModel);
    webView.setSecurityPolicyChecker(new HybridSecurityPolicyChecker());
    if (ColorUtils.isHexColor(mLaunchModel.getWebViewBgColor())) {
      webView.setBackgroundColor(Color.parseColor(mLaunchModel.getWebViewBgColor()));
    }
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(" ");
    stringBuilder.append("TitleHT");
    stringBuilder.append("/");
    stringBuilder.append(getTitleBarHeight());
    if (webView.getSettings() != null) {
      webView.getSettings().setUserAgentString(
              webView.getSettings().getUserAgentString() + stringBuilder.toString());
    }
  }

  private int getTitleBarHeight() {
    TypedValue typedValue = new TypedValue();
    // complexToFloat returns the dimension's number in its declared unit without converting to
    // pixels, and the cast truncates it; a 44dp dimension yields 44.
    getResources().getValue(R.dimen.titleBarHeight, typedValue, true);
    return (int) TypedValue.complexToFloat(typedValue.data);
  }

  @LayoutRes
  public int getLayoutResId() {
    return R.layout.layout_default_webview;
  }

  /**
   * 返回布局中声明的WebView
   *
   * @return 布局中的YodaBaseWebView
   */
  private YodaBaseWebView findWebView() {
    return findViewById(R.id.yoda_web_view);
  }

  @Override
  public final YodaBaseWebView getWebView() {
    return webView;
  }

  @Override
  public TitleBarManager getTitleBarManager() {
    return new com.kwai.yoda.bar.TitleBarManager(this.findViewById(R.id.title_layout), webView);
  }

  @Override
  public StatusBarManager getStatusBarManager() {
    return new com.kwai.yoda.bar.StatusBarManager(this, findViewById(R.id.statusSpace));
  }

  @Override
  public ViewComponentManager getViewComponentManager() {
    return new ErrorPageView(findViewById(R.id.yoda_root));
  }

  @Override
  public PageActionManager getPageActionManager() {
    return new NativeActionHandler(this, webView);
  }

  /**
   * "default" enables swiping back and "none" disables it; any other value, or an empty one,
   * leaves the current setting.
   */
  public final void setSlideBackBehavior(String behavior) {
    if (!TextUtils.isEmpty(behavior)) {
      switch (behavior) {
        case "default": {
          swipeBackLayout.setSwipeBackEnable(true);
          break;
        }
        case "none": {
          swipeBackLayout.setSwipeBackEnable(false);
          break;
        }
        default:
          break;
      }
    }
  }

  /**
   * The file chooser that NativeActionHandler opened answers the page's file input: the picked
   * file, or null when the user backs out.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode != NativeActionHandler.FILE_CHOOSER_REQUEST_CODE || webView == null) {
      return;
    }
    Uri file = resultCode == RESULT_OK && data != null ? data.getData() : null;
    // Each callback is answered once and then cleared, so a later result cannot reach it again.
    // The array form receives null when no file was picked.
    if (webView.mFilePathCallback != null) {
      webView.mFilePathCallback.onReceiveValue(file != null ? new Uri[]{file} : null);
      webView.mFilePathCallback = null;
    }
    if (webView.mUploadMessage != null) {
      webView.mUploadMessage.onReceiveValue(file);
      webView.mUploadMessage = null;
    }
  }

  @Override
  protected void onDestroy() {
    // The web view is destroyed before super.onDestroy and the field is cleared; onResume and
    // onPause use it without a null check.
    if (webView != null) {
      webView.destroy();
      webView = null;
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    webView.onResume();
  }

  @Override
  protected void onPause() {
    // The web view pauses before super.onPause, mirroring onResume, where it resumes after
    // super.onResume.
    webView.onPause();
    super.onPause();
  }
}
