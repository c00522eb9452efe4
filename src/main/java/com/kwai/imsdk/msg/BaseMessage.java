/*
 * Holds the fields shared by every message type and the state logic common to them. A message is
 * built either from a target type and id, which leaves the other numeric fields at the unset
 * sentinel, or from a MessageRecord through setData, which fills the fields from the record.
 * Subclasses parse their own payload in handleContent and supply getSummary. getMessageState
 * derives a small state code from the current user id, the outbound status, and lookups in the
 * client cache, the seq record manager and the upload progress map. equals and hashCode use the
 * same set of fields, so they agree.
 */
package com.kwai.imsdk.msg;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.UploadManager;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.conversation.MessageRecord;
import com.kwai.imsdk.internal.conversation.Reminders;
import com.kwai.imsdk.internal.data.MessageReceipt;
import com.kwai.imsdk.internal.data.ConversationPlaceholder;
import com.kwai.imsdk.internal.message.SeqRecordManager;
import com.kwai.imsdk.internal.util.MessageUtils;

import java.util.Arrays;

/**
 * 基本消息类
 */
public abstract class BaseMessage implements Cloneable {

    // -2147389650 为未设置时的默认值
    protected long mLocalMsgId = -2147389650L;
    protected String mSender;
    protected long mSeqId = -2147389650L;
    protected long mClientSeq = -2147389650L;
    protected int mMsgType = -2147389650;
    protected int mReadStatus = -2147389650;
    protected int mOutboundStatus = -2147389650;
    protected String mText;
    protected String mUnknownTip;
    protected int mTargetType = -2147389650;
    protected String mTarget;
    protected long mSentTime = -2147389650L;
    protected long mLocalSortSeq = -2147389650L;
    /**
     * setData fills this from the record's local status, not from a field of the same name.
     */
    protected int mImpactUnread;
    protected int mPriority;
    /**
     * setData fills this from the record's retry count.
     */
    protected int mCategoryId;
    protected int mAccountType;
    protected ConversationPlaceholder mPlaceHolder;
    protected Reminders mReminder;
    protected boolean mReceiptRequired;
    protected MessageReceipt mReceiptStatus;
    /**
     * These three display flags change only through their setters, and equals and hashCode ignore
     * them.
     */
    protected boolean mShowTime = false;
    protected boolean mShowNemMessage = false;
    protected boolean mNotCreateSession = false;
    public byte[] mExtra;
    protected byte[] mContentBytes;

    /**
     * Leaves mMsgType and the ids, seqs and times at the unset sentinel, so a subclass building an
     * outgoing message sets its own type after calling super.
     */
    public BaseMessage(int targetType, String targetId) {
        mTargetType = targetType;
        mTarget = targetId;
    }

    /**
     * Only copies fields; handleContent is not called, so subclass payload fields stay null until
     * a caller parses mContentBytes.
     */
    public BaseMessage(MessageRecord msg) {
        setData(msg);
    }

    /**
     * Returns -1 for a null message; otherwise returns the message's seq, which may itself still
     * be the unset sentinel.
     */
    public static long getSeq(BaseMessage message) {
        return message != null ? message.getSeq() : -1;
    }

    /**
     * @param msg 对象赋值
     */
    public void setData(MessageRecord msg) {
        // A null record leaves every field at its initial value except mLocalMsgId, which becomes
        // -1 instead of the sentinel.
        if (msg == null) {
            mLocalMsgId = -1;
            return;
        }
        mLocalMsgId = msg.getId();
        mSender = msg.getSender();
        mSeqId = msg.getSeq();
        mClientSeq = msg.getClientSeq();
        mMsgType = msg.getMsgType();
        mReadStatus = msg.getReadStatus();
        mOutboundStatus = msg.getOutboundStatus();
        mText = msg.getText();
        // The record's subject becomes the unknown tip that UnknownMessage shows as its summary.
        mUnknownTip = msg.getSubject();
        // The bytes are stored raw; each subclass decodes them only in its own handleContent.
        mContentBytes = msg.getContentBytes();
        mExtra = msg.getExtra();
        mTargetType = msg.getTargetType();
        mTarget = msg.getTarget();
        mSentTime = msg.getSentTime();
        mImpactUnread = msg.getLocalStatus();
        mPriority = msg.getPriority();
        mCategoryId = msg.getRetryCount();
        mAccountType = msg.getAccountType();
        mPlaceHolder = msg.getPlaceHolder();
        mLocalSortSeq = msg.getLocalSortSeq();
        mReminder = msg.getReminder();
        mExtra = msg.getExtra();
        mReceiptRequired = msg.receiptRequired();
    }


