/*
 * Combines the four zipped values into a ShareData by position: link, main title, subtitle, file.
 * Callers must pass their sources in that order, or the casts fail or fields swap.
 */
package com.kuaishou.solar.share;

import com.kuaishou.solar.share.content.ShareData;

import io.reactivex.functions.Function4;

import java.io.File;

final class ShareContentZipper implements Function4 {

    static final ShareContentZipper instance = new ShareContentZipper();

    private ShareContentZipper() {

    }

    @Override
    public Object apply(Object t1, Object t2, Object t3, Object t4) {
        ShareData shareData = new ShareData();
        shareData.shareUrl = (String) t1;
        shareData.mainTitle = (String) t2;
        shareData.subTitle = (String) t3;
        shareData.shareFile = (File) t4;
        return shareData;
    }
}
