/*
 * Static helpers that turn relation push signals for a sub-business into EventBus events, using
 * the same checks as RelationListListener and RelationRequestListener. A signal is handled only
 * when its uid equals the current user id from Azeroth's common params and its command matches the
 * expected PushConstants value. List updates post a SubBizOnly event followed by a parsed
 * RelationState, and request updates post a parsed RelationWithInfo.
 */
package com.kwai.middleware.artorias.push;

import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.protobuf.im.relation.signal.nano.RelationSignal;
import com.kwai.imsdk.hook.HookHolder;
import com.kwai.middleware.artorias.relation.model.RelationState;
import com.kwai.middleware.artorias.relation.model.RelationWithInfo;
import com.kwai.middleware.artorias.relation.model.SubBizOnly;
import com.kwai.middleware.azeroth.Azeroth;

import org.greenrobot.eventbus.EventBus;

public final class PushDispatcher {

    private static void registerListeners(String subBiz) {
        // The listeners and their command lists are only built here, not registered
        HookHolder.getHook();
        new RelationListListener(subBiz);
        String[] listCommands = new String[]{
                PushConstants.RELATION_LIST_UPDATE
        };
        HookHolder.getHook();
        new RelationRequestListener(subBiz);
        String[] requestCommands = new String[]{
                PushConstants.RELATION_REQUEST_UPDATE
        };
    }

    private static void dispatchRelationList(String subBiz, String uid, String command,
                                             byte[] data) {
        // TextUtils.equals treats two nulls as equal, so a null uid matches only when the current
        // user id is also null.
        if (TextUtils.equals(Azeroth.get().getCommonParams().getUserId(), uid) && PushConstants
                .RELATION_LIST_UPDATE.equals(command)) {
            // Posted before parsing, so subscribers get it even when the payload is malformed and
            // no RelationState follows.
            EventBus.getDefault().post(new SubBizOnly(subBiz));
            try {
                RelationSignal.RelationListUpdate s2cMarketCardsUpdate = RelationSignal.RelationListUpdate.parseFrom(data);
                EventBus.getDefault().post(new RelationState(subBiz, s2cMarketCardsUpdate.relationType, s2cMarketCardsUpdate.targetId, s2cMarketCardsUpdate.updateType));
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
        }
    }

    private static void dispatchRelationRequest(String subBiz, String uid, String command,
                                                byte[] data) {
        // Unlike the list path, nothing is posted before parsing, so a bad payload posts no event.
        if (TextUtils.equals(Azeroth.get().getCommonParams().getUserId(), uid) && PushConstants
                .RELATION_REQUEST_UPDATE.equals(command)) {
            try {
                RelationSignal.RelationRequestUpdate s2cMarketCardsUpdate = RelationSignal.RelationRequestUpdate.parseFrom(data);
                EventBus.getDefault().post(new RelationWithInfo(subBiz, s2cMarketCardsUpdate.relationType, s2cMarketCardsUpdate.requestInfo));
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
        }
    }
}
