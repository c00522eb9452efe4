/*
 * Binder stub that parses each push string into PushNotifierData and routes it to a swappable
 * PushNotifierListener.
 */
package com.kwai.chat.kwailink.client.internal;

import android.os.RemoteException;
import android.text.TextUtils;

import com.kwai.chat.kwailink.IPushNotifierCallback;
import com.kwai.chat.kwailink.client.PushNotifierListener;
import com.kwai.chat.kwailink.data.PushNotifierData;

public class ClientPushNotifierCallback extends IPushNotifierCallback.Stub {
    private PushNotifierListener mListener;

    public ClientPushNotifierCallback(PushNotifierListener listener) {
        mListener = listener;
    }

    public void setListener(PushNotifierListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onPushNotifier(final String pushData) throws RemoteException {
        // Null or empty data is ignored; otherwise it is parsed even with no listener set, then an
        // upload-log action goes to onUploadLog and any other to onOtherPushNotifierData with the
        // action name and extra data.
        if (!TextUtils.isEmpty(pushData)) {
            PushNotifierData pushNotifierData = new PushNotifierData(pushData);
            if (mListener != null) {
                if (pushNotifierData.isUploadLogAction()) {
                    mListener.onUploadLog(pushNotifierData.getExtraData());
                } else {
                    mListener.onOtherPushNotifierData(pushNotifierData.getAction(), pushNotifierData.getExtraData());
                }
            }
        }
    }
}
