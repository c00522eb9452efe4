/*
 * Command names that push listeners and the dispatcher compare against incoming signal commands.
 */
package com.kwai.middleware.artorias.push;

public final class PushConstants {

    public static final String RELATION_LIST_UPDATE = "Push.RelationList.Update";
    public static final String RELATION_REQUEST_UPDATE = "Push.RelationRequest.Update";

}
