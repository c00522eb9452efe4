/*
 * Receives relation-request push signals for one sub-business. When the sender equals the current
 * user id and the command is RELATION_REQUEST_UPDATE, it parses the payload and posts a
 * RelationWithInfo on the default EventBus.
 */
package com.kwai.middleware.artorias.push;

import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.protobuf.im.relation.signal.nano.RelationSignal;
import com.kwai.imsdk.hook.SignalReceiver;
import com.kwai.middleware.artorias.relation.model.RelationWithInfo;
import com.kwai.middleware.azeroth.Azeroth;

import org.greenrobot.eventbus.EventBus;

public final class RelationRequestListener implements SignalReceiver {

    private final String subBiz;

    public RelationRequestListener(String subBiz) {
        this.subBiz = subBiz;
    }

    @Override
    public final void onSignalReceive(String from, String command, byte[] data) {
        // TextUtils.equals also matches two nulls, so a null sender passes only when the current
        // user id is null too.
        if (TextUtils.equals(Azeroth.get().getCommonParams().getUserId(), from) && PushConstants
                .RELATION_REQUEST_UPDATE.equals(command)) {
            try {
                RelationSignal.RelationRequestUpdate s2cMarketCardsUpdate = RelationSignal.RelationRequestUpdate.parseFrom(data);
                EventBus.getDefault().post(new RelationWithInfo(subBiz, s2cMarketCardsUpdate.relationType, s2cMarketCardsUpdate.requestInfo));
            } catch (InvalidProtocolBufferNanoException e) {
                // A payload that fails to parse is printed and posts no event.
                e.printStackTrace();
            }
        }
    }
}
