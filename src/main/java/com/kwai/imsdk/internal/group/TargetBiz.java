/*
 * Stores and reads a sub-business's targets in a key-value table through KvtBiz. Each target is
 * written as a KeyValueRecord with type 3003, a key from buildKey and the TargetInfo JSON as its
 * value. getAllTargets loads every record, rebuilds a TargetInfo from each value and keeps those
 * belonging to this subBiz. pushTargetInfo deletes the record by rebuilding the same key, so
 * writes and deletes depend on buildKey giving the same key for the same target.
 */
package com.kwai.imsdk.internal.group;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.conversation.KeyValueRecord;
import com.kwai.imsdk.internal.data.TargetInfo;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class TargetBiz {

    /**
     * Builds the TargetBiz handed out for a subBiz; getDefault asks for it with a null subBiz.
     */
    private static final BizDispatcher<TargetBiz> mDispatcher = new BizDispatcher<TargetBiz>() {
        @Override
        protected TargetBiz create(String subBiz) {
            return new TargetBiz(subBiz);
        }
    };
    public final String mSubBiz;

    private TargetBiz(String subBiz) {
        mSubBiz = subBiz;
    }

    private static TargetBiz getDefault() {
        return getInstance(null);
    }

    public static TargetBiz getInstance(String subBiz) {
        return mDispatcher.get(subBiz);
    }


    public List<TargetInfo> getAllTargets() {
        try {
            // Loads records for all sub-businesses; SubBizPredicate then drops those of other
            // subBiz values.
            List<KeyValueRecord> keyValueRecords = KvtBiz.loadAll();
            if (keyValueRecords != null && keyValueRecords.size() > 0) {
                return Observable.fromIterable(keyValueRecords)
                        .map(new Function<KeyValueRecord, TargetInfo>() {
                            @Override
                            public TargetInfo apply(@NonNull KeyValueRecord keyValueRecord) throws Exception {
                                return new TargetInfo(keyValueRecord.getValue());
                            }
                        })
                        .filter(new SubBizPredicate(this))
                        .toList()
                        .blockingGet();
            }
        } catch (Throwable e) {
            MyLog.e(e);
        }
        return Collections.emptyList();
    }

    /**
     * 判断该 target 是否属于本 subBiz
     */
    private boolean matchesSubBiz(TargetInfo target) throws Exception {
        // Same test as SubBizPredicate, applied to a single target.
        return TextUtils.equals(target.getSubBiz(), mSubBiz);
    }

    private void postTargetInfo(String targetId, int targetType) {

        /*
         * target 信息保存到 KeyValue 表中, key 由 buildKey 生成
         */
        try {
            // build KeyValueRecord
            TargetInfo targetInfo = new TargetInfo(mSubBiz, targetId, targetType);
            KeyValueRecord keyValueRecord = new KeyValueRecord(buildKey(targetInfo),
                    targetInfo.toJSONString(), 3003);
            KvtBiz.insert(keyValueRecord);
        } catch (Throwable tr) {
            MyLog.e(tr);
        }
    }

    private void pushTargetInfo(String targetId, int targetType) {
        try {
            TargetInfo targetInfo = new TargetInfo(mSubBiz, targetId, targetType);
            // Deletes the record under type 3003 whose key buildKey derives from this subBiz,
            // targetId and targetType.
            KvtBiz.deleteEntry(3003, buildKey(targetInfo));
        } catch (Throwable tr) {
            MyLog.e(tr);
        }
    }

    /**
     * joins subBiz, target and targetType with "_", keeping only parts accepted by BizDispatcher.notMainBiz
     */
    public static String buildKey(TargetInfo targetInfo) {
        return StringUtils.join(
                (Collection) Observable.fromArray(StringUtils.getStringNotNull(targetInfo.getSubBiz()),
                        StringUtils.getStringNotNull(targetInfo.getTarget()),
                        String.valueOf(targetInfo.getTargetType()))
                        .filter(BizDispatcher::notMainBiz)
                        .toList()
                        .blockingGet(),
                "_");
    }
}
