/*
 * Receives relation-list push signals for one sub-business and republishes them on the default
 * EventBus. A signal counts only when its sender equals the current user id and its command is
 * RELATION_LIST_UPDATE.
 */
package com.kwai.middleware.artorias.push;

import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.protobuf.im.relation.signal.nano.RelationSignal;
import com.kwai.imsdk.hook.SignalReceiver;
import com.kwai.middleware.artorias.relation.model.RelationState;
import com.kwai.middleware.artorias.relation.model.SubBizOnly;
import com.kwai.middleware.azeroth.Azeroth;

import org.greenrobot.eventbus.EventBus;

public final class RelationListListener implements SignalReceiver {

    private final String subBiz;

    public RelationListListener(String subBiz) {
        this.subBiz = subBiz;
    }

    @Override
    public final void onSignalReceive(String from, String command, byte[] data) {
        if (TextUtils.equals(Azeroth.get().getCommonParams().getUserId(), from) && PushConstants
                .RELATION_LIST_UPDATE.equals(command)) {
            // Posted before parsing, so a SubBizOnly event goes out even when the payload fails to
            // parse and no RelationState follows.
            EventBus.getDefault().post(new SubBizOnly(subBiz));
            try {
                RelationSignal.RelationListUpdate s2cMarketCardsUpdate = RelationSignal.RelationListUpdate.parseFrom(data);
                EventBus.getDefault().post(new RelationState(subBiz, s2cMarketCardsUpdate.relationType, s2cMarketCardsUpdate.targetId, s2cMarketCardsUpdate.updateType));
            } catch (InvalidProtocolBufferNanoException e) {
                // A parse failure is only printed, and nothing more is posted for that signal.
                e.printStackTrace();
            }
        }
    }
}
