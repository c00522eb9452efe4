/*
 * Callback contract for handling a stats item with its event and for receiving an updated names
 * array.
 */
package com.kwai.imsdk.internal.conversation;

import com.kuaishou.stats.proto.StatsProto;

public interface ResponseHandler {
    void handleResponse(StatsProto.Item item, StatsProto.Event event);
    void onNamesUpdated(String []names);
}
