/*
 * Callback that receives a notice's type, cid and body text as strings.
 */
package com.kwai.chat.sdk.client;

public interface NoticeAcceptListener {
    void onNoticeAccept(String noticeType, String cid, String bodyInfo);
}
