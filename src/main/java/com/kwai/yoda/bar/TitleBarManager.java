/*
 * Drives a page's title bar and bottom border from JSON sent by the page. It sets title text and
 * colour, buttons built as text, bundled icons or https images, bar visibility, background and
 * border colours, and the web view's top margin. Clicks on buttons that have a role go to the page
 * action manager and dispatch a "top-bar-button-click" event back into the web view. updateTopBar
 * sets the web view margin and then forwards the same JSON to the provider's title bar and status
 * bar managers. The private helpers hold the same steps as the public methods' inline code, split
 * per property.
 */
package com.kwai.yoda.bar;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.yoda.R;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.event.EventManager;
import com.kwai.yoda.models.ButtonParams;
import com.kwai.yoda.models.PageStyleParams;
import com.kwai.yoda.models.TitleButtonClickParams;
import com.kwai.yoda.util.ColorUtils;
import com.kwai.yoda.util.JsonUtils;
import com.kwai.yoda.view.YodaImageView;
import com.kwai.yoda.view.YodaTitleBar;
import com.kwai.yoda.view.YodaURLImageView;
import com.kwai.yoda.view.YodaWebTitleBar;

import java.util.Locale;

/**
 * 标题栏管理
 */
@SuppressWarnings("all")
public final class TitleBarManager implements com.kwai.yoda.manager.TitleBarManager {

    /**
     * An image string is loaded from the network only when its URI scheme equals this; any other
     * string is taken as a bundled icon name.
     */
    private static final String SCHEME_HTTPS = "https";

    /**
     * The container whose visibility hides the whole bar and whose measured height sets the web
     * view's negative top margin.
     */
    View rootView;

    YodaBaseWebView webView;
    private YodaTitleBar titleBar;
    private View borderBottomLine;

    public TitleBarManager(View view, YodaBaseWebView webView) {
        rootView = view;
        // Both the title bar and the bottom border line must exist under the given root view.
        titleBar = (YodaTitleBar) rootView.findViewById(R.id.titleBar);
        borderBottomLine = rootView.findViewById(R.id.borderBottomLine);
        this.webView = webView;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * 设置标题栏标题
     *
     * @param title 标题参数
     */
    @Override
    public void setTitle(String title) {
        ButtonParams buttonParams = new Gson().fromJson(title, ButtonParams.class);
        // The title is looked up by the centre position id. One is built with the builder's
        // default size and colour only when that id is not found.
        TextView pageTitle = (TextView) titleBar.findViewById(ButtonParams.PositionId.CENTER.mPositionId);

        if (pageTitle == null) {
            // 本地不存在时新建title
            YodaWebTitleBar.TitleBarBuilder titleBarBuilder = new YodaWebTitleBar.TitleBarBuilder(titleBar.getContext());
            pageTitle = titleBarBuilder.createTextView();
            pageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleBarBuilder.titleTextSize);
            pageTitle.setTextColor(titleBarBuilder.mTitleTextColor);
            pageTitle.setEllipsize(TextUtils.TruncateAt.END);
            applyTitleStyle(pageTitle, buttonParams);
            // Giving the new view this id lets the next setTitle find and restyle it instead of
            // adding another.
            pageTitle.setId(ButtonParams.PositionId.CENTER.mPositionId);
            titleBar.setPageTitle(pageTitle);
        } else {
            applyTitleStyle(pageTitle, buttonParams);
        }
    }

    /**
     * 设置Title文字内容样式
     *
     * @param view   View
     * @param params Button属性参数
     */
    private void applyTitleStyle(TextView view, ButtonParams params) {
        // Null or empty fields keep the current text and colour, so a call may change just one of
        // them.
        if (!StringUtils2.isEmpty(params.mTitle)) {
            view.setText(params.mTitle);
        }

        if (!StringUtils2.isEmpty(params.mTextColor)) {
            // "default" uses the launch model's title colour. In both branches a value that
            // ColorUtils rejects as hex is ignored.
            if (StringUtils2.equals(params.mTextColor, "default")) {
                if (ColorUtils.isHexColor(webView.getLaunchModel().getTitleColor())) {
                    view.setTextColor(Color.parseColor(webView.getLaunchModel().getTitleColor()));
                }
            } else {
                if (ColorUtils.isHexColor(params.mTextColor)) {
                    view.setTextColor(Color.parseColor(params.mTextColor));
                }
            }
        }
    }

