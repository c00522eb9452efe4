/*
 * Callback that receives a page of conversations for a range query, with a result code and a retry
 * count.
 */
package com.kwai.imsdk.internal.conversation;

import java.util.List;

/**
 * 会话区间分页监听
 */
public interface RangeListener {

    int MAX_RETRY = 3;
    int DEFAULT_RETRY = 2;

    void onRangeResult(int code, int retry, List<Conversation> conversations);
}
