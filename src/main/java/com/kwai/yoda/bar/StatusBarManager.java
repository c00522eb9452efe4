/*
 * Applies a JSON status-bar style to the activity in three steps: background colour of a
 * placeholder view, light or dark text, then position mode. The chosen text colour and position
 * are also written into the web view's runtime state. Later calls read that state back.
 * applyTextColor does nothing while the stored position is "none", and updateSystemUiVisibility
 * reapplies the stored text colour when leaving full screen. "default" values are resolved from
 * the web view's launch model.
 */
package com.kwai.yoda.bar;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.kwai.yoda.R;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.models.StatusBarParams;
import com.kwai.yoda.util.ColorUtils;
import com.kwai.yoda.util.JsonUtils;
import com.kwai.yoda.util.StatusBarUtils;

/**
 * 状态栏管理类
 */
@SuppressWarnings("unused")
public final class StatusBarManager implements com.kwai.yoda.manager.StatusBarManager {

    private Activity mActivity;
    private View statusBarView;
    private YodaBaseWebView webView;

    public StatusBarManager(Activity activity, View view) {
        mActivity = activity;
        statusBarView = view;
        // The web view is found through the activity, so it must already be in the activity's
        // layout when this is constructed.
        webView = (YodaBaseWebView) mActivity.findViewById(R.id.yoda_web_view);
    }

    /**
     * 设置状态栏
     *
     * @param statusBarParams 状态栏参数
     */
    @Override
    public void applyStatusBarParams(String statusBarParams) {
        // Text colour runs before position. A stored "none" from an earlier call blocks the text
        // colour, but a "none" arriving in this same call does not.
        StatusBarParams barParams = JsonUtils.fromJson(statusBarParams, StatusBarParams.class);

        applyBackgroundColor(barParams.mBackgroundColor);
        applyTextColor(barParams.mTextColor);
        applyPosition(barParams.mPosition);
    }

    /**
     * 设置状态栏文字颜色
     *
     * @param textColor 字体颜色
     */
    private void applyTextColor(String textColor) {
        // The loop runs at most twice. "dark" or "light" applies and returns, and "default" swaps
        // in the launch model's colour type and loops again. For example, "default" with a launch
        // type of "dark" sets dark text on the second pass. A launch type of "default" returns at
        // once instead of looping forever, and any other value returns.
        while (!TextUtils.isEmpty(textColor) && !(webView.getRunTimeState() != null &&
                TextUtils.equals(webView.getRunTimeState().getStatusBarPosition(), "none"))) {
            switch (textColor) {
                case "dark":
                    if (webView.getRunTimeState() != null) {
                        webView.getRunTimeState().setStatusBarTextColor("dark");
                    }
                    // The flag passed is true for dark text and false for light text.
                    StatusBarUtils.setTransparentStatusBar(mActivity, true);
                    return;
                case "light":
                    if (webView.getRunTimeState() != null) {
                        webView.getRunTimeState().setStatusBarTextColor("light");
                    }
                    StatusBarUtils.setTransparentStatusBar(mActivity, false);
                    return;
                case "default":
                    if (webView.getLaunchModel() != null) {
                        textColor = webView.getLaunchModel().getStatusBarColorType();
                        if (TextUtils.equals(textColor, "default")) {
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                default:
                    return;
            }
        }
        // Reached only when the loop is skipped or the launch type is empty. Example: position
        // "none" with "light" records "light" in the runtime state without changing the window.
        if ("light".equals(textColor) || "dark".equals(textColor)) {
            if (webView.getRunTimeState() != null) {
                webView.getRunTimeState().setStatusBarTextColor(textColor);
            }
        }
    }

    /**
     * 设置状态栏位置参数
     *
     * @param postion 位置类型
     */
    private void applyPosition(String postion) {
        if (!TextUtils.isEmpty(postion)) {
            if (webView.getRunTimeState() != null) {
                // The position is stored before the switch. An unknown value is still stored, but
                // the views and window are left unchanged.
                webView.getRunTimeState().setStatusBarPosition(postion);
            }
            switch (postion) {
                case "default":
                    updateSystemUiVisibility();
                    statusBarView.setVisibility(View.VISIBLE);
                    break;
                case "fixed":
                    // 沉浸式状态栏，不预留位置展示状态栏
                    updateSystemUiVisibility();
                    statusBarView.setVisibility(View.GONE);
                    break;
                case "none":
                    // 不展示状态栏
                    mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    statusBarView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置背景颜色
     *
     * @param backgroundColor 背景颜色
     */
    private void applyBackgroundColor(String backgroundColor) {
        if (TextUtils.equals(backgroundColor, "default")) {
            // "default" takes the launch model's colour unchecked, so an unparseable value makes
            // Color.parseColor throw IllegalArgumentException. Other values are used only if
            // ColorUtils accepts them as hex.
            statusBarView.setBackgroundColor(Color.parseColor(
                    webView.getLaunchModel().getStatusBarBgColor()));
        } else if (!TextUtils.isEmpty(backgroundColor) && ColorUtils.isHexColor(backgroundColor)) {
            statusBarView.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }

    /**
     * 更新系统UI可视化
     */
    private void updateSystemUiVisibility() {
        int visibility = mActivity.getWindow().getDecorView().getSystemUiVisibility();
        // The exact match means only the state left by "none" is undone. The position is already
        // updated by then, so applyTextColor now proceeds and restores the text colour that was
        // skipped in "none".
        if (visibility == View.SYSTEM_UI_FLAG_FULLSCREEN) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (null != webView.getRunTimeState()) {
                applyTextColor(webView.getRunTimeState().getStatusBarTextColor());
            }
        }
    }
}
