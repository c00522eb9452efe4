/*
 * Drives QQ and Qzone sharing for one activity and one ShareContent. Each public entry point first
 * checks that the QQ app is installed and new enough, then registers a one-shot activity-result
 * listener on the BaseActivity and subscribes to the content's info stream. Each emitted item is
 * mapped by QqShareMapper to a zip of link, titles and file, which QqShareConsumer turns into an
 * SDK share call. Results come back through onActivityResult into the Tencent SDK, which calls the
 * shared QqUiListener; it shows a toast and posts a ShareEvent on RxBus with the target taken from
 * its toQzone flag.
 */
package com.kuaishou.solar.share;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.kuaishou.solar.share2.ShareConstants;
import com.kuaishou.solar.share.content.ShareContent;
import com.kuaishou.solar.share.content.ShareData;
import com.kwai.app.toast.Toasts;
import com.kwai.app.rx.utils.RxBus;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velbeno.app.activity.ActivityResultListener;
import com.velbeno.app.activity.BaseActivity;
import com.velbeno.solar.event.ShareEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;

/**
 * QQ分享
 */
public final class QqShareHelper {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Read by QqShareMapper and QqShareConsumer through package access, along with activity,
     * tencent and listener.
     */
    ShareContent content;
    FragmentActivity activity;

    Tencent tencent;
    QqUiListener listener;


    /**
     * The SDK instance is created from the application context; one listener instance serves every
     * share started by this helper.
     */
    public QqShareHelper(@NonNull FragmentActivity activity, ShareContent content) {
        this.activity = activity;
        this.content = content;
        this.tencent = Tencent.createInstance(QQ_APP_ID, this.activity.getApplicationContext());
        listener = new QqUiListener();
    }

    private void initTencent() {
        this.tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        this.listener = new QqUiListener();
    }

    /**
     * 分享到QQ
     */
    public final void shareToQQ() {
        // Type 1 is sent to QQ with title, summary and link.
        dispatchShare(1, false);
    }

    /**
     * 分享到空间
     */
    public final void shareToQzone() {
        // Type 0 goes to Qzone, which receives the image as a path list.
        dispatchShare(0, true);
    }

    private void shareImageToQQ() {
        dispatchShare(2, false);
    }

    private void shareImageToQzone() {
        dispatchShare(2, true);
    }

    private void shareAppToQQ() {
        dispatchShare(5, false);
    }

