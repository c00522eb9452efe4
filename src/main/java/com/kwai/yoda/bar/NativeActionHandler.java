/*
 * Carries out page-level actions for a page hosted in a YodaWebViewActivity. These are closing,
 * going back, launching another page, setting slide-back behaviour from JSON, and opening the
 * system file picker. handleButtonParams parses a button's JSON and passes its page action to
 * performAction, so button clicks and direct calls share one dispatch. All results go to the
 * activity passed to the constructor.
 */
package com.kwai.yoda.bar;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.yoda.YodaWebViewActivity;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.manager.PageActionManager;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.models.BehaviorParams;
import com.kwai.yoda.models.ButtonParams;
import com.kwai.yoda.util.JsonUtils;

/**
 * 页面行为处理
 */
@SuppressWarnings("unused")
public final class NativeActionHandler implements PageActionManager {

  /** The web view activity hands the chooser's result under this code to the page's file input. */
  public static final int FILE_CHOOSER_REQUEST_CODE = 200;

  protected YodaWebViewActivity activity;
  private YodaBaseWebView webView;

  /**
   * @param activity activity
   * @param webView  WebView
   */
  public NativeActionHandler(@NonNull YodaWebViewActivity activity, YodaBaseWebView webView) {
    this.activity = activity;
    this.webView = webView;
  }

  /**
   * 执行页面行为
   */
  @Override
  public void performAction(String pageAction) {
    // A switch on a String throws NullPointerException when pageAction is null; any value other
    // than the two cases is ignored.
    switch (pageAction) {
      case "close":
        activity.finish();
        break;
      case "backOrClose":
        // WebView history must be read and changed on the UI thread, so the check runs through
        // CommonUtils.runOnUiThread; with no history left the activity finishes.
        CommonUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (webView != null && webView.canGoBack()) {
              webView.goBack();
            } else {
              activity.finish();
            }
          }
        });
        break;
      default:
        break;
    }
  }

  @Override
  public void launchPage(LaunchModel launchModel) {
    // Any failure to start the new page is printed and swallowed, so the caller gets no signal.
    try {
      YodaWebViewActivity.start(activity, launchModel);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 页面行为处理
   *
   * @param behavior 页面行为
   */
  @Override
  public void handleBehavior(@Nullable String behavior) {
    // A null or empty behavior sets "default"; otherwise the parsed behavior type is passed on
    // unchecked.
    if (!TextUtils.isEmpty(behavior)) {
      BehaviorParams behaviorParams = new Gson().fromJson(behavior, BehaviorParams.class);
      activity.setSlideBackBehavior(behaviorParams.mBehaviorType);
    } else {
      activity.setSlideBackBehavior("default");
    }
  }

  /**
   * 按钮点击事件逻辑处理
   *
   * @param buttonParams 按钮参数
   */
  @Override
  public void handleButtonParams(String buttonParams) {
    if (!TextUtils.isEmpty(buttonParams)) {
      // Buttons without a page action do nothing here; their click still reaches the page through
      // the title bar's event.
      ButtonParams params = JsonUtils.fromJson(buttonParams, ButtonParams.class);
      String pageAction = params.mPageAction;
      if (!TextUtils.isEmpty(pageAction)) {
        performAction(pageAction);
      }
    }
  }

  @Override
  public void openFileChooser(String fileType) {
    // The file type is used as a MIME type for ACTION_GET_CONTENT, and CATEGORY_OPENABLE limits
    // results to content that can be opened as a stream.
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType(fileType);
    if (activity != null) {
      activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }
  }

  @Override
  public boolean shouldInterceptBack() {
    // Back presses are never intercepted by this handler.
    return false;
  }
}
