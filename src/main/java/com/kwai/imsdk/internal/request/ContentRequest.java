/*
 * Stores a target, an app user, an integer content type and a feedback counter in public mutable
 * fields, exactly as passed to the constructor.
 */
package com.kwai.imsdk.internal.request;

import com.kuaishou.group.proto.Feedback;
import com.kuaishou.proto.Messages;
import com.kuaishou.proto.ProtoMessages;

public final class ContentRequest {
    public Feedback.Counter contentInfo;
    public int mContentType;
    public Messages.Target2 sessionRef;
    public ProtoMessages.AppUser zoneRef;

    public ContentRequest(Messages.Target2 target2, ProtoMessages.AppUser appUser, int contentType, Feedback.Counter counter) {
        this.sessionRef = target2;
        this.zoneRef = appUser;
        this.mContentType = contentType;
        this.contentInfo = counter;
    }
}
