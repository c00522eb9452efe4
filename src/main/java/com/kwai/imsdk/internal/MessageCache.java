/*
 * Keeps a conversation's messages in a map keyed by sender, client seq and seq, tracks known seq
 * ranges in SeqRangeSet, and rebuilds two sorted lists from the map. Callers change the cache
 * through putMessages, updateMessages and removeMessages, which apply their changes with rebuild
 * off and then call rebuildSortedLists once. The rebuild sorts newest first and keeps one copy per
 * sender and client seq for dedupedMessages. It then walks the same order to fill displayMessages,
 * stopping at the first gap no known range explains and recording that gap in missingRange.
 * Writers lock messageMap and seqRanges, and containsSeq locks the same seqRanges object.
 */
package com.kwai.imsdk.internal;

import android.text.TextUtils;

import com.kwai.imsdk.internal.constants.ImConstants;
import com.kwai.imsdk.internal.data.ConversationPlaceholder;
import com.kwai.imsdk.internal.util.MessageTimeMarker;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息缓存：保存消息并重建去重后的消息列表和用于显示的消息列表
 */
public final class MessageCache {
  /**
   * Orders newest first: higher seq, then higher local message id, then lower outbound status; a
   * null sorts before a non-null.
   */
  private static final Comparator<BaseMessage> messageComparator = (a, b) -> {
    if (a == null && b != null) {
      return -1;
    }
    if (a != null && b == null) {
      return 1;
    }
    if (a != null || b != null) { // Don't compare with null
      if (a.getSeq() > b.getSeq()) {
        return -1;
      } if (a.getSeq() < b.getSeq()) {
        return 1;
      }

      if (a.getLocalMsgId() > b.getLocalMsgId()) {
        return -1;
      } if (a.getLocalMsgId() < b.getLocalMsgId()) {
        return 1;
      }

      if (a.getOutboundStatus() < b.getOutboundStatus()) {
        return -1;
      } if (a.getOutboundStatus() > b.getOutboundStatus()) {
        return 1;
      }
    }
    return 0;
  };
  /**
   * Sorts ranges by descending maxSeq, then descending minSeq; addRange's merge loop and the
   * min/max getters rely on this order, and ranges equal by equals compare as 0.
   */
  private static final Comparator<ConversationPlaceholder> rangeComparator = (a, b) -> {
    if (a == null && b != null) {
      return -1;
    }
    if (a != null && b == null) {
      return 1;
    }
    if ((a != null || b != null) && !a.equals(b)) { // Don't compare with null
      if (a.getMaxSeq() > b.getMaxSeq()) {
        return -1;
      } if (a.getMaxSeq() < b.getMaxSeq()) {
        return 1;
      }

      if (a.getMinSeq() > b.getMinSeq()) {
        return -1;
      } if (a.getMinSeq() < b.getMinSeq()) {
        return 1;
      }
    }
    return 0;
  };
  /**
   * Display order, newest first by local sort seq, then client seq, then lower outbound status.
   * When a message's local sort seq holds 0 or the other marker value checked here, its seq is
   * written into it, so sorting changes the messages it compares.
   */
  public static final Comparator<BaseMessage> localSortComparator = (a, b) -> {
    if (a == null && b != null) {
      return -1;
    }
    if (a != null && b == null) {
      return 1;
    }
    if (a != null || b != null) { // Don't compare with null
      // localSortSeq为这两个值时用seq代替
      if (a.getLocalSortSeq() == 0L || a.getLocalSortSeq() == -2147389650L) {
        a.setLocalSortSeq(a.getSeq());
      }
      if (b.getLocalSortSeq() == 0L || b.getLocalSortSeq() == -2147389650L) {
        b.setLocalSortSeq(b.getSeq());
      }

      if (a.getLocalSortSeq() > b.getLocalSortSeq()) {
        return -1;
      } if (a.getLocalSortSeq() < b.getLocalSortSeq()) {
        return 1;
      }

      if (a.getClientSeq() > b.getClientSeq()) {
        return -1;
      } if (a.getClientSeq() < b.getClientSeq()) {
        return 1;
      }

      if (a.getOutboundStatus() < b.getOutboundStatus()) {
        return -1;
      } if (a.getOutboundStatus() > b.getOutboundStatus()) {
        return 1;
      }
    }
    return 0;
  };
  /**
   * Two messages count as the same when they are one reference, or share class, target type,
   * target, sender and client seq; seq is not compared, so every stored seq variant of a message
   * matches.
   */
  private static final Equalizer<BaseMessage> sameMessage = (a, b) -> {
    if (a != b) {
      if (a != null && b != null && a.getClass().equals(b.getClass())) {
        return a.getTargetType() == b.getTargetType()
                && TextUtils.equals(a.getTarget(), b.getTarget()) && TextUtils.equals(a.getSender(), b.getSender())
                && a.getClientSeq() == b.getClientSeq();
      }
      return false;
    }
    return true;
  };
  /**
   * 缓存更新流程：
   * 0.调用remove/put/reset/clear方法更新缓存
   * 1.调用eventually ask the cache to re-built the sorted lists
   * 2.更新display/deduped messages
   */
  public final HashMap<String, BaseMessage> messageMap = new HashMap<>(32);
  /**
   * Sender plus client seq of each stored message; updateMessages only applies updates whose key
   * is here.
   */
  final Set<String> messageKeys = new HashSet<>(32);
  /**
   * Seq ranges known to the cache; rebuildSortedLists uses them to decide whether a seq gap is a
   * real hole.
   */
  final SeqRangeSet seqRanges = new SeqRangeSet();
  /* Sorted message cache, will be rebuilt everytime by rebuildSortedLists */
  volatile List<BaseMessage> dedupedMessages;
  /**
   * Both lists are replaced, not edited, on each rebuild, so a reader holds either the old or the
   * new list.
   */
  volatile List<BaseMessage> displayMessages;
  /**
   * Set by rebuildSortedLists at the first unexplained gap and kept until resetMissingRange or
   * clear.
   */
  volatile ConversationPlaceholder missingRange = null;
  long syncCursor = -1;
  public long bound = -1;
  public volatile boolean ascending = false;

