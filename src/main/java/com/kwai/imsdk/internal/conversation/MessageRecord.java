/*
 * Read-only view of a stored message's attributes, so code can read identity, sequence numbers,
 * status, content and reminders without depending on a concrete entity.
 */
package com.kwai.imsdk.internal.conversation;

import com.kwai.imsdk.internal.data.ConversationPlaceholder;

/*
 *消息属性接口
 */
public interface MessageRecord {

    /**
     * Re-exports the mydao unset sentinels so implementers can test fields against the same
     * constants ContentValuesable uses.
     */
    String INVALID_STRING = com.kwai.chat.components.mydao.ContentValuesable.INVALID_STRING;
    byte[] INVALID_BYTES = com.kwai.chat.components.mydao.ContentValuesable.INVALID_BYTES;

    long getId();

    int getLocalStatus();

    int getMsgType();

    String getTarget();

    int getTargetType();

    String getSender();

    long getClientSeq();

    long getSeq();

    long getSentTime();

    long getLocalSortSeq();

    int getReadStatus();

    int getOutboundStatus();

    String getText();

    byte[] getExtra();

    byte[] getContentBytes();

    String getSubject();

    int getPriority();

    int getAccountType();

    ConversationPlaceholder getPlaceHolder();

    Reminders getReminder();

    boolean receiptRequired();

    int getRetryCount();
}