    /**
     * 设置标题栏按钮
     *
     * @param buttonParams 按钮参数
     */
    @Override
    public void addButton(String buttonParams, YodaBaseWebView webView) {
        // The click listener below uses the webView parameter, not the field, so events go to
        // whichever web view the caller passes.
        ButtonParams params = new Gson().fromJson(buttonParams, ButtonParams.class);

        try {
            View view = null;
            // A null view type throws NullPointerException, which the catch below swallows. An
            // unknown type leaves view null, which is still handed to setButton.
            switch (params.mViewType) {
                case "imageView": {
                    if (StringUtils2.equals(Uri.parse(
                            params.mImage).getScheme(), SCHEME_HTTPS)) {
                        YodaWebTitleBar.TitleBarBuilder titleBarBuilder = new YodaWebTitleBar.TitleBarBuilder(titleBar.getContext());
                        titleBarBuilder.normalUrl = params.mImage;
                        // The normal and selected URLs are the same image.
                        titleBarBuilder.selectedUrl = params.mImage;
                        YodaURLImageView imageView = new YodaURLImageView(titleBarBuilder.mContext);
                        view = imageView;
                        String normalUrl = titleBarBuilder.normalUrl;
                        if (normalUrl == null) {
                            imageView.setController(null);
                        } else {
                            imageView.loadUri(Uri.parse(normalUrl));
                        }
                        imageView.setNormalUrl(titleBarBuilder.normalUrl);
                        imageView.setSelectedUrl(titleBarBuilder.selectedUrl);
                        imageView.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        YodaWebTitleBar.TitleBarBuilder titleBarBuilder = new YodaWebTitleBar.TitleBarBuilder(titleBar.getContext());
                        // A name with no matching Icon constant makes valueOf throw
                        // IllegalArgumentException; it is caught below, and no button is set.
                        titleBarBuilder.imageResId = ButtonParams.Icon.valueOf(params.mImage.toUpperCase(Locale.US)).mIconId;
                        YodaImageView imageView = new YodaImageView(titleBarBuilder.mContext);
                        view = imageView;
                        imageView.setBackgroundColor(Color.TRANSPARENT);
                        imageView.setImageResource(titleBarBuilder.imageResId);
                    }
                    break;
                }
                case "textView": {
                    YodaWebTitleBar.TitleBarBuilder titleBarBuilder = new YodaWebTitleBar.TitleBarBuilder(titleBar.getContext());
                    titleBarBuilder.mText = params.mText;
                    view = titleBarBuilder.createTextView();
                    break;
                }
                default:
                    break;
            }
            // The view is placed before its listener is bound; an exception thrown earlier means
            // nothing is placed.
            titleBar.setButton(params.mButtonId, view);

            if (view != null) {
                // An empty role clears any earlier listener, so the button shows but does nothing
                // on click.
                if (TextUtils.isEmpty(params.mRole)) {
                    view.setOnClickListener(null);
                } else {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Selection flips on every click before the action is handled.
                            view.setSelected(!view.isSelected());
                            if (null != webView.getManagerProvider().getPageActionManager()) {
                                // The full params are serialised again; in NativeActionHandler
                                // they are routed by their page action.
                                webView.getManagerProvider().getPageActionManager().handleButtonParams(JsonUtils.toJson(params));
                            }

                            TitleButtonClickParams clickParams = new TitleButtonClickParams();
                            clickParams.mId = params.mButtonId.mValue;
                            clickParams.mViewType = params.mViewType;
                            clickParams.mRole = params.mRole;
                            // The event carries the button id's mValue. Its behavior falls back to
                            // "none" when the button has no page action.
                            clickParams.mBehavior = !StringUtils2.isEmpty(params.mPageAction) ? params.mPageAction : "none";
                            EventManager.getInstance().dispatchEvent(webView, "top-bar-button-click", JsonUtils.toJson(clickParams));
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Parse, view-type and icon failures are printed and swallowed, so the page gets no
            // error back.
            e.printStackTrace();
        }
    }

    /**
     * 删除标题栏按钮
     *
     * @param buttonParams 按钮参数
     */
    @Override
    public void removeButton(String buttonParams) {
        ButtonParams params = new Gson().fromJson(buttonParams, ButtonParams.class);
        // The button is found by its position id and hidden, not removed.
        titleBar.hideButton(titleBar.findViewById(params.mButtonId.mPositionId));
    }

    /**
     * 标题栏按钮点击事件
     *
     * @param view         View
     * @param buttonParams 按钮参数
     */
    private void bindButtonClick(View view, ButtonParams buttonParams, YodaBaseWebView webView) {
        // Holds the same listener logic as addButton's inline code: an empty role clears the
        // listener, otherwise a click toggles selection, forwards the params and dispatches the
        // event.
        if (view != null) {
            if (TextUtils.isEmpty(buttonParams.mRole)) {
                view.setOnClickListener(null);
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.setSelected(!view.isSelected());
                        if (null != webView.getManagerProvider().getPageActionManager()) {
                            webView.getManagerProvider().getPageActionManager().handleButtonParams(
                                    JsonUtils.toJson(buttonParams));
                        }

                        TitleButtonClickParams clickParams = new TitleButtonClickParams();
                        clickParams.mId = buttonParams.mButtonId.mValue;
                        clickParams.mViewType = buttonParams.mViewType;
                        clickParams.mRole = buttonParams.mRole;
                        clickParams.mBehavior = !StringUtils2.isEmpty(buttonParams.mPageAction) ?
                                buttonParams.mPageAction : "none";
                        EventManager.getInstance().dispatchEvent(webView, "top-bar-button-click", JsonUtils.toJson(clickParams));
                    }
                });
            }
        }
    }

    /**
     * 创建按钮
     *
     * @param buttonParams 按钮参数
     * @return 标题栏按钮
     * @throws Exception Exception
     */
    private View createButtonView(ButtonParams buttonParams) throws Exception {
        // Builds the same views as addButton but returns null for an unknown type. Icon-lookup and
        // null-field exceptions reach the caller.
        View view = null;

        switch (buttonParams.mViewType) {
            case "textView":
                YodaWebTitleBar.TitleBarBuilder titleBarBuilder = new YodaWebTitleBar.TitleBarBuilder(titleBar.getContext());
                titleBarBuilder.mText = buttonParams.mText;
                view = titleBarBuilder.createTextView();
                break;
            case "imageView":
                if (StringUtils2.equals(Uri.parse(
                        buttonParams.mImage).getScheme(), SCHEME_HTTPS)) {
                    YodaWebTitleBar.TitleBarBuilder titleBarBuilder1 = new YodaWebTitleBar.TitleBarBuilder(titleBar.getContext());
                    titleBarBuilder1.normalUrl = buttonParams.mImage;
                    titleBarBuilder1.selectedUrl = buttonParams.mImage;
                    YodaURLImageView urlImageView = new YodaURLImageView(titleBarBuilder1.mContext);
                    view = urlImageView;
                    String normalUrl = titleBarBuilder1.normalUrl;
                    if (normalUrl == null) {
                        urlImageView.setController(null);
                    } else {
                        urlImageView.loadUri(Uri.parse(normalUrl));
                    }
                    urlImageView.setNormalUrl(titleBarBuilder1.normalUrl);
                    urlImageView.setSelectedUrl(titleBarBuilder1.selectedUrl);
                    urlImageView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    YodaWebTitleBar.TitleBarBuilder titleBarBuilder2 = new YodaWebTitleBar.TitleBarBuilder(titleBar.getContext());
                    titleBarBuilder2.imageResId = ButtonParams.Icon.valueOf(buttonParams.mImage.toUpperCase(Locale.US)).mIconId;
                    YodaImageView imageView = new YodaImageView(titleBarBuilder2.mContext);
                    view = imageView;
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                    imageView.setImageResource(titleBarBuilder2.imageResId);
                }
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * 设置标题栏样式
     *
     * @param style 样式
     */
    @Override
    public void applyBarStyle(String style) {
        // Visibility, background and border are each changed only when their field is non-empty.
        PageStyleParams params = JsonUtils.fromJson(style, PageStyleParams.class);

        String visibility = params.mPosition;
        if (!StringUtils2.isEmpty(visibility)) {
            switch (visibility) {
                case "default":
                    rootView.setVisibility(View.VISIBLE);
                    break;
                // "fixed" and "none" both hide the bar. For "fixed", updateTopBar also pulls the
                // web view up by the bar's height.
                case "fixed":
                    rootView.setVisibility(View.GONE);
                    break;
                case "none":
                    rootView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        String backgroundColor = params.mBackgroundColor;
        if (!StringUtils2.isEmpty(backgroundColor)) {
            if (StringUtils2.equals(backgroundColor, "default")) {
                // The launch model's colour is parsed unchecked, unlike other values, which are
                // guarded by the catch below.
                titleBar.setBackgroundColor(Color.parseColor(webView.getLaunchModel().getTitleBarBgColor()));
            } else {
                // Any non-default value that Color.parseColor rejects is ignored.
                try {
                    titleBar.setBackgroundColor(Color.parseColor(backgroundColor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        String borderBottomColor = params.mBorderBottomColor;
        if (!StringUtils2.isEmpty(borderBottomColor)) {
            // "transparent" and "default" both hide the line. Any other value shows it, and a
            // non-hex value keeps the line's current colour.
            if (StringUtils2.equals(borderBottomColor, "transparent")
                    || StringUtils2.equals(borderBottomColor, "default")) {
                borderBottomLine.setVisibility(View.GONE);
            } else {
                borderBottomLine.setVisibility(View.VISIBLE);
                if (ColorUtils.isHexColor(borderBottomColor)) {
                    borderBottomLine.setBackgroundColor(Color.parseColor(borderBottomColor));
                }
            }
        }
    }

    /**
     * @param barParams barParams
     */
    @Override
    public void updateTopBar(String barParams) {
        // The same JSON is read here for the margin, then passed whole to both managers below.
        PageStyleParams pageStyleParams = new Gson().fromJson(barParams, PageStyleParams.class);
        String position = pageStyleParams.mPosition;
        if (!StringUtils2.isEmpty(position)) {
            switch (position) {
                case "default":
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                    // "default" clears any negative margin that "fixed" left.
                    params.topMargin = 0;
                    webView.setLayoutParams(params);
                    break;
                case "fixed":
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                    // The margin is set in a posted runnable so the bar has been measured. For a
                    // 144-pixel bar the margin becomes -144 and the page starts under the bar.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only a zero margin is replaced, so repeated "fixed" calls do not add
                            // up to a larger offset.
                            if (layoutParams.topMargin == 0) {
                                layoutParams.topMargin = -rootView.getMeasuredHeight();
                            }
                            webView.setLayoutParams(layoutParams);
                        }
                    });
                    break;
                case "none":
                    // "none" leaves the margin as it is.
                    break;
                default:
            }
        }

        // This manager is reached through the provider, which may be this same instance.
        if (webView.getManagerProvider().getTitleBarManager() != null) {
            webView.getManagerProvider().getTitleBarManager().applyBarStyle(barParams);
        }

        if (webView.getManagerProvider().getStatusBarManager() != null) {
            webView.getManagerProvider().getStatusBarManager().applyStatusBarParams(barParams);
        }
    }

    /**
     * 设置标题栏显隐藏
     *
     * @param visible 显隐藏
     */
    private void applyVisibility(String visible) {
        // Maps visibility the same way as the position step of applyBarStyle.
        if (!StringUtils2.isEmpty(visible)) {
            switch (visible) {
                case "default":
                    rootView.setVisibility(View.VISIBLE);
                    break;
                case "fixed":
                    rootView.setVisibility(View.GONE);
                    break;
                case "none":
                    rootView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置标题栏位置
     *
     * @param topBarPosition 标题栏位置
     */
    private void setTopBarPosition(String topBarPosition) {
        // Holds the same margin logic as updateTopBar: "default" resets it to zero, "fixed" posts
        // a negative margin equal to the bar's measured height, and "none" leaves it.
        if (!StringUtils2.isEmpty(topBarPosition)) {
            switch (topBarPosition) {
                case "default":
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                    params.topMargin = 0;
                    webView.setLayoutParams(params);
                    break;
                case "fixed":
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (layoutParams.topMargin == 0) {
                                layoutParams.topMargin = -rootView.getMeasuredHeight();
                            }
                            webView.setLayoutParams(layoutParams);
                        }
                    });
                    break;
                case "none":
                    break;
                default:
            }
        }
    }

    private void resetTopMargin() {
        // Has the same effect as the "default" position: the web view's top margin goes back to
        // zero.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        params.topMargin = 0;
        webView.setLayoutParams(params);
    }

    private void postTopMargin() {
        // Has the same effect as the "fixed" position, including the zero check that stops
        // repeated offsets.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (layoutParams.topMargin == 0) {
                    layoutParams.topMargin = -rootView.getMeasuredHeight();
                }
                webView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 设置标题栏背景色
     *
     * @param backgroundColor 背景色
     */
    private void applyBackgroundColor(String backgroundColor) {
        if (!StringUtils2.isEmpty(backgroundColor)) {
            if (StringUtils2.equals(backgroundColor, "default")) {
                titleBar.setBackgroundColor(Color.parseColor(webView.getLaunchModel().getTitleBarBgColor()));
            } else {
                // Unlike applyBarStyle, an unparseable colour throws IllegalArgumentException to
                // the caller here.
                titleBar.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        }
    }

    /**
     * 设置标题栏下边框颜色
     *
     * @param borderBottomColor 下边框颜色
     */
    private void applyBorderColor(String borderBottomColor) {
        if (!StringUtils2.isEmpty(borderBottomColor)) {
            // Has the same rules as the border step of applyBarStyle: "transparent" or "default"
            // hides the line, and other values show it and colour it only when hex.
            if (StringUtils2.equals(borderBottomColor, "transparent")
                    || StringUtils2.equals(borderBottomColor, "default")) {
                borderBottomLine.setVisibility(View.GONE);
            } else {
                borderBottomLine.setVisibility(View.VISIBLE);
                if (ColorUtils.isHexColor(borderBottomColor)) {
                    borderBottomLine.setBackgroundColor(Color.parseColor(borderBottomColor));
                }
            }
        }
    }
}