    /**
     * 处理消息的名称
     *
     * @return 返回消息名字
     */
    public String getName() {
        // Subclasses override this with a fixed type name, which ForwardMessage also uses as its
        // summary fallback.
        return "";
    }

    /**
     * 解析消息体
     *
     * @param contentBytes 消息体数据
     */
    public abstract void handleContent(byte[] contentBytes);

    /**
     * @return 消息的文本内容（结合客户端的业务）
     */
    public String getText() {
        return mText;
    }

    /**
     * @return 复制的文本
     */
    public String getCopyText() {
        // Returns the same text as getText by default, so overriding one does not change the
        // other.
        return mText;
    }

    /**
     * @return 未知消息, 显示在会话列表中的文本
     */
    public String getUnknownTip() {
        return mUnknownTip;
    }

    /**
     * 获取消息概要
     *
     * @return 消息的摘要内容。
     */
    public abstract String getSummary();

    /**
     * @return 获取消息的状态
     */
    public int getMessageState() {
        // getCurrentUid() must be non-null here. A message whose sender is not the current user,
        // including one with a null sender, gets 3 whatever its outbound status.
        boolean myOwn = ImManagerInternal.getDefaultInstance().getCurrentUid().equals(mSender);
        if (!myOwn) {
            return 3;
        }

        // For the user's own messages, an outbound status of 0 or 1, or a client seq found in the
        // SDK client cache, yields 1. These checks come first, so a cached message reports 1 even
        // while an upload is still tracked for it.
        if (mOutboundStatus == 1
                || mOutboundStatus == 0
                || MessageSDKClient.isCached(mClientSeq)) {
            return 1;
        }

        // Next, a client seq still tracked by the seq record manager, or an upload progress entry
        // under this message's key, yields 0. Otherwise the result is 2. Example: an own message
        // with outbound status 2 that is not cached but is still uploading returns 0.
        if (SeqRecordManager.getInstance().contains(mClientSeq)
                || UploadManager.getInstance().progressMap.containsKey(MessageUtils.keyOfMessage(this))) {
            return 0;
        }
        return 2;
    }

    public void setShowTime(boolean showTime) {
        mShowTime = showTime;
    }

    public boolean isShowTime() {
        return mShowTime;
    }

    public boolean isShowNemMessage() {
        return mShowNemMessage;
    }

    public void setShowNemMessage(boolean showNemMessage) {
        mShowNemMessage = showNemMessage;
    }

    /**
     * 插入数据库前请执行此方法
     */
    @WorkerThread
    public void beforeInsert(String key) {
    }

    /**
     * @return 获取本地存放顺序
     */
    public long getLocalSortSeq() {
        return mLocalSortSeq;
    }

    /**
     * 修正消息顺序。
     */
    public void setLocalSortSeq(long localSortSeq) {
        // RecalledMessage uses this to give the recalled message its own sort position.
        this.mLocalSortSeq = localSortSeq;
    }

    /**
     * @return 获取消息类型
     */
    public int getMsgType() {
        return mMsgType;
    }

    /**
     * @return 获取发送者
     */
    public String getSender() {
        return mSender;
    }

    /**
     * @return 获取消息id
     */
    public long getSeq() {
        return mSeqId;
    }

    /**
     * @return 获取client seq
     */
    public long getClientSeq() {
        return mClientSeq;
    }

    public void setTargetType(int targetType) {
        mTargetType = targetType;
    }

    /**
     * @param targetId 设置接收者
     */
    public void setTargetId(String targetId) {
        mTarget = targetId;
    }

    /**
     * @return 获取发出的目标
     */
    public String getTarget() {
        return mTarget;
    }

    /**
     * 获取消息交换的时间
     */
    public long getSentTime() {
        return mSentTime;
    }

    public int getTargetType() {
        return mTargetType;
    }

    /**
     * @return 消息在本地的 id
     */
    public long getLocalMsgId() {
        return mLocalMsgId;
    }

    public int getOutboundStatus() {
        return mOutboundStatus;
    }

    public void setOutboundStatus(int outboundStatus) {
        mOutboundStatus = outboundStatus;
    }

