/*
 * Keeps per-target sequence info (MsgSeqInfo) for one sub-business in a 500-entry LRU cache backed
 * by the key-value store under record type 2002. Keys come from TargetBiz.buildKey over the
 * sub-business, target and target type, so the cache and the store share one key per conversation.
 * Reads go to the cache first and load from the store on a miss. A single save writes both at
 * once, while batch saves and removals update the cache at once and the store later on
 * AsyncExecutors.
 */
package com.kwai.imsdk.internal.message;

import android.support.annotation.Nullable;
import android.util.LruCache;

import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.conversation.KeyValueRecord;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.data.TargetInfo;
import com.kwai.imsdk.internal.group.KvtBiz;
import com.kwai.imsdk.internal.group.TargetBiz;
import com.kwai.imsdk.internal.util.ClassMarker;

import java.util.ArrayList;
import java.util.List;
import com.kwai.chat.sdk.async.AsyncExecutors;

@ClassMarker
public final class MsgSeqCache {
    /**
     * Hands out one instance per subBiz string. clearInstances drops them all, so later
     * getInstance calls build fresh, empty caches.
     */
    private static final BizDispatcher<MsgSeqCache> mDispatcher = new BizDispatcher<MsgSeqCache>() {
        @Override
        protected final MsgSeqCache create(String msgSeqCache) {
            return new MsgSeqCache(msgSeqCache);
        }
    };
    public final LruCache<String, MsgSeqInfo> cache;
    private final String mSubBiz;

    private MsgSeqCache(String subBiz) {
        this.cache = new LruCache<>(500);
        this.mSubBiz = subBiz;
    }

    public static MsgSeqCache getInstance(String subBiz) {
        return mDispatcher.get(subBiz);
    }

    public static void clearInstances() {
        mDispatcher.clear();
    }

    private void clearCache() {
        this.cache.evictAll();
    }

    @Nullable
    public final MsgSeqInfo getSeqInfo(final String target, int targetType) {
        TargetInfo targetInfo = new TargetInfo(this.mSubBiz, target, targetType);
        String key = TargetBiz.buildKey(targetInfo);
        MsgSeqInfo msgSeqInfo = this.cache.get(key);
        if (msgSeqInfo == null) {
            KeyValueRecord keyValueRecord = KvtBiz.getEntry(2002, key);
            if (keyValueRecord != null) {
                msgSeqInfo = new MsgSeqInfo(keyValueRecord.getValue());
                this.cache.put(keyValueRecord.getKey(), msgSeqInfo);
            }
        }

        return msgSeqInfo;
    }

    public final long getMaxSeq(String target, int targetType) {
        MsgSeqInfo seqInfo = this.getSeqInfo(target, targetType);
        // -1 means no seq info is known for the target; callers treat it as a lower bound when
        // comparing.
        return seqInfo != null ? seqInfo.getMaxSeq() : -1L;
    }

    public final int saveSeqInfo(final MsgSeqInfo info) {
        // Null or invalid info is not stored and returns 0. Otherwise returns KvtBiz.insert's
        // result after the synchronous write.
        if (info != null && info.isValid()) {
            TargetInfo targetInfo = new TargetInfo(this.mSubBiz, info.getTarget(), info.getTargetType());
            String key = TargetBiz.buildKey(targetInfo);
            this.cache.put(key, info);
            String value = info.toJSONString();
            return KvtBiz.insert(new KeyValueRecord(key, value, 2002));
        } else {
            return 0;
        }
    }

    /**
     * infos must not be null. The cache updates immediately, while the store write runs later as
     * one batch on the SDK pool (AsyncExecutors), so reads right after this call are served from the cache.
     */
    public final void saveSeqInfos(final List<MsgSeqInfo> infos) {
        if (!infos.isEmpty()) {
            final List<KeyValueRecord> retList = new ArrayList<>(infos.size());

            MsgSeqInfo iseqInfo;
            String ikey;
            for (int i = 0; i < infos.size(); ++i) {
                iseqInfo = infos.get(i);
                // Null or invalid entries are skipped, so only valid ones reach the cache and the
                // store batch.
                if (iseqInfo != null && iseqInfo.isValid()) {
                    TargetInfo itargetInfo = new TargetInfo(this.mSubBiz, iseqInfo.getTarget(), iseqInfo.getTargetType());
                    ikey = TargetBiz.buildKey(itargetInfo);
                    KeyValueRecord record = new KeyValueRecord(ikey, iseqInfo.toJSONString(), 2002);
                    retList.add(record);
                    this.cache.put(ikey, iseqInfo);
                }
            }

            if (!retList.isEmpty()) {
                AsyncExecutors.submit(() -> {
                    KvtBiz.insertAll(retList);
                });
            }
        }
    }

    private void removeSeqInfo(final String target, final int targetType) {
        final TargetInfo targetInfo = new TargetInfo(this.mSubBiz, target, targetType);
        String key = TargetBiz.buildKey(targetInfo);
        // The store delete is submitted only when the key was in the cache, and it runs later on
        // the SDK pool.
        MsgSeqInfo removedCache = this.cache.remove(key);
        if (removedCache != null) {
            AsyncExecutors.submit(() -> {
                KvtBiz.deleteEntry(2002, key);
            });
        }

    }

    /**
     * Returns null for a null or empty list. Targets with no seq info are left out, so the result
     * can be shorter than the input.
     */
    private List<MsgSeqInfo> getSeqInfos(List<TargetInfo> targets) {
        if (targets != null && targets.size() != 0) {
            List<MsgSeqInfo> ret = new ArrayList<>(targets.size());

            for (TargetInfo targetInfo : targets) {
                MsgSeqInfo seqInfo = this.getSeqInfo(targetInfo.getTarget(), targetInfo.getTargetType());
                if (seqInfo != null) {
                    ret.add(seqInfo);
                }
            }

            return ret;
        } else {
            return null;
        }
    }
}
