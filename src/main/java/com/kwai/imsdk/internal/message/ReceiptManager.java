/*
 * Keeps read-receipt state for each subBiz, with an LRU cache in front of the MessageBiz database
 * and server calls through MessageClient. Each batch operation streams the messages through one of
 * the filter classes, which reads receiptCache and may attach or collect receipts as a side
 * effect. It then maps the kept messages to seqs and blocks for the list. Those seqs go to the
 * server for counts or to send receipts, and the results are written to the database and to
 * receiptCache so later filters see them.
 */
package com.kwai.imsdk.internal.message;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import com.kuaishou.proto.Messages;
import com.kuaishou.proto.ProtoMessages;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.ReceiptDetails;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.dao.MessageSeqDao;
import com.kwai.imsdk.internal.data.MessageReceipt;
import com.kwai.imsdk.internal.group.MessageBiz;
import com.kwai.imsdk.internal.request.RecordListRequest;
import com.kwai.imsdk.internal.util.CollectionUtils2;
import com.kwai.imsdk.msg.BaseMessage;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ReceiptManager {

    private static final String TAG = "KwaiMessageReceiptManager";

    /**
     * A receipt whose serverTime is less than this many milliseconds before now counts as recent
     * and is not fetched again.
     */
    private static final long RECENT_WINDOW_MS = 1000; // 1s
    /**
     * Entry limit of receiptCache, since LruCache counts each entry as size 1 by default.
     */
    private static final int CACHE_SIZE = 300;

    private static final boolean DEFAULT_FLAG_ON = true;
    private static final boolean DEFAULT_FLAG_OFF = false;

    public static final Function<ProtoMessages.AppUser, String> UID_TO_STRING = user -> String.valueOf(user.uid);

    /**
     * getInstance passes the subBiz to this dispatcher, whose create builds a manager for it; the
     * default instance uses a null subBiz.
     */
    private static final BizDispatcher<ReceiptManager> mDispatcher = new BizDispatcher<ReceiptManager>() {
        @Override
        protected ReceiptManager create(String subBiz) {
            return new ReceiptManager(subBiz);
        }
    };

    public final String mSubBiz;

    /**
     * The filter classes in this package read it directly; keys come from buildCacheKey, and
     * saveFetchedReceipts and saveReceipt write to it.
     */
    final LruCache<String, MessageReceipt> receiptCache = new LruCache<>(CACHE_SIZE);

    /**
     * Maps seqId to seq, code to read count, status to unread count and updatedAt to server time;
     * the target fields stay unset.
     */
    private static MessageReceipt fromProto(Messages.Ack ack) {
        MessageReceipt receipt = new MessageReceipt();
        receipt.mSeqId = ack.seqId;
        receipt.setReadCount(ack.code);
        receipt.setUnreadCount(ack.status);
        receipt.setServerTime(ack.updatedAt);

        return receipt;
    }

    static MessageReceipt fromProtoWithTarget(Messages.Target2 target, Messages.Ack ack) {
        MessageReceipt receipt = fromProto(ack);

        receipt.setTargetId(target.targetId);
        receipt.setTargetType(target.targetType);

        return receipt;
    }

    /**
     * Joins the parts with no separator, so targetType 1, targetId "abc" and seq 42 give "1abc42".
     */
    static String buildCacheKey(int targetType, String targetId, long seq) {
        return String.valueOf(targetType) + targetId + String.valueOf(seq);
    }

    public static ReceiptManager getDefaultInstance() {
        return getInstance(null);
    }

    public static ReceiptManager getInstance(String subBiz) {
        return mDispatcher.get(subBiz);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null sender counts as own only when the
     * user id is also null.
     */
    static boolean isFromOthers(BaseMessage message) {
        return !TextUtils.equals(message.getSender(), KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
    }

    private ReceiptManager(String subBiz) {
        mSubBiz = subBiz;
    }

    @SuppressLint("CheckResult")
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @WorkerThread
    @NonNull
    private List<MessageReceipt> fetchReceiptStatuses(String target, int targetType, List<BaseMessage> messages) {
        // ReceiptFetchFilter adds the receipts that need no fetch while the stream runs, and
        // fetched receipts are appended after them.
        List<MessageReceipt> results = new ArrayList<>();

        // do-while(false) is a block that break can leave; without a login or a network the method
        // returns an empty list and calls no server.
        do {
            if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
                MyLog.e(TAG, "not login when fetchReceiptMessagesStatus.");
                break;
            }

            if (!NetworkUtils.hasNetwork(KwaiSignalManager.getInstance().getApplication())) {
                MyLog.e(TAG, "no network when fetchReceiptMessagesStatus.");
                break;
            }

            // blockingGet runs the whole pipeline here, so results already holds the no-fetch
            // receipts before the server call.
            List<Long> needFetchSeqs = Observable.fromIterable(messages)
                    .filter(new ReceiptFetchFilter(this, target, targetType, results))
                    .map(new ReceiptSeqMapper(this))
                    .toList()
                    .blockingGet();

            if (!CollectionUtils2.isEmpty(needFetchSeqs)) {
                List<Messages.Ack> ackList = MessageClient.getInstance(mSubBiz)
                        .getReceiptCounts(target, targetType, needFetchSeqs);

                results.addAll(saveFetchedReceipts(ackList, target, targetType));
            }

            new StringBuilder("fetchReceipt").append(results.toString());
        } while (false);

        return results;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private void fetchReceiptsAndPost(String target, int targetType, List<BaseMessage> messages) {
        // Unlike fetchReceiptStatuses, nothing is collected here and no login or network check
        // comes first.
        List<Long> needFetchSeqs = Observable.fromIterable(messages)
                .filter(new FetchPredicate(this, target, targetType))
                .map(new FetchSeqMapper(this))
                .toList()
                .blockingGet();

        if (!CollectionUtils2.isEmpty(needFetchSeqs)) {
            List<Messages.Ack> ackList = MessageClient.getInstance(mSubBiz).getReceiptCounts(target, targetType, needFetchSeqs);

            List<MessageReceipt> receiptList = saveFetchedReceipts(ackList, target, targetType);

            if (!CollectionUtils2.isEmpty(receiptList)) {
                // Nothing is posted when no seq needed a fetch or nothing was saved.
                EventBus.getDefault().post(new RecordListRequest(receiptList));
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private void attachReceiptFromDb(String target, int targetType, List<BaseMessage> messages) {
        // CacheAttachFilter attaches cached or default receipts as the stream runs and keeps only
        // the seqs that need the database.
        List<Long> seqs = Observable.fromIterable(messages)
                .filter(new CacheAttachFilter(this, targetType, target))
                .map(new StatusSeqMapper(this))
                .toList()
                .blockingGet();

        List<MessageReceipt> receipts = null;

        MessageBiz biz = MessageBiz.getInstance(mSubBiz);
        if (CollectionUtils2.isEmpty(seqs)) {
            MyLog.e("KwaiMessageBiz: getMessageReceiptStatusBySeq empty");
            receipts = Collections.emptyList();
        } else {
            if (seqs.size() == 1) {
                long seq = seqs.get(0);
                MessageReceipt status = biz.getReceiptBySeq(target, targetType, seq);
                if (status != null) {
                    receipts = Collections.singletonList(status);
                } else {
                    receipts = Collections.emptyList();
                }
            } else {
                // For three seqs the loop gives "seq in (?,?,?," and the trailing comma is cut
                // before the closing parenthesis.
                StringBuilder inBuilder
                        = new StringBuilder("target=? AND targetType=? AND seq in (");

                for (Long ignored : seqs) {
                    inBuilder.append("?,");
                }

                int length = inBuilder.length();
                inBuilder.delete(length - 1, length);
                inBuilder.append(")");

                // Two slots for target and targetType come first, then one per seq in placeholder
                // order, so three seqs give five params.
                String[] params = new String[seqs.size() + 2];

                params[0] = target;
                params[1] = String.valueOf(targetType);

                for (int i = 0; i < seqs.size(); ++i) {
                    params[i + 2] = String.valueOf(seqs.get(i));
                }

                receipts = biz.queryReceipts(inBuilder.toString(), params);
            }
        }

        if (CollectionUtils2.isEmpty(receipts)) {
            MyLog.d("KwaiMessageReceiptManager.attachReceiptFromDb return null.");
        } else {
            // The loop below covers every input message, so a database receipt replaces a default
            // set by CacheAttachFilter.
            Map<Long, MessageReceipt> mapStatus = new HashMap<>();

            for (MessageReceipt receiptStatus : receipts) {
                mapStatus.put(receiptStatus.getSeqId(), receiptStatus);
            }

            for (BaseMessage message : messages) {
                if (mapStatus.containsKey(message.getSeq())) {
                    message.setReceiptStatus(mapStatus.get(message.getSeq()));
                }
            }
        }
    }

    /**
     * A serverTime of Long.MIN_VALUE makes the subtraction wrap to a negative number, and
     * Long.MAX_VALUE gives a negative result, so both defaults from createReceipt count as recent.
     */
    static boolean isWithinWindow(long serverTime) {
        return System.currentTimeMillis() - serverTime < RECENT_WINDOW_MS;
    }

    /**
     * onlyMe gives read count 1 with server time Long.MAX_VALUE, used for receipts just sent;
     * otherwise the receipt gets unread count 1 with Long.MIN_VALUE.
     */
    public static MessageReceipt createReceipt(long seq, String target, int targetType, boolean onlyMe) {
        MessageReceipt receipt = new MessageReceipt(target, targetType, seq);
        receipt.setServerTime(onlyMe ? Long.MAX_VALUE : Long.MIN_VALUE);
        return onlyMe ? receipt.setReadCount(1) : receipt.setUnreadCount(1);
    }

    @NonNull
    public List<MessageReceipt> saveFetchedReceipts(List<Messages.Ack> acks,
                                                    String target, int targetType) {
        // The list holds what MessageBiz.saveReceipt returns, while receiptCache keeps the receipt
        // built from the ack.
        List<MessageReceipt> receipts = new ArrayList<>();

        for (Messages.Ack ack : acks) {
            MessageReceipt receiptStatus = fromProto(ack);
            receiptStatus.setTargetType(targetType);
            receiptStatus.setTargetId(target);
            receipts.add(MessageBiz.getInstance(mSubBiz).saveReceipt(receiptStatus, false));
            receiptCache.put(buildCacheKey(targetType, target, ack.seqId), receiptStatus);
        }

        return receipts;
    }

    @WorkerThread
    private boolean sendReadReceipts(String targetId, int targetType, List<BaseMessage> messages) throws MessageSDKException {
        List<BaseMessage> needSendMessages = new ArrayList<>();
        // SeqCollector copies each kept message into needSendMessages while its seq is mapped, and
        // blockingGet completes before that list is read.
        List<Long> seqs = Observable.fromIterable(messages)
                .filter(new PendingReceiptFilter(this, targetId, targetType))
                .map(new SeqCollector(this, needSendMessages))
                .toList()
                .blockingGet();

        boolean success;

        // Nothing to send counts as success and calls no server.
        if (seqs.isEmpty()) {
            success = true;
        } else if (success = MessageClient.getInstance(mSubBiz).sendReceipt(targetId, targetType, seqs)) {
            for (BaseMessage message : needSendMessages) {
                // These receipts are saved through MessageBiz directly, so receiptCache is not
                // written on this path.
                MessageReceipt receiptStatus = createReceipt(message.getSeq(), targetId, targetType, true);
                message.setReceiptStatus(MessageBiz.getInstance(mSubBiz).saveReceipt(receiptStatus, false));
            }
        }

        return success;
    }

    @Nullable
    @WorkerThread
    MessageReceipt getCachedReceipt(String target, int targetType, long seq) {
        // A database hit is not put into receiptCache, and null comes back when neither source has
        // the seq.
        MessageReceipt receipt = receiptCache.get(buildCacheKey(targetType, target, seq));
        if (receipt == null) {
            receipt = MessageBiz.getInstance(mSubBiz).getReceiptBySeq(target, targetType, seq);
        }
        return receipt;
    }

    private ReceiptDetails fetchReceiptDetail(int targetType, String target, BaseMessage message)
            throws MessageSDKException {
        Pair<ProtoMessages.AppUser[], ProtoMessages.AppUser[]> response = MessageClient.getInstance(mSubBiz)
                .getReceiptDetails(target, targetType, Long.valueOf(message.getSeq()));

        // Two empty user lists are treated as a bad server answer and thrown with code -1.
        if (response.first.length == 0 && response.second.length == 0) {
            MyLog.e("MessageSDKClient.fetchMessageReceiptDetailWithResponse return empty");
            throw new MessageSDKException(-1, "server bad result.");
        }

        // Counts are the list sizes: 3 users in first and 2 in second give read count 3 and unread
        // count 2; the server time is not set.
        MessageReceipt receiptStatus = new MessageReceipt(target, targetType, message.getSeq())
                .setReadCount(response.first.length)
                .setUnreadCount(response.second.length);

        // The receipt is attached only when the insert-only save succeeds, but the details are
        // returned either way.
        if (saveReceipt(receiptStatus, true)) {
            message.setReceiptStatus(receiptStatus);
        } else {
            MyLog.e("KwaiMessageReceiptManager.fetchReceiptMessageStatus update DB after fetch detail failed!");
        }

        return new ReceiptDetails(
                Observable.fromArray(response.first).map(UID_TO_STRING).toList().blockingGet(),
                Observable.fromArray(response.second).map(UID_TO_STRING).toList().blockingGet()
        );
    }

    public boolean saveReceipt(MessageReceipt messageReceiptetails, boolean insertOnly) {
        boolean flag = DEFAULT_FLAG_ON;

        // The cache is written before the database, so it holds the receipt even when the database
        // write fails.
        receiptCache.put(buildCacheKey(messageReceiptetails.getTargetType(),
                messageReceiptetails.getTargetId(), messageReceiptetails.getSeqId()),
                messageReceiptetails);

        if (insertOnly) {
            flag = MessageSeqDao.getInstance(MessageBiz.getInstance(mSubBiz).mSubBiz)
                    .insert(messageReceiptetails, true);
        } else {
            MessageReceipt receipt = MessageBiz.getInstance(mSubBiz).saveReceipt(messageReceiptetails, true);
            // Success means MessageBiz returned this very instance, compared by reference, not an
            // equal copy.
            flag = receipt == messageReceiptetails ? DEFAULT_FLAG_ON : DEFAULT_FLAG_OFF;
        }

        return flag;
    }
}