    public ConversationPlaceholder getPlaceHolder() {
        return mPlaceHolder;
    }

    public void setSeqId(long seqId) {
        this.mSeqId = seqId;
    }

    public void setClientSeq(long clientSeq) {
        this.mClientSeq = clientSeq;
    }

    public void setSentTime(long sentTime) {
        mSentTime = sentTime;
    }

    public void setPriority(int mPriority) {
        this.mPriority = mPriority;
    }

    public void setCategoryId(int mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public void setAccountType(int mAccountType) {
        this.mAccountType = mAccountType;
    }

    public Reminders getReminder() {
        return mReminder;
    }

    public void setReminder(Reminders reminder) {
        this.mReminder = reminder;
    }

    public void setContentBytes(byte[] contentBytes) {
        mContentBytes = contentBytes;
    }

    public byte[] getContentBytes() {
        return mContentBytes;
    }

    public byte[] getExtra() {
        return mExtra;
    }

    public void setExtra(byte[] mExtra) {
        this.mExtra = mExtra;
    }

    public boolean receiptRequired() {
        return mReceiptRequired;
    }

    public void setReceiptRequired(boolean receiptRequired) {
        this.mReceiptRequired = receiptRequired;
    }

    public MessageReceipt getReceiptStatus() {
        return mReceiptStatus;
    }

    public void setReceiptStatus(MessageReceipt status) {
        this.mReceiptStatus = status;
    }

    public boolean isNotCreateSession() {
        return mNotCreateSession;
    }

    public void setNotCreateSession(boolean notCreateSession) {
        this.mNotCreateSession = notCreateSession;
    }

    /**
     * Requires the exact same runtime class, so messages of two different subclasses never compare
     * equal. It compares target, sender, both seqs, local id, sort seq, type, sent time, read and
     * outbound status, text, and the content bytes by value. Extra bytes, receipt, reminder,
     * priority and the display flags are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BaseMessage that = (BaseMessage) o;

        return (mTargetType == that.mTargetType) &&
                TextUtils.equals(mTarget, that.mTarget) &&
                TextUtils.equals(mSender, that.mSender) &&
                (mSeqId == that.mSeqId) &&
                (mClientSeq == that.mClientSeq) &&
                (mLocalMsgId == that.mLocalMsgId) &&
                (mLocalSortSeq == that.mLocalSortSeq) &&
                (mMsgType == that.mMsgType) &&
                (mSentTime == that.mSentTime) &&
                (mReadStatus == that.mReadStatus) &&
                (mOutboundStatus == that.mOutboundStatus) &&
                TextUtils.equals(mText, that.mText) &&
                Arrays.equals(mContentBytes, that.mContentBytes);
    }

    /**
     * Mixes exactly the fields that equals compares, so equal messages hash equally. Numeric
     * fields are hashed through their decimal string form and content through Arrays.hashCode, and
     * each step multiplies the running result by 31.
     */
    @Override
    public int hashCode() {
        int result = String.valueOf(mTargetType).hashCode();
        result = 31 * result + (mTarget != null ? mTarget.hashCode() : 0);
        result = 31 * result + (mSender != null ? mSender.hashCode() : 0);
        result = 31 * result + String.valueOf(mSeqId).hashCode();
        result = 31 * result + String.valueOf(mClientSeq).hashCode();
        result = 31 * result + String.valueOf(mLocalMsgId).hashCode();
        result = 31 * result + String.valueOf(mLocalSortSeq).hashCode();
        result = 31 * result + String.valueOf(mMsgType).hashCode();
        result = 31 * result + String.valueOf(mSentTime).hashCode();
        result = 31 * result + String.valueOf(mReadStatus).hashCode();
        result = 31 * result + String.valueOf(mOutboundStatus).hashCode();
        result = 31 * result + (mText != null ? mText.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(mContentBytes);
        return result;
    }

    /**
     * Object.clone makes a shallow copy, so arrays and referenced objects such as mContentBytes,
     * mReminder and subclass payloads are shared with the original. The catch cannot fire because
     * this class implements Cloneable, so the null return is not reached in practice.
     */
    @Override
    public BaseMessage clone() {
        BaseMessage mb = null;
        try {
            mb = (BaseMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            MyLog.e("clone failed." + e.getMessage());
        }
        return mb;
    }

    /**
     * @return 读状态
     */
    public int getReadStatus() {
        return mReadStatus;
    }
}