  /**
   * Example: sender "u1", client seq 5, seq 100 gives "u15100"; a null message gives the empty
   * string.
   */
  private static String messageKey(BaseMessage message) {
    StringBuilder sb = new StringBuilder(48);
    return message != null ? sb.append(message.getSender()).append(message.getClientSeq()).append(message.getSeq()).toString() : ""; //发送者+客户端Seq+消息Seq
  }

  private static String senderKey(BaseMessage message) {
    StringBuilder sb = new StringBuilder(48);
    return message != null ? sb.append(message.getSender()).append(message.getClientSeq()).toString() : ""; //发送者+客户端Seq
  }

  /**
   * Types for which isCodeInRange holds are never stored: only their placeholder range goes into
   * seqRanges, and with check set a stored message under the same key is dropped. Other messages
   * are stored as clones, replacing any entry with the same key.
   */
  final void putMessage(BaseMessage msg, boolean rebuild/* Ask the cache to update the sorted lists*/, boolean check) {
    if (msg != null) {
      if (ImConstants.isCodeInRange(msg.getMsgType())) {
        if (msg.getPlaceHolder() != null) {
          synchronized (seqRanges) {
            seqRanges.addRange(msg.getPlaceHolder());
          }
          if (check) { // 检查messageMap中是否已有同key的消息
            final BaseMessage winner = messageMap.get(messageKey(msg));
            if (winner != null) {
              // Rebuild is off here; the batch caller rebuilds once at the end.
              removeMessage(winner, false);
            }
          }
        }
      } else {
        synchronized (messageMap) {
          final String key = messageKey(msg);
          this.messageMap.put(key/*如果发现messageMap里面有key值,则会覆盖*/, msg.clone());
          this.messageKeys.add(senderKey(msg));
        }
        if (rebuild) {
          rebuildSortedLists();
        }
      }
    }
  }

  private void setSyncCursor(long cursor) {
    this.syncCursor = cursor;
  }

