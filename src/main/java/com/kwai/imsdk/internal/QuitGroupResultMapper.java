package com.kwai.imsdk.internal;

import android.text.TextUtils;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.data.FailureException;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.group.GroupBiz;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;

/**
 * Maps a quit-group Result2 to an Observable. Success emits true; failure emits a FailureException
 * carrying the server's code and message, so downstream error consumers can report that code.
 */
public final class QuitGroupResultMapper implements Function {
    final ImManagerInternal provider;
    final String groupId;

    public QuitGroupResultMapper(ImManagerInternal provider, String groupId) {
        this.provider = provider;
        this.groupId = groupId;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) throws Exception {
        Result2 result = (Result2) obj;
        Observable observable;
        // Success needs code 0 and a non-null response. Anything else, including code 0 with a
        // null response, takes the error branch.
        if (result.getResultCode() == 0 && result.getValue() != null) {
            // The local member update is best effort. With no signal manager or an empty user id
            // it is skipped, yet true is still emitted.
            if (KwaiSignalManager.getInstance() != null) {
                KwaiSignalManager.getInstance().getClientUserInfo();
                if (!TextUtils.isEmpty(KwaiSignalManager.getInstance().getClientUserInfo().getUserId())) {
                    // record the current user in the local group member state
                    ArrayList<String> list = new ArrayList<>();
                    list.add(KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
                    // Status 2 is written for the current user only, as a one-element list.
                    GroupBiz.getInstance(this.provider.mSubBiz).updateMembersStatus(this.groupId, list, 2);
                }
            }
            observable = Observable.just(Boolean.valueOf(true));
        } else {
            observable = Observable.error(new FailureException(result.getResultCode(), result.getErrorMsg()));
        }
        return observable;
    }

    /**
     * Same mapping as apply(), typed for GroupRefMessage. Keep both in step.
     */
    private ObservableSource<Boolean> mapResult(Result2<GroupProtocol.GroupRefMessage> result) throws Exception {
        Observable observable;
        if (result.getResultCode() == 0 && result.getValue() != null) {
            if (KwaiSignalManager.getInstance() != null) {
                KwaiSignalManager.getInstance().getClientUserInfo();
                if (!TextUtils.isEmpty(KwaiSignalManager.getInstance().getClientUserInfo().getUserId())) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
                    GroupBiz.getInstance(this.provider.mSubBiz).updateMembersStatus(this.groupId, list, 2);
                }
            }
            observable = Observable.just(Boolean.valueOf(true));
        } else {
            observable = Observable.error(new FailureException(result.getResultCode(), result.getErrorMsg()));
        }
        return observable;
    }
}
