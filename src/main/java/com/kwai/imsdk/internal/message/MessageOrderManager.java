/*
 * Keeps one conversation's messages in a map keyed by sender, clientSeq and seq, and keeps a
 * merged set of seq ranges known to be covered. Messages whose type passes isCode100 only add
 * their placeholder range to that set. rebuildLists sorts the map by seq, highest first, and
 * derives two lists from it. uniqueMessages holds one entry per sender and clientSeq.
 * pendingMessages is walked down from the highest seq until a seq jump that no range covers, and
 * that jump is stored as gapRange. Map and range set are each locked on themselves, and the batch
 * put and remove methods rebuild once at the end.
 */
package com.kwai.imsdk.internal.message;

import com.kwai.imsdk.internal.constants.ImConstants;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.data.ConversationPlaceholder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class MessageOrderManager {
    /**
     * Orders by localSortSeq from highest to lowest, then by id descending, then by outboundStatus
     * ascending, and puts null before any message. A zero localSortSeq is first set to the
     * message's seq, so sorting changes the entities: a message with seq 12 and localSortSeq 0
     * leaves the sort with localSortSeq 12.
     */
    private static Comparator localSeqOrder = new Comparator() {
        @Override
        public final int compare(Object lhs, Object rhs) {
            MessageEntity left = (MessageEntity) lhs;
            MessageEntity right = (MessageEntity) rhs;
            if (left == null && right != null) {
                return -1;
            }
            if (left != null && right == null) {
                return 1;
            }
            if (left == null && right == null) {
                return 0;
            }
            if (left.getLocalSortSeq() == 0) {
                left.setLocalSortSeq(left.getSeq());
            }
            if (right.getLocalSortSeq() == 0) {
                right.setLocalSortSeq(right.getSeq());
            }
            if (left.getLocalSortSeq() > right.getLocalSortSeq()) {
                return -1;
            }
            if (left.getLocalSortSeq() < right.getLocalSortSeq()) {
                return 1;
            }
            if (left.getId() > right.getId()) {
                return -1;
            }
            if (left.getId() < right.getId()) {
                return 1;
            }
            if (left.getOutboundStatus() >= right.getOutboundStatus()) {
                return left.getOutboundStatus() > right.getOutboundStatus() ? 1 : 0;
            }
            return -1;
        }

        // Repeats the ordering of compare, including the write to a zero localSortSeq.
        private int compareMessages(MessageEntity left, MessageEntity right) {
            if (left == null && right != null) {
                return -1;
            }
            if (left != null && right == null) {
                return 1;
            }
            if (left == null && right == null) {
                return 0;
            }
            if (left.getLocalSortSeq() == 0) {
                left.setLocalSortSeq(left.getSeq());
            }
            if (right.getLocalSortSeq() == 0) {
                right.setLocalSortSeq(right.getSeq());
            }
            if (left.getLocalSortSeq() > right.getLocalSortSeq()) {
                return -1;
            }
            if (left.getLocalSortSeq() < right.getLocalSortSeq()) {
                return 1;
            }
            if (left.getId() > right.getId()) {
                return -1;
            }
            if (left.getId() < right.getId()) {
                return 1;
            }
            if (left.getOutboundStatus() >= right.getOutboundStatus()) {
                return left.getOutboundStatus() > right.getOutboundStatus() ? 1 : 0;
            }
            return -1;
        }
    };
    /**
     * Orders ranges by maxSeq descending, then by minSeq descending, so [5,9] comes before [1,9],
     * which comes before [2,4]. Ranges equal by equals compare as 0. addRange relies on this order
     * when it merges.
     */
    private static Comparator rangeOrder = new Comparator() {
        @Override
        public final int compare(Object lhs, Object rhs) {
            ConversationPlaceholder left = (ConversationPlaceholder) lhs;
            ConversationPlaceholder right = (ConversationPlaceholder) rhs;
            if (left == null && right != null) {
                return -1;
            }
            if (left != null && right == null) {
                return 1;
            }
            if (left == null && right == null) {
                return 0;
            }
            if (left.equals(right)) {
                return 0;
            }
            if (left.getMaxSeq() > right.getMaxSeq()) {
                return -1;
            }
            if (left.getMaxSeq() < right.getMaxSeq()) {
                return 1;
            }
            if (left.getMinSeq() > right.getMinSeq()) {
                return -1;
            }
            return left.getMinSeq() < right.getMinSeq() ? 1 : 0;
        }

        private int compareRanges(ConversationPlaceholder left, ConversationPlaceholder right) {
            if (left == null && right != null) {
                return -1;
            }
            if (left != null && right == null) {
                return 1;
            }
            if (left == null && right == null) {
                return 0;
            }
            if (left.equals(right)) {
                return 0;
            }
            if (left.getMaxSeq() > right.getMaxSeq()) {
                return -1;
            }
            if (left.getMaxSeq() < right.getMaxSeq()) {
                return 1;
            }
            if (left.getMinSeq() > right.getMinSeq()) {
                return -1;
            }
            return left.getMinSeq() < right.getMinSeq() ? 1 : 0;
        }
    };
    /**
     * Orders by seq from highest to lowest, then by id descending, then by outboundStatus
     * ascending, and leaves localSortSeq untouched. Because of this order, the first message
     * rebuildLists meets for each key is the one with the highest seq.
     */
    private static Comparator seqOrder = new Comparator() {
        @Override
        public final int compare(Object lhs, Object rhs) {
            MessageEntity left = (MessageEntity) lhs;
            MessageEntity right = (MessageEntity) rhs;
            if (left == null && right != null) {
                return -1;
            }
            if (left != null && right == null) {
                return 1;
            }
            if (left == null && right == null) {
                return 0;
            }
            if (left.getSeq() > right.getSeq()) {
                return -1;
            }
            if (left.getSeq() < right.getSeq()) {
                return 1;
            }
            if (left.getId() > right.getId()) {
                return -1;
            }
            if (left.getId() < right.getId()) {
                return 1;
            }
            if (left.getOutboundStatus() >= right.getOutboundStatus()) {
                return left.getOutboundStatus() > right.getOutboundStatus() ? 1 : 0;
            }
            return -1;
        }

        // Repeats the ordering of compare.
        private int compareMessages(MessageEntity left, MessageEntity right) {
            if (left == null && right != null) {
                return -1;
            }
            if (left != null && right == null) {
                return 1;
            }
            if (left == null && right == null) {
                return 0;
            }
            if (left.getSeq() > right.getSeq()) {
                return -1;
            }
            if (left.getSeq() < right.getSeq()) {
                return 1;
            }
            if (left.getId() > right.getId()) {
                return -1;
            }
            if (left.getId() < right.getId()) {
                return 1;
            }
            if (left.getOutboundStatus() >= right.getOutboundStatus()) {
                return left.getOutboundStatus() > right.getOutboundStatus() ? 1 : 0;
            }
            return -1;
        }
    };
    /**
     * Seqs missing below the contiguous top of the list, found by the last rebuild that hit an
     * uncovered jump. rebuildLists only sets it; clear and clearGapRange reset it.
     */
    private volatile ConversationPlaceholder gapRange = null;
    /**
     * Holds the messages that are not placeholders, under buildKey. A later put with the same key
     * replaces the earlier entity.
     */
    private final HashMap<String, MessageEntity> messageMap = new HashMap<>(32);
    /**
     * Holds messages from the highest seq down to the first uncovered gap, plus unsent ones, one
     * per sender and clientSeq, sorted by localSortSeq at the end. It is null when the map was
     * empty at the last rebuild.
     */
    private volatile List<MessageEntity> pendingMessages;
    private final SeqRangeSet rangeSet = new SeqRangeSet();
    /**
     * Holds all map messages by seq, highest first, one per sender and clientSeq. An empty-map
     * rebuild leaves it unchanged.
     */
    private volatile List<MessageEntity> uniqueMessages;

    /**
     * Appends sender, clientSeq and seq with no separator; for example, clientSeq 7 and seq 12 add
     * "712" after the sender. A null message gets an empty key.
     */
    private static String buildKey(MessageEntity messageEntity) {
        String key;
        if (messageEntity != null) {
            StringBuilder builder = new StringBuilder(48);
            builder.append(messageEntity.getSender()).append(messageEntity.getClientSeq()).append(messageEntity.getSeq());
            key = builder.toString();
        } else {
            key = "";
        }
        return key;
    }

    /**
     * Placeholder-type messages never enter the map. Their range goes to rangeSet, and when
     * removeReplaced is true, a stored message with the same key is removed and its seq is
     * recorded as a range. The early return means a placeholder triggers no rebuild, even when
     * ifRebuildLists is true. A placeholder without a range is dropped.
     */
    private void putMessage(MessageEntity messageEntity, boolean ifRebuildLists, boolean removeReplaced) {
        if (messageEntity != null) {
            if (ImConstants.isCode100(messageEntity.getMsgType())) {
                if (messageEntity.getPlaceHolder() != null) {
                    synchronized (this.rangeSet) {
                        this.rangeSet.addRange(messageEntity.getPlaceHolder());
                    }
                    if (removeReplaced) {
                        MessageEntity existing = this.messageMap.get(buildKey(messageEntity));
                        if (existing != null) {
                            removeMessage(existing, false);
                        }
                    }
                }
                return;
            }
            synchronized (this.messageMap) {
                this.messageMap.put(buildKey(messageEntity), messageEntity);
            }
            if (ifRebuildLists) {
                rebuildLists();
            }
        }
    }

    /**
     * Removes every stored message that equals the argument, matching by equals rather than by
     * key, then records each removed seq as a one-seq range. Null and placeholder-type messages
     * are ignored.
     */
    private void removeMessage(MessageEntity messageEntity, boolean ifRebuildLists) {
        if (messageEntity != null && !ImConstants.isCode100(messageEntity.getMsgType())) {
            ArrayList removeList = new ArrayList();
            synchronized (this.messageMap) {
                // Matches are collected from a copy because removing from the map while iterating
                // its values view would throw ConcurrentModificationException.
                ArrayList copyList = new ArrayList(this.messageMap.values());
                for (int i = 0; i < copyList.size(); i++) {
                    MessageEntity messageInList = (MessageEntity) copyList.get(i);
                    if (messageEntity.equals(messageInList)) {
                        removeList.add(messageInList);
                    }
                }
                if (!removeList.isEmpty()) {
                    Iterator it = removeList.iterator();
                    while (it.hasNext()) {
                        this.messageMap.remove(buildKey((MessageEntity) it.next()));
                    }
                }
            }
            // the removed seqs are recorded as known ranges so they do not count as gaps
            synchronized (this.rangeSet) {
                if (!removeList.isEmpty()) {
                    Iterator it2 = removeList.iterator();
                    while (it2.hasNext()) {
                        MessageEntity next = (MessageEntity) it2.next();
                        this.rangeSet.addRange(new ConversationPlaceholder(next.getSeq(), next.getSeq()));
                    }
                }
            }
            if (ifRebuildLists) {
                rebuildLists();
            }
        }
    }

    /**
     * The lists and gapRange are only derived here, so this must run after the map or range set
     * changes. An empty map sets pendingMessages to null and returns, leaving uniqueMessages and
     * gapRange as they were.
     */
    private void rebuildLists() {
        synchronized (this.messageMap) {
            if (this.messageMap.isEmpty()) {
                this.pendingMessages = null;
                return;
            }
            ArrayList sortedMessages = new ArrayList(this.messageMap.values());
            Collections.sort(sortedMessages, seqOrder);
            this.uniqueMessages = new ArrayList(this.messageMap.size());
            // These keys leave out seq, so copies of one sender and clientSeq at several seqs
            // collapse to the first in seqOrder, which is the one with the highest seq.
            HashSet seenKeys = new HashSet(this.messageMap.size());
            for (int i = 0; i < sortedMessages.size(); i++) {
                MessageEntity message = (MessageEntity) sortedMessages.get(i);
                String key = new StringBuilder()
                        .append(message.getSender())
                        .append(message.getClientSeq()).toString();
                if (!seenKeys.contains(key)) {
                    this.uniqueMessages.add(message);
                    seenKeys.add(key);
                }
            }
            seenKeys.clear();
            this.pendingMessages = new ArrayList(sortedMessages.size());
            long lastSeq = -1;
            // walk down from the highest seq and stop at the first gap not covered by a known range
            for (int i = 0; i < sortedMessages.size(); i++) {
                MessageEntity message = (MessageEntity) sortedMessages.get(i);
                String key = "" + message.getSender() + message.getClientSeq();
                // Unsent messages, with seq 0 and an outbound status passing isCodeTwo, are kept
                // without moving lastSeq, so they neither open nor close a gap.
                if (message.getSeq() == 0 && ImConstants.isCodeTwo(message.getOutboundStatus())) {
                    if (!seenKeys.contains(key)) {
                        this.pendingMessages.add(message);
                        seenKeys.add(key);
                    }
                } else if (lastSeq != -1 && lastSeq - message.getSeq() > 1) {
                    boolean contained;
                    synchronized (this.rangeSet) {
                        contained = this.rangeSet.containsSeq(message.getSeq());
                    }
                    if (!contained) {
                        this.gapRange = new ConversationPlaceholder(message.getSeq() + 1, lastSeq - 1);
                        break;
                    }
                    lastSeq = message.getSeq();
                    if (!seenKeys.contains(key)) {
                        this.pendingMessages.add(message);
                        seenKeys.add(key);
                    }
                } else {
                    lastSeq = message.getSeq();
                    if (!seenKeys.contains(key)) {
                        this.pendingMessages.add(message);
                        seenKeys.add(key);
                    }
                }
            }
            if (this.pendingMessages != null && this.pendingMessages.size() > 0) {
                // Re-sorting by localSortSeq also writes seq into any zero localSortSeq among the
                // kept messages.
                Collections.sort(this.pendingMessages, localSeqOrder);
            }
        }
    }

    /**
     * Takes the lowest range start and the seq of the last unique message, which is the lowest. If
     * either is 0 or below (-1 means absent), the larger is returned so the present one wins;
     * otherwise the smaller. For example, range start 5 and last message 8 give 5, while no ranges
     * and last message 8 give 8.
     */
    private long getMinSeq() {
        long lastSeq = -1;
        long minSeq = this.rangeSet.getMinSeq();
        if (this.uniqueMessages != null && !this.uniqueMessages.isEmpty()) {
            lastSeq = this.uniqueMessages.get(this.uniqueMessages.size() - 1).getSeq();
        }
        return (minSeq <= 0 || lastSeq <= 0) ? Math.max(minSeq, lastSeq) : Math.min(minSeq, lastSeq);
    }

    /**
     * Returns the larger of the top range's maxSeq and the first unique message's seq, or -1 when
     * both are absent.
     */
    private long getMaxSeq() {
        long maxSeq = this.rangeSet.getMaxSeq();
        return Math.max(maxSeq, this.uniqueMessages != null && !this.uniqueMessages.isEmpty() ? this.uniqueMessages.get(0).getSeq() : -1);
    }

    /**
     * Removes each message without a rebuild, then rebuilds once. A null or empty list changes
     * nothing.
     */
    private void removeMessages(List<MessageEntity> messages) {
        if (messages != null && !messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                removeMessage(messages.get(i), false);
            }
            rebuildLists();
        }
    }

    private void removeMessageAndSync(MessageEntity messageEntity) {
        removeMessage(messageEntity, true);
    }

    /**
     * Puts each message whose outboundStatus fails isCodeMinusOne, lets placeholders evict stored
     * messages with the same key, then rebuilds once.
     */
    private void putMessagesAndSync(List<MessageEntity> messages) {
        if (messages != null && !messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                if (!ImConstants.isCodeMinusOne(messages.get(i).getOutboundStatus())) {
                    putMessage(messages.get(i), false, true);
                }
            }
            rebuildLists();
        }
    }

    private void putMessageAndSync(MessageEntity messageEntity) {
        putMessage(messageEntity, true, true);
    }

    /**
     * Like putMessageAndSync, except a placeholder only adds its range and leaves a stored message
     * with the same key in place.
     */
    private void putMessageNoPlaceholder(MessageEntity messageEntity) {
        putMessage(messageEntity, true, false);
    }

    /**
     * Batch form of putMessageNoPlaceholder, with the same isCodeMinusOne filter as
     * putMessagesAndSync and one rebuild at the end.
     */
    private void putMessagesNoPlaceholder(List<MessageEntity> messages) {
        if (messages != null && !messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                if (!ImConstants.isCodeMinusOne(messages.get(i).getOutboundStatus())) {
                    putMessage(messages.get(i), false, false);
                }
            }
            rebuildLists();
        }
    }

    /**
     * Returns the live list, not a copy. It is null before the first rebuild, after an empty-map
     * rebuild and after clear.
     */
    private List<MessageEntity> getPendingMessages() {
        return this.pendingMessages;
    }

    private void clear() {
        synchronized (this.messageMap) {
            this.messageMap.clear();
        }
        synchronized (this.rangeSet) {
            this.rangeSet.clear();
        }
        this.uniqueMessages = null;
        // The old list is emptied before the field is set to null, so a caller still holding it
        // from getPendingMessages sees it empty.
        if (this.pendingMessages != null) {
            this.pendingMessages.clear();
            this.pendingMessages = null;
        }
        this.gapRange = null;
    }

    private boolean hasGapRange() {
        return this.gapRange != null;
    }

    private ConversationPlaceholder getGapRange() {
        return this.gapRange;
    }

    private void clearGapRange() {
        this.gapRange = null;
    }

    /**
     * Keeps seq ranges merged by addRange and ordered from highest maxSeq to lowest. It has no
     * locking of its own; the manager locks on the instance around addRange, containsSeq and
     * clear.
     */
    static final class SeqRangeSet {
        List<ConversationPlaceholder> ranges = new ArrayList();

        /**
         * Because of the descending order, the last range holds the lowest start. Returns -1 when
         * there are no ranges.
         */
        private long getMinSeq() {
            if (this.ranges == null || this.ranges.isEmpty()) {
                return -1;
            }
            return this.ranges.get(this.ranges.size() - 1).getMinSeq();
        }

        private long getMaxSeq() {
            if (this.ranges == null || this.ranges.isEmpty()) {
                return -1;
            }
            return this.ranges.get(0).getMaxSeq();
        }

        // adds the range and merges overlapping ranges, kept sorted from highest to lowest
        public final void addRange(ConversationPlaceholder seqRange) {
            // Null ranges and ranges failing isValid are ignored, and the first range is stored
            // without merging.
            if (seqRange != null && seqRange.isValid()) {
                if (this.ranges.isEmpty()) {
                    this.ranges.add(seqRange);
                    return;
                }
                this.ranges.add(seqRange);
                // The merge walks ranges in rangeOrder. The running block's maxSeq never has to
                // grow, because the first range of each block has the largest end.
                Collections.sort(this.ranges, MessageOrderManager.rangeOrder);
                List merged = new ArrayList();
                long minSeq = this.ranges.get(0).getMinSeq();
                long maxSeq = this.ranges.get(0).getMaxSeq();
                for (int i = 0; i < this.ranges.size(); i++) {
                    // A range whose end reaches the block's start joins the block and may lower
                    // its start; otherwise the block is emitted and a new one begins. For example,
                    // [8,10], [3,9] and [1,2] merge into [3,10] and [1,2]. Ranges that only touch,
                    // such as [3,5] and [1,2], stay separate.
                    if (this.ranges.get(i).getMaxSeq() >= minSeq) {
                        minSeq = Math.min(minSeq, this.ranges.get(i).getMinSeq());
                    } else {
                        merged.add(new ConversationPlaceholder(minSeq, maxSeq));
                        minSeq = this.ranges.get(i).getMinSeq();
                        maxSeq = this.ranges.get(i).getMaxSeq();
                    }
                }
                merged.add(new ConversationPlaceholder(minSeq, maxSeq));
                this.ranges = merged;
            }
        }

        /**
         * Removes a range equal to the argument without re-merging the others.
         */
        private void removeRange(ConversationPlaceholder seqRange) {
            if (this.ranges != null) {
                this.ranges.remove(seqRange);
            }
        }

        // a seq adjacent to a range also counts as contained
        public final boolean containsSeq(long seq) {
            if (this.ranges != null && !this.ranges.isEmpty()) {
                boolean matched;
                for (int i = 0; i < this.ranges.size(); i++) {
                    ConversationPlaceholder seqRange = this.ranges.get(i);
                    long minSeq = seqRange.getMinSeq();
                    long maxSeq = seqRange.getMaxSeq();
                    // Ranges starting above 0 accept one seq past each end, so [5,9] contains 4
                    // through 10. Ranges starting at 0 or below accept nothing under their start,
                    // only one past their end.
                    if (minSeq > 0) {
                        if (seq < minSeq - 1 || seq > maxSeq + 1) {
                            matched = false;
                        } else {
                            matched = true;
                        }
                    } else if (seq < minSeq || seq > maxSeq + 1) {
                        matched = false;
                    } else {
                        matched = true;
                    }

                    if (matched) {
                        return true;
                    }
                }
            }
            return false;
        }

        private void clear() {
            if (this.ranges != null) {
                this.ranges.clear();
            }
        }

        /**
         * Applies the same per-range test as containsSeq to a single range.
         */
        private static boolean inRange(long seq, ConversationPlaceholder seqRange) {
            long minSeq = seqRange.getMinSeq();
            long maxSeq = seqRange.getMaxSeq();
            return minSeq > 0 ? seq < minSeq - 1 || seq > maxSeq + 1 ? false : true : seq < minSeq || seq > maxSeq + 1 ? false : true;
        }
    }
}