  /**
   * Removes every stored message that sameMessage matches, whatever its seq, and records each
   * removed seq as a one-seq range so the next rebuild does not treat it as a missing gap.
   * Placeholder-type messages are ignored.
   */
  final void removeMessage(BaseMessage msg, boolean rebuild) {
    if (msg != null && !ImConstants.isCodeInRange(msg.getMsgType())) {
      final ArrayList<BaseMessage> removeTarget = new ArrayList<>();
      synchronized (messageMap) {
        // Works on a copy of the values, so matches are collected first and removed by key
        // afterwards.
        ArrayList<BaseMessage> values = new ArrayList<>(messageMap.values());
        for (int i = 0; i < values.size(); i++) {
          BaseMessage victim = values.get(i);
          if (sameMessage.equals(msg, victim)) {
            removeTarget.add(victim);
          }
        }
        if (!removeTarget.isEmpty()) {
          for (BaseMessage message : removeTarget) {
            final String key = messageKey(message);
            this.messageMap.remove(key);
          }
        }
      }

      synchronized (seqRanges) {
        if (!removeTarget.isEmpty()) {
          for (BaseMessage message : removeTarget) {
            // Example: removing the message with seq 7 adds the range [7,7].
            seqRanges.addRange(new ConversationPlaceholder(message.getSeq(), message.getSeq()));
          }
        }
      }

      if (rebuild) {
        this.rebuildSortedLists();
      }
    }
  }

  /**
   * Runs under the messageMap lock and takes the seqRanges lock inside containsSeq. An empty map
   * sets displayMessages to null and leaves dedupedMessages as it was.
   */
  private void rebuildSortedLists() {
    synchronized (messageMap) {
      if (!messageMap.isEmpty()) {
        // newest -> oldest
        // 消息排序
        ArrayList<BaseMessage> allMessages = new ArrayList<>(messageMap.values()); // 获取缓存的消息
        Collections.sort(allMessages, messageComparator);// messageComparator按照Seq排序

        dedupedMessages = new ArrayList<>(messageMap.size());
        // 先删除重复消息,再构建缓存dedupedMessages
        {
          // Sorted newest first, so the copy kept for each sender and client seq is the one with
          // the highest seq.
          HashSet<String> visited = new HashSet<>(messageMap.size());
          for (int i = 0; i < allMessages.size(); i++) {
            BaseMessage message = allMessages.get(i);
            final String key = message.getSender() + message.getClientSeq();
            if (!visited.contains(key)) {
              dedupedMessages.add(message);
              visited.add(key);
            }
          }
        }
        // 构建缓存displayMessages
        {
          long last = -1L;
          final HashSet<String> visited = new HashSet<>(); // 缓存遍历记录
          displayMessages = new ArrayList<>(allMessages.size());
          for (int i = 0; i < allMessages.size(); i++) {
            BaseMessage message = allMessages.get(i);
            final String key = message.getSender() + message.getClientSeq();
            // Messages with seq 0 whose outbound status passes isCodeTwo are added without
            // updating last, so they never cause a gap.
            if (message.getSeq() == 0 && ImConstants.isCodeTwo(message.getOutboundStatus())) {
              if (!visited.contains(key)) {
                displayMessages.add(message);
                visited.add(key);
              }
              continue;
            }
            if (last != -1 && last - message.getSeq() > 1L) { // last - message.getSeq() > 1L 说明消息缺失了
              if (!seqRanges.containsSeq(message.getSeq())) { // 缺失部分不在已知区间内
                // Example: last 10, this seq 7 and no known range near 7 gives missingRange [8,9];
                // the walk stops, so older messages are left out of this build.
                missingRange = new ConversationPlaceholder(message.getSeq() + 1, last - 1);
                break;
              }
              if (!visited.contains(key)) {
                displayMessages.add(message);
                visited.add(key);
              }
              // The gap is covered by a known range, so the message is shown and the walk goes on
              // from its seq.
              last = message.getSeq();
            } else {
              if (!visited.contains(key)) {
                displayMessages.add(message);
                visited.add(key);
              }
              last = message.getSeq();
            }
          }//  for
          if (displayMessages != null && displayMessages.size() > 0) {
            // Re-sorts into display order after gap detection, which used seq order; markShowTime
            // then runs on the final order.
            Collections.sort(displayMessages, localSortComparator);
            MessageTimeMarker.markShowTime(syncCursor, displayMessages, bound, ascending); // 标记显示时间
          }
        }

      } else {
        displayMessages = null;
      }
    }
  }

