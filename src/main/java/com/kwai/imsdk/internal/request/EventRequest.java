/*
 * Describes one message event. The event type is fixed at construction; the message list, session
 * key set and per-key count map stay null until set. The three constants name insert, update and
 * delete. isInsert, isUpdate and isDelete compare the stored type against them, so any other value
 * matches none.
 */
package com.kwai.imsdk.internal.request;

import android.util.Pair;

import com.kwai.imsdk.internal.conversation.MessageEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class EventRequest
        extends BizRequest {
    public static final int EVENT_TYPE_DELETE = 3;
    public static final int EVENT_TYPE_INSERT = 1;
    public static final int EVENT_TYPE_UPDATE = 2;
    public int eventType;
    /**
     * Keyed by the same integer and string pair as sessionKeys. Each pair maps to an Integer
     * value.
     */
    public HashMap<Pair<Integer, String>, Integer> keyCounts = null;
    private List<MessageEntity> messages = null;
    public HashSet<Pair<Integer, String>> sessionKeys = null;

    /**
     * Nothing limits the type to the three constants.
     */
    public EventRequest(int event) {
        this.eventType = event;
    }

    private HashSet<Pair<Integer, String>> getSessionKeys() {
        return this.sessionKeys;
    }

    private HashMap<Pair<Integer, String>, Integer> getKeyCounts() {
        return this.keyCounts;
    }

    private void setKeyCounts(HashMap<Pair<Integer, String>, Integer> hashMap) {
        this.keyCounts = hashMap;
    }

    public final void setSessionKeys(HashSet<Pair<Integer, String>> hashSet) {
        this.sessionKeys = hashSet;
    }

    public final List<MessageEntity> getMessages() {
        return this.messages;
    }

    public final void setMessages(List<MessageEntity> list) {
        this.messages = list;
    }

    public final int getEventType() {
        return this.eventType;
    }

    private boolean isDelete() {
        return EVENT_TYPE_DELETE == eventType;
    }

    private boolean isInsert() {
        return EVENT_TYPE_INSERT == eventType;
    }

    private boolean isUpdate() {
        return EVENT_TYPE_UPDATE == eventType;
    }
}