    /**
     * Shows a toast and returns when QQ is missing or too old; the activity must be a BaseActivity
     * because the listener is registered through a cast.
     */
    private void dispatchShare(int shareType, boolean toQzone) {
        if (isQqInstalled()) {
            if (isAvailable()) {
                final ActivityResultListener resultListener = new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        ((BaseActivity) activity).removeActivityResultListener(this);
                        // Removing itself first makes the listener handle only the next result the
                        // activity receives, whatever its request code.
                        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
                        // For request code 10100 with one of the three listed result codes, the
                        // data is also passed to handleResultData, which reports to the same
                        // listener.
                        if (requestCode == 10100
                                && (resultCode == 10103
                                || resultCode == 10104
                                || resultCode == 11103)) {
                            Tencent.handleResultData(data, listener);
                        }
                    }
                };
                ((BaseActivity) activity).addActivityResultListener(resultListener);

                // The share-info value itself is ignored, and each emission triggers one share.
                // concatMap runs the shares one after another. Errors from any stage only produce
                // the parameter-failure toast. When nothing is sent, no result comes, so the
                // listener is removed again.
                content
                        .getShareInfoGetter()
                        .concatMap(new QqShareMapper(this, shareType, toQzone))
                        .count()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(sent -> {
                            // count emits a boxed Long, so the comparison uses equals with 0L; one
                            // info item gives 1 and leaves the listener in place for the result.
                            if (sent.equals(0L)) {
                                ((BaseActivity) activity).removeActivityResultListener(resultListener);
                            }
                        }, error -> {
                            ((BaseActivity) activity).removeActivityResultListener(resultListener);
                            // The listener is removed before the toast, so a failed pipeline
                            // leaves no result handler registered on the activity.
                            ShareErrorConsumer.instance.accept(error);
                        })
                        .isDisposed();
            } else {
                Toasts.info("您当前的版本不支持");
            }
        } else {
            Toasts.info("未检测到QQ");
        }
    }

    private ObservableSource prepareShare(int shareType, boolean toQzone) throws Exception {
        return Observable.zip(
                content.getShareUrl(),
                content.getMainTitle(),
                content.getSubTitle(),
                content.getShareFile(),
                ShareContentZipper.instance
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new QqShareConsumer(this, shareType, toQzone));
    }

    private static ShareData buildShareContent(String shareUrl, String mainTitle, String subTitle, File shareFile) throws Exception {
        ShareData shareData = new ShareData();
        shareData.shareUrl = shareUrl;
        shareData.mainTitle = mainTitle;
        shareData.subTitle = subTitle;
        shareData.shareFile = shareFile;
        return shareData;
    }

    private void sendShare(int shareType, boolean toQzone, ShareData shareData) throws Exception {
        Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        if (shareType == 1
                || shareType == 0
                || shareType == 2) {
            params.putString("title", shareData.mainTitle);
            params.putString("summary", shareData.subTitle);
            params.putString("targetUrl", shareData.shareUrl);
        }
        params.putString("appName", ShareConstants.appName);
        if (toQzone) {
            ArrayList<String> files = new ArrayList<>();
            files.add(shareData.shareFile.getAbsolutePath());
            params.putStringArrayList("imageUrl", files);
        } else {
            params.putString("imageLocalUrl", shareData.shareFile.getAbsolutePath());
        }
        listener.toQzone = toQzone;
        if (toQzone) {
            tencent.shareToQzone(activity, params, listener);
        } else {
            tencent.shareToQQ(activity, params, listener);
        }
    }

    private static void onParamError() throws Exception {
        Toasts.info("分享参数获取失败");
    }

    private static Bundle buildShareParams(int shareType, boolean toQzone, ShareData shareData) {
        Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        if (shareType == 1
                || shareType == 0
                || shareType == 2) {
            params.putString("title", shareData.mainTitle);
            params.putString("summary", shareData.subTitle);
            params.putString("targetUrl", shareData.shareUrl);
        }
        params.putString("appName", ShareConstants.appName);
        if (toQzone) {
            ArrayList<String> files = new ArrayList<>();
            files.add(shareData.shareFile.getAbsolutePath());
            params.putStringArrayList("imageUrl", files);
        } else {
            params.putString("imageLocalUrl", shareData.shareFile.getAbsolutePath());
        }
        return params;
    }

    /**
     * One listener is shared by all shares of this helper; QqShareConsumer overwrites toQzone
     * before each SDK call, so callbacks report the target of the most recent share.
     */
    final class QqUiListener implements IUiListener {

        boolean toQzone;

        @Override
        public void onComplete(Object o) {
            // Each callback shows a toast, then posts a ShareEvent carrying the result code and
            // target for RxBus subscribers.
            Toasts.info("分享成功");
            ShareEvent shareEvent = buildResult();
            shareEvent.setResultCode(ShareEvent.RESULT_SUCCESS);
            RxBus.INSTANCE.post(shareEvent);
        }

        @Override
        public void onError(UiError uiError) {
            Toasts.info(uiError.errorMessage);
            ShareEvent shareEvent = buildResult();
            shareEvent.setResultCode(ShareEvent.RESULT_FAILURE);
            RxBus.INSTANCE.post(shareEvent);
        }

        @Override
        public void onCancel() {
            Toasts.info("分享取消");
            ShareEvent shareEvent = buildResult();
            shareEvent.setResultCode(ShareEvent.RESULT_CANCEL);
            RxBus.INSTANCE.post(shareEvent);
        }

        @NonNull
        private ShareEvent buildResult() {
            ShareEvent shareEvent = new ShareEvent();
            if (toQzone) {
                shareEvent.setTarget(ShareEvent.TARGET_QZONE);
            } else {
                shareEvent.setTarget(ShareEvent.TARGET_QQ);
            }
            return shareEvent;
        }
    }

    /**
     * 检测是否安装QQ客户端
     */
    private boolean isQqInstalled() {
        // getPackageInfo throws NameNotFoundException when the package is absent, leaving info
        // null and the result false.
        PackageManager pm = activity.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }

    /**
     * 判断qq版本是否支持api
     */
    private boolean isAvailable() {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo info = null;
            try {
                info = pm.getPackageInfo("com.tencent.mobileqq", 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info == null) {
                return false;
            }
            // Accepted when the major version is above 4, or is 4 with a minor above 0: "4.1.0"
            // passes, "4.0.9" fails, "5" passes without reading a minor, and "4" fails because
            // ver[1] is out of range and the exception is caught.
            String version = info.versionName;
            try {
                String[] ver = version.split("\\.");
                if (Integer.parseInt(ver[0]) > 4 || (Integer.parseInt(ver[0]) == 4 && Integer.parseInt(ver[1]) > 0)) {
                    return true;
                }
            } catch (Exception e) {
                // A null versionName or a non-numeric part also lands here and reports the version
                // as unsupported.
                e.printStackTrace();
                return false;
            }
        } catch (Throwable tr) {
            // Any other throwable falls through to the final false.
            tr.printStackTrace();
        }

        return false;
    }
}