  /**
   * Lowest known seq: the last range is the lowest one and the last deduped message is the oldest.
   * If either side is not positive the larger value is returned, so min -1 with oldest 40 gives
   * 40.
   */
  private long getMinSeq() {
    long min, last;
    min = -1;
    last = -1;
    if (seqRanges != null && seqRanges.ranges != null && !seqRanges.ranges.isEmpty()) {
      min = seqRanges.ranges.get(seqRanges.ranges.size() - 1).getMinSeq();
    }
    if (dedupedMessages != null && !dedupedMessages.isEmpty()) {
      last = dedupedMessages.get(dedupedMessages.size() - 1).getSeq();
    }
    if (min > 0 && last > 0) {
      return Math.min(min, last);
    } else {
      return Math.max(min, last);
    }
  }

  /**
   * Highest known seq from the first range and the newest deduped message; -1 when both are empty.
   */
  private long getMaxSeq() {
    long max, latest;
    max = -1;
    latest = -1;
    if (seqRanges != null && seqRanges.ranges != null && !seqRanges.ranges.isEmpty()) {
      max = seqRanges.ranges.get(0).getMaxSeq();
    }
    if (dedupedMessages != null && !dedupedMessages.isEmpty()) {
      latest = dedupedMessages.get(0).getSeq();
    }
    return Math.max(max, latest);
  }


  /**
   * The list must not be null; each removal runs without rebuild and one rebuild follows.
   */
  public final void removeMessages(List<BaseMessage> messages) {
    if (!messages.isEmpty()) {
      for (int i = 0; i < messages.size(); i++) {
        this.removeMessage(messages.get(i), false);
      }
      this.rebuildSortedLists();
    }
  }

  private void removeMessage(BaseMessage msg) {
    this.removeMessage(msg, true);
  }

  /**
   * Skips messages whose outbound status passes isCodeMinusOne and those whose sender and client
   * seq were never stored, so an update cannot add a new message. Puts run with the key check on,
   * and one rebuild follows.
   */
  public final void updateMessages(List<BaseMessage> messages) {
    if (!messages.isEmpty()) {
      for (int i = 0; i < messages.size(); i++) {
        if (ImConstants.isCodeMinusOne(messages.get(i).getOutboundStatus())) {
          continue;
        }
        if (!this.messageKeys.contains(senderKey(messages.get(i)))) { // 该更新消息没有在messageKeys中,进行下次循环
          continue;
        } // 发送者+客户端Seq
        this.putMessage(messages.get(i), false, true); // put到messageMap
      }
      this.rebuildSortedLists();
    }
  }

  private void putMessage(BaseMessage msg) {
    this.putMessage(msg, true, true);
  }

  private void putMessageUnchecked(BaseMessage msg) {
    this.putMessage(msg, true, false);
  }

  /**
   * Unlike updateMessages, adds unseen messages and skips the key check; a null or empty list does
   * nothing.
   */
  public final void putMessages(List<BaseMessage> messages) {
    if (messages != null && !messages.isEmpty()) {
      for (int i = 0; i < messages.size(); i++) {
        if (ImConstants.isCodeMinusOne(messages.get(i).getOutboundStatus())) {
          continue;
        }
        this.putMessage(messages.get(i), false, false);
      }
      this.rebuildSortedLists();
    }
  }

  private List<BaseMessage> getDisplayMessages() {
    return displayMessages;
  }

