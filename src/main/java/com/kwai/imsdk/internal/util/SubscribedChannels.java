/*
 * Keeps the set of subscribed channel ids for one sub-business as a comma-joined string. The
 * string is stored in KvtBiz under a key built by BizPreferences for that sub-business. Instances
 * come from forSubBiz through a BizDispatcher, whose create callback makes one for a given
 * sub-business. Reads load the stored string once into cachedChannels and serve later calls from
 * it. Each mutation reads the list, edits a copy and writes it back through setChannelList, which
 * updates the cache and the store together.
 */
package com.kwai.imsdk.internal.util;

import static android.support.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.annotation.Size;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.conversation.KeyValueRecord;
import com.kwai.imsdk.internal.group.BizPreferences;
import com.kwai.imsdk.internal.group.KvtBiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class SubscribedChannels {
  public static final String KEY_HAS_SUBSCRIBED_CHANNEL = "key_has_subscribed_channel";
  private static final String SEPARATOR = ",";

  /**
   * A null value means not yet loaded from the store. An empty string means loaded and empty, so
   * the store is not read again.
   */
  private String cachedChannels;

  public final String mSubBiz;
  private static final BizDispatcher<SubscribedChannels> mDispatcher = new BizDispatcher<SubscribedChannels>() {
    @Override
    protected SubscribedChannels create(String bizType) {
      return new SubscribedChannels(bizType);
    }
  };

  private static SubscribedChannels getDefault() {
    return forSubBiz(null);
  }

  public static SubscribedChannels forSubBiz(String subBiz) {
    return mDispatcher.get(subBiz);
  }

  public SubscribedChannels(String subBiz) {
    mSubBiz = subBiz;
  }

  @RestrictTo(LIBRARY_GROUP)
  private void appendChannelId(@NonNull String channelId) {
    if (!TextUtils.isEmpty(channelId)) {
      MyLog.v("ChannelUtils", "appendChannelId : " + channelId);
      // The list is read from the instance that forSubBiz returns for this sub-business but
      // written through this instance. Nothing is written when the id is already present.
      List<String> list = forSubBiz(mSubBiz).getChannelList();
      if (!list.contains(channelId)) {
        list.add(channelId);
        setChannelList(list);
      }
    }
  }

  @RestrictTo(LIBRARY_GROUP)
  private void removeChannelId(@NonNull String channelId) {
    if (!TextUtils.isEmpty(channelId)) {
      MyLog.v("ChannelUtils", "removeChannelId : " + channelId);
      List<String> list = forSubBiz(mSubBiz).getChannelList();
      if (list.contains(channelId)) {
        list.remove(channelId);
        setChannelList(list);
      }
    }
  }

  @RestrictTo(LIBRARY_GROUP)
  private void removeChannelIds(String[] channelIds) {
    MyLog.v("ChannelUtils", "removeChannelIds : " + joinChannelIds(Arrays.asList(channelIds)));
    // Unlike the single-id removal, the list is written back even when none of the ids were
    // present.
    if (channelIds == null || channelIds.length == 0)
      return;

    List<String> list = forSubBiz(mSubBiz).getChannelList();
    if (!list.isEmpty()) {
      for (String channelId : channelIds) {
        list.remove(channelId);
      }
    }
    setChannelList(list);
  }

  @RestrictTo(LIBRARY_GROUP)
  public final List<String> getChannelList() {
    String channels = getChannelString();
    MyLog.v("ChannelUtils", "getChannelList : " + channels);
    // Returns a new mutable ArrayList each time, so callers can edit it without touching the
    // cached string. An empty store gives an empty list rather than [""].
    return !TextUtils.isEmpty(channels) ? new ArrayList<String>(Arrays.asList(splitChannelIds(channels))) : new ArrayList<String>();
  }

  @RestrictTo(LIBRARY_GROUP)
  private String[] getChannelArray() {
    String channels = getChannelString();
    // Returns null rather than an empty array when no channels are stored.
    return !TextUtils.isEmpty(channels) ? splitChannelIds(channels) : null;
  }

  @RestrictTo(LIBRARY_GROUP)
  public final void setChannelList(@Size(min = 1) List<String> channels) {
    // The HashSet drops duplicates but not their order, so ["a","b","a"] is stored as two ids in
    // hash order. An empty list stores "".
    HashSet set = new HashSet(channels);
    cachedChannels = joinChannelIds(new ArrayList<>(set));
    MyLog.v("ChannelUtils", "setChannelList : " + cachedChannels);
    KvtBiz.insert(new KeyValueRecord(BizPreferences.getInstance(mSubBiz).buildKey(KEY_HAS_SUBSCRIBED_CHANNEL), cachedChannels, 1));
  }

  public static String[] splitChannelIds(@NonNull String channelIds) {
    // split drops trailing empty strings, so "a,b," gives two ids, but "a,,b" keeps an empty
    // middle entry.
    return channelIds.split(SEPARATOR);
  }

  public static String joinChannelIds(@Size(min = 1L) List<String> channelIds) {
    String ret = "";
    if (channelIds != null && !channelIds.isEmpty()) {
      // Example: ["a","b","c"] becomes "a,b,c". A single id is returned unchanged, and null or
      // empty input gives "".
      StringBuilder channelBuilder = new StringBuilder(channelIds.get(0));
      if (channelIds.size() > 1) {
        for (int i = 1; i < channelIds.size(); ++i) {
          channelBuilder.append(SEPARATOR).append(channelIds.get(i));
        }
      }
      ret = channelBuilder.toString();
    }
    return ret;
  }

  public final String getChannelString() {
    if (cachedChannels == null) {
      // The same key and type value 1 are used by setChannelList. A missing record caches "", so
      // later reads do not query KvtBiz again.
      KeyValueRecord record = KvtBiz.getEntry(1, BizPreferences.getInstance(mSubBiz).buildKey(KEY_HAS_SUBSCRIBED_CHANNEL));
      cachedChannels = (record != null) ? record.getValue() : "";
    }
    return cachedChannels;
  }
}
