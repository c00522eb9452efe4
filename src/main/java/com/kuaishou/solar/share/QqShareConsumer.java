/*
 * Performs one QQ or Qzone share from a ShareData value delivered by an Rx stream, turning it into
 * the SDK's parameter Bundle and calling the helper's Tencent instance. The share type and target
 * are fixed per instance, while the helper supplies the activity, the SDK handle and the single
 * result listener.
 */
package com.kuaishou.solar.share;

import android.os.Bundle;

import com.kuaishou.solar.share2.ShareConstants;
import com.kuaishou.solar.share.content.ShareData;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class QqShareConsumer implements Consumer {

    private final QqShareHelper helper;
    private final int shareType;
    private final boolean toQzone;

    QqShareConsumer(QqShareHelper helper, int shareType, boolean toQzone) {
        this.helper = helper;
        this.shareType = shareType;
        this.toQzone = toQzone;
    }

    @Override
    public void accept(Object o) {
        ShareData shareData = (ShareData) o;
        Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        // Only types 1, 0 and 2 carry title, summary and target link; other types, such as 5, send
        // only the app name and image.
        if (shareType == 1 || shareType == 0 || shareType == 2) {
            params.putString("title", shareData.mainTitle);
            params.putString("summary", shareData.subTitle);
            params.putString("targetUrl", shareData.shareUrl);
        }
        params.putString("appName", ShareConstants.appName);
        // Qzone expects a list of image paths and QQ a single local path; shareFile must be
        // non-null here because its path is read unconditionally.
        if (toQzone) {
            ArrayList<String> files = new ArrayList<>();
            files.add(shareData.shareFile.getAbsolutePath());
            params.putStringArrayList("imageUrl", files);
        } else {
            params.putString("imageLocalUrl", shareData.shareFile.getAbsolutePath());
        }
        // Set before the SDK call so the shared listener reports the result with the right target.
        helper.listener.toQzone = toQzone;
        if (toQzone) {
            helper.tencent.shareToQzone(helper.activity, params, helper.listener);
        } else {
            helper.tencent.shareToQQ(helper.activity, params, helper.listener);
        }
    }
}