  /**
   * Empties the map, keys, ranges and both lists and clears missingRange; syncCursor, bound and
   * ascending keep their values.
   */
  private void clear() {
    messageMap.clear();
    messageKeys.clear();
    if (this.seqRanges != null && this.seqRanges.ranges != null) {
      this.seqRanges.ranges.clear();
    }
    if (dedupedMessages != null) {
      dedupedMessages.clear();
      dedupedMessages = null;
    }
    if (displayMessages != null) {
      displayMessages.clear();
      displayMessages = null;
    }
    resetMissingRange();
  }

  private boolean hasMissingRange() {
    return missingRange != null;
  }

  private ConversationPlaceholder getMissingRange() {
    return missingRange;
  }

  public final void resetMissingRange() {
    missingRange = null;
  }

  /**
   * Ranges are kept sorted by descending maxSeq and merged so that none overlap.
   */
  static final class SeqRangeSet {
    List<ConversationPlaceholder> ranges = new ArrayList<>(); // 消息区间

    private long getMinSeq() {
      return ranges != null && !ranges.isEmpty() ? ranges.get(ranges.size() - 1).getMinSeq() : -1;
    }

    private long getMaxSeq() {
      return ranges != null && !ranges.isEmpty() ? ranges.get(0).getMaxSeq() : -1;
    }

    /**
     * Null or invalid ranges are ignored. The new range is added, the list is sorted, then walked
     * once: a range whose maxSeq reaches the current start extends start downward, otherwise the
     * current run is saved. Example: [50,60], [40,55], [10,20] becomes [40,60], [10,20]. Ranges
     * that only touch, like [41,50] and [30,40], stay separate.
     */
    public final void addRange(ConversationPlaceholder range) {
      if (range != null && range.isValid()) {
        if (ranges.isEmpty()) {
          ranges.add(range); // offer the first message range
        } else {
          // 按maxSeq降序排序后合并重叠的区间
          ranges.add(range);
          Collections.sort(ranges, rangeComparator);

          final ArrayList<ConversationPlaceholder> merged = new ArrayList<>(); // 合并后的消息区间
          long start = ranges.get(0).getMinSeq();
          // end comes from the first range of each run, which has that run's largest maxSeq
          // because of the sort.
          long end = ranges.get(0).getMaxSeq();
          for (int i = 0; i < ranges.size(); i++) {
            if (ranges.get(i).getMaxSeq() >= start) { // 合并
              start = Math.min(start, ranges.get(i).getMinSeq());
            } else { // ranges.get(i).getMaxSeq() < start,没有重叠,保存当前区间
              merged.add(new ConversationPlaceholder(start, end));
              start = ranges.get(i).getMinSeq();
              end = ranges.get(i).getMaxSeq();
            }
          }
          merged.add(new ConversationPlaceholder(start, end));
          ranges = merged;
        }
      }
    }

    @SuppressWarnings("unused")
    private void removeRange(ConversationPlaceholder range) {
      if (this.ranges != null) {
        this.ranges.remove(range);
      }
    }

    /**
     * Allows one seq beyond each end, and below min only when min is positive. Example: range
     * [8,9] accepts 7 to 10.
     */
    private static boolean inRange(long seq/*消息序列号*/, ConversationPlaceholder range) {
      boolean valid = false;
      final long min = range.getMinSeq();
      final long max = range.getMaxSeq();
      if (min > 0) {
        // 区间两端各多容许一个序列号
        valid = seq >= min - 1 && seq <= max + 1;
      } else {
        valid = seq >= min && seq <= max + 1;
      }
      return valid;
    }

    /**
     * Synchronized on this set, the same lock that outer code takes with synchronized (seqRanges).
     */
    public final synchronized boolean containsSeq(long seq) {
      boolean contains = false;
      if (ranges != null && !ranges.isEmpty()) {
        for (int i = 0; i < ranges.size(); i++) {
          ConversationPlaceholder r = ranges.get(i);
          if (inRange(seq, r)) {
            contains = true;
            break;
          }
        }
      }
      return contains;
    }

    private void clear() {
      if (ranges != null) {
        ranges.clear();
      }
    }
  }

  /**
   * Two-argument equality test, used for sameMessage.
   */
  private interface Equalizer<T> {
    boolean equals(T a, T b);
  }
}
