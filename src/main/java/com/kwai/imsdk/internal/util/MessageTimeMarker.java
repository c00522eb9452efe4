/*
 * Sets each message's showTime and showNemMessage flags in place, walking the list from the last
 * element to the first. The last element always shows its time; each earlier-index message is
 * compared with the previously visited message or with the last one that showed its time,
 * depending on the anchor. Within the loop at most one message gets showNemMessage set.
 */
package com.kwai.imsdk.internal.util;

import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;

/**
 * 1.会根据时间间隔，自动设置时间show显示的效果 这里是一个回溯定时器效果 设置最新一条消息，一直向上做 配置时钟展示效果 2.业务需要，需要设置哪些nem消息需要显示
 */
public final class MessageTimeMarker {
    // 3分钟 之后才会显示时间
    private static final long NEARBY_TIME_GAP_MS = 180 * 1000L;
    /**
     * Gap used for messages whose localMsgId is at or below the anchor, measured from the last
     * message that showed its time.
     */
    private static final long SEQUENCE_TIME_GAP_MS = 300 * 1000L;


    private MessageTimeMarker() {
    }

    /**
     * 这里会根据messages的distinct更新message的showTime 以及 showNemMessage
     *
     * @param anchor             参考localMsgId 该时间之前的消息是不会marker distinct的
     * @param messages           distinct消息列表
     * @param anchorLocalSeq     参考seqId  只会从第一条nem消息开始marker
     * @param shouldMarkNemClock 是否需要对nem消息进行markclock
     */
    public static void markShowTime(long anchor, final List<BaseMessage> messages, long anchorLocalSeq, boolean shouldMarkNemClock) {
        if (messages == null || messages.size() == 0) {
            return;
        }

        int size = messages.size();
        BaseMessage message = messages.get(size - 1);
        long lastTime = 0;
        long lastNormalTime = 0;
        message.setShowTime(true);

        // 是否nem所有消息都需要展示
        boolean isShowNemMessage = shouldMarkNemClock;
        // isShowNemMessage means the boundary is still being searched for. It starts true when
        // marking is off or the last message is already at or below anchorLocalSeq; otherwise only
        // the last message is flagged.
        if (!isShowNemMessage || (anchorLocalSeq > 0 && message.getLocalSortSeq() <= anchorLocalSeq)) {
            isShowNemMessage = true;
            message.setShowNemMessage(false);
        } else {
            isShowNemMessage = false;
            message.setShowNemMessage(true);
        }

        lastTime = message.getSentTime();
        lastNormalTime = message.getSentTime();
        // 设置是否需要展示时钟
        for (int i = size - 2; i >= 0; i--) {
            BaseMessage prev = messages.get(i);
            if (prev.getLocalMsgId() > anchor) {
                // Example: visited times 0, 2, 4 and 8 minutes show only at 0 and 8, since only
                // the 4-minute step exceeds three minutes.
                if (prev.getSentTime() - lastTime > NEARBY_TIME_GAP_MS) {
                    prev.setShowTime(true);
                    lastNormalTime = prev.getSentTime();
                } else {
                    prev.setShowTime(false);
                }
            } else {
                // Example: visited times 0, 2, 4 and 6 minutes show only at 0 and 6, because 2 and
                // 4 are within five minutes of 0.
                if (prev.getSentTime() - lastNormalTime > SEQUENCE_TIME_GAP_MS) {
                    prev.setShowTime(true);
                    lastNormalTime = prev.getSentTime();
                } else {
                    prev.setShowTime(false);
                }
            }

            lastTime = prev.getSentTime();
            // Flags the first message above anchorLocalSeq whose already-visited neighbour is at
            // or below it, then stops searching.
            if (isShowNemMessage && message.getLocalSortSeq() <= anchorLocalSeq && prev.getLocalSortSeq() > anchorLocalSeq) {
                // 不需要展示nem
                isShowNemMessage = false;
                prev.setShowNemMessage(true);
            } else {
                prev.setShowNemMessage(false);
            }

            message = prev;
        }
    }
}
