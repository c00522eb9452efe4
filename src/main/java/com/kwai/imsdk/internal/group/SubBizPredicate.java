/*
 * Keeps only TargetInfo items whose subBiz equals the given TargetBiz's mSubBiz; TextUtils.equals
 * treats two nulls as equal, so null matches null.
 */
package com.kwai.imsdk.internal.group;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.kwai.imsdk.internal.data.TargetInfo;

import io.reactivex.functions.Predicate;

final class SubBizPredicate implements Predicate<TargetInfo> {
    private final TargetBiz targetBiz;

    SubBizPredicate(TargetBiz targetBiz) {
        this.targetBiz = targetBiz;
    }

    @Override
    public final boolean test(@NonNull TargetInfo targetInfo) throws Exception {
        return TextUtils.equals(targetInfo.getSubBiz(), targetBiz.mSubBiz);
    }
}
