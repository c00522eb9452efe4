/*
 * Holds one stored chat message as mutable fields and converts it to and from the database row
 * shape. A row comes in through the Cursor constructor, which reads every column, or through
 * updateByContentValues, which copies only the keys present. toContentValues goes the other way
 * and leaves out most fields still at their unset sentinel, so a partly filled entity yields a
 * partial row. Numeric fields start at the sentinel -2147389650, while most string and byte fields
 * start at MessageRecord constants that are compared by reference. Equality and hashing use only
 * targetType, target, sender and clientSeq, so neither the database id nor seq affects identity.
 */
package com.kwai.imsdk.internal.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.kwai.chat.components.mydao.ContentValuesable;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.imsdk.internal.dao.MessageDao;
import com.kwai.imsdk.internal.data.ConversationPlaceholder;

/**
 * 定义消息格式，这是数据库中实际存储的消息格式，是对 {@link MessageRecord} 接口的实现
 */
public final class MessageEntity implements ContentValuesable, MessageRecord {

  /**
   * 唯一的消息id
   */
  protected long id = -2147389650L;

  /**
   * 会话 target 类型
   */
  protected int targetType = -2147389650;

  /**
   * 该消息所属的会话id
   */
  protected String target = MessageRecord.INVALID_STRING;

  /**
   * 消息发送者的id
   */
  protected String sender = "";

  /**
   * 消息序列号
   */
  protected long seq = -2147389650L;

  /**
   * 客户端序列号
   */
  protected long clientSeq = -2147389650L;

  /**
   * 发送时间
   */
  protected long sentTime = -2147389650L;

  /**
   * 消息类型
   */
  protected int msgType = -2147389650;

  /**
   * 消息的已读/未读状态
   */
  protected int readStatus = -2147389650;

  /**
   * 消息发送状态
   */
  protected int outboundStatus = -2147389650;

  /**
   * 文本内容
   */
  protected String text = MessageRecord.INVALID_STRING;

  /**
   * 未知消息的提示文本
   */
  protected String unknownTips = MessageRecord.INVALID_STRING;

  /**
   * 消息序列区间，不存在时为 null
   */
  protected ConversationPlaceholder placeHolder = null;

  /**
   * 消息内容的字节数据
   */
  protected byte[] contentBytes = MessageRecord.INVALID_BYTES;

  /**
   * 本地状态，存储在 impactUnread 列
   */
  protected int impactUnread = 0;

  /**
   * 消息优先级
   */
  protected int priority = -2147389650;

  /**
   * 分类 id
   */
  protected int categoryId = -2147389650;

  /**
   * 账号类型
   */
  protected int accountType = -2147389650;

  /**
   * 本地排序序列
   */
  protected long localSortSeq = -2147389650L;

  /**
   * 存放提醒的格式体
   */
  protected Reminders reminders = null;

  /**
   * 额外信息
   */
  protected byte[] extra = MessageRecord.INVALID_BYTES;

  /**
   * 接收者是否需要回执
   */
  protected int receipt = 0;

  /**
   * 是否直接创建会话
   */
  protected int createSession = 0;

  /**
   * Protected in a final class, so only code in this package can call it; every field keeps its
   * declared default.
   */
  protected MessageEntity() {
  }

  /**
   * Only the id is set; the other numeric fields stay at the sentinel, so toContentValues leaves
   * them out of the map.
   */
  public MessageEntity(long id) {
    this.id = id;
  }

  /**
   * Starts from the declared defaults and overlays only the keys present; a null values leaves the
   * entity at those defaults.
   */
  public MessageEntity(ContentValues values) {
    this.updateByContentValues(values);
  }

  /**
   * Reads the cursor's current row, so the caller must position the cursor before constructing.
   */
  public MessageEntity(Cursor cursor) {
    this.id = cursor.getLong(getColumnIndex("_id"));
    this.targetType = cursor.getInt(getColumnIndex("targetType"));
    // target and sender pass through getStringNotNull, but text and unknownTips below are stored
    // exactly as read, so they can be null for a NULL column.
    this.target = StringUtils.getStringNotNull(cursor.getString(getColumnIndex("target")));
    this.sender = StringUtils.getStringNotNull(cursor.getString(getColumnIndex("sender")));
    this.seq = cursor.getLong(getColumnIndex("seq"));
    this.clientSeq = cursor.getLong(getColumnIndex("clientSeq"));
    this.sentTime = cursor.getLong(getColumnIndex("sentTime"));
    this.msgType = cursor.getInt(getColumnIndex("msgType"));
    this.readStatus = cursor.getInt(getColumnIndex("readStatus"));
    this.outboundStatus = cursor.getInt(getColumnIndex("outboundStatus"));
    this.text = cursor.getString(getColumnIndex("text"));
    this.unknownTips = cursor.getString(getColumnIndex("unknownTips"));
    String placeHolderStr = cursor.getString(getColumnIndex("placeHolder"));
    // A null or empty column leaves placeHolder null, so toContentValues will not write that
    // column back.
    if (!TextUtils.isEmpty(placeHolderStr)) {
      this.placeHolder = new ConversationPlaceholder(placeHolderStr);
    }
    // A NULL blob gives null here, not INVALID_BYTES.
    this.contentBytes = cursor.getBlob(getColumnIndex("contentBytes"));
    this.impactUnread = cursor.getInt(getColumnIndex("impactUnread"));
    this.priority = cursor.getInt(getColumnIndex("priority"));
    this.categoryId = cursor.getInt(getColumnIndex("categoryId"));
    this.accountType = cursor.getInt(getColumnIndex("accountType"));
    this.localSortSeq = cursor.getLong(getColumnIndex("localSortSeq"));
    // reminders is created even for a NULL column; Reminders(String) then keeps an empty item list
    // because its parser skips empty input.
    this.reminders = new Reminders(cursor.getString(getColumnIndex("reminders")));
    this.extra = cursor.getBlob(getColumnIndex("extra"));
    this.receipt = cursor.getInt(getColumnIndex("receipt"));
    this.createSession = cursor.getInt(getColumnIndex("createSession"));
  }

  @Override
  public final long getId() {
    return id;
  }

  private void setId(long id) {
    this.id = id;
  }

  /**
   * 消息所属会话类型
   */
  @Override
  public final int getTargetType() {
    return targetType;
  }

  public final void setTargetType(int targetType) {
    this.targetType = targetType;
  }

  /**
   * 消息所属会话
   */
  @Override
  public final String getTarget() {
    return StringUtils.getStringNotNull(target);
  }

  /**
   * Normalising here keeps a null from reaching target.equals inside equals through this setter.
   */
  public final void setTarget(String target) {
    this.target = StringUtils.getStringNotNull(target);
  }

  /**
   * 消息发送者.
   */
  @Override
  public final String getSender() {
    return StringUtils.getStringNotNull(sender);
  }

  public final void setSender(String sender) {
    this.sender = StringUtils.getStringNotNull(sender);
  }

  @Override
  public final long getSeq() {
    return seq;
  }

  public final void setSeq(long seq) {
    this.seq = seq;
  }

  @Override
  public final long getClientSeq() {
    return clientSeq;
  }

  public final void setClientSeq(long clientSeq) {
    this.clientSeq = clientSeq;
  }

  @Override
  public final long getSentTime() {
    return sentTime;
  }

  public final void setSentTime(long sentTime) {
    this.sentTime = sentTime;
  }

  /**
   * 消息类型
   */
  @Override
  public final int getMsgType() {
    return msgType;
  }

  public final void setMsgType(int msgType) {
    this.msgType = msgType;
  }

  /**
   * 消息读取状态
   */
  @Override
  public final int getReadStatus() {
    return readStatus;
  }

  public final void setReadStatus(int readStatus) {
    this.readStatus = readStatus;
  }

  /**
   * 消息发送状态
   */
  @Override
  public final int getOutboundStatus() {
    return outboundStatus;
  }

  public final void setOutboundStatus(int outboundStatus) {
    this.outboundStatus = outboundStatus;
  }

  /**
   * 文本内容
   */
  @Override
  public final String getText() {
    // Can be null when the text column was NULL or the ContentValues carried a null.
    return text;
  }

  public final void setText(String text) {
    this.text = text;
  }

  /**
   * @return the field {@link #unknownTips}
   */
  @Override
  public final String getSubject() {
    return unknownTips;
  }

  public final void setUnknownTips(String unknownTips) {
    this.unknownTips = unknownTips;
  }

  @Override
  public final ConversationPlaceholder getPlaceHolder() {
    return placeHolder;
  }

  public final void setPlaceHolder(ConversationPlaceholder placeHolder) {
    this.placeHolder = placeHolder;
  }

  @Override
  public final byte[] getContentBytes() {
    // The array is returned without a copy, so changes to it by a caller also change this entity.
    return contentBytes;
  }

  public final void setContentBytes(byte[] contentBytes) {
    this.contentBytes = contentBytes;
  }

  /**
   * 本地状态
   */
  @Override
  public final int getLocalStatus() {
    return impactUnread;
  }

  public final void setImpactUnread(int impactUnread) {
    this.impactUnread = impactUnread;
  }

  /**
   * 优先级
   */
  @Override
  public final int getPriority() {
    return priority;
  }

  public final void setPriority(int priority) {
    this.priority = priority;
  }

  @Override
  public final int getRetryCount() {
    // Reads categoryId, so setCategoryId is what changes the value returned here, and it is
    // persisted in the categoryId column.
    return categoryId;
  }

  public final void setCategoryId(int categoryId) {
    this.categoryId = categoryId;
  }

  /**
   * 账户类型
   */
  @Override
  public final int getAccountType() {
    return accountType;
  }

  public final void setAccountType(int accountType) {
    this.accountType = accountType;
  }

  /**
   * 本地排序序列
   */
  @Override
  public final long getLocalSortSeq() {
    return localSortSeq;
  }

  public final void setLocalSortSeq(long localSortSeq) {
    this.localSortSeq = localSortSeq;
  }

  @Override
  public final Reminders getReminder() {
    // Non-null after the Cursor constructor, but null on an entity built by the other constructors
    // until setReminders is called.
    return reminders;
  }

  public final void setReminders(Reminders reminders) {
    this.reminders = reminders;
  }

  @Override
  public final byte[] getExtra() {
    return extra;
  }

  public final void setExtra(byte[] extra) {
    this.extra = extra;
  }

  /**
   * 是否回执
   */
  @Override
  public final boolean receiptRequired() {
    // Only the exact value 1 counts as required; 0 and every other value give false.
    return receipt == 1;
  }

  public final void setReceipt(int receipt) {
    this.receipt = receipt;
  }

  /**
   * @return 是否直接创建的会话
   */
  public final int getCreateSession() {
    return createSession;
  }

  public final void setCreateSession(int createSession) {
    this.createSession = createSession;
  }

  @Override
  public final ContentValues toContentValues() {

    // 15 is only an initial capacity; the map grows as needed for the 23 columns that can be
    // written.
    final ContentValues values = new ContentValues(15);

    // Each numeric field is written only when it differs from -2147389650; for example, an entity
    // whose seq was never set produces a map with no seq key.
    if (id != -2147389650L) {
      values.put("_id", id);
    }

    if (targetType != -2147389650) {
      values.put("targetType", targetType);
    }

    // Strings and byte arrays are compared to the MessageRecord sentinels by reference, so a
    // separate instance with equal content is still written.
    if (target != MessageRecord.INVALID_STRING) {
      values.put("target", target);
    }

    if (sender != MessageRecord.INVALID_STRING) {
      values.put("sender", sender);
    }

    if (seq != -2147389650L) {
      values.put("seq", seq);
    }

    if (clientSeq != -2147389650L) {
      values.put("clientSeq", clientSeq);
    }

    if (sentTime != -2147389650L) {
      values.put("sentTime", sentTime);
    }

    if (msgType != -2147389650) {
      values.put("msgType", msgType);
    }

    if (readStatus != -2147389650) {
      values.put("readStatus", readStatus);
    }

    if (outboundStatus != -2147389650) {
      values.put("outboundStatus", outboundStatus);
    }

    // A null text read from the cursor is not the sentinel instance, so it is written as null.
    if (text != MessageRecord.INVALID_STRING) {
      values.put("text", text);
    }

    if (unknownTips != MessageRecord.INVALID_STRING) {
      values.put("unknownTips", unknownTips);
    }

    if (placeHolder != null) {
      // Stored as JSON text, which the Cursor constructor reads back through new ConversationPlaceholder(String).
      values.put("placeHolder", StringUtils.getStringNotNull(placeHolder.toJSONString()));
    }

    if (contentBytes != MessageRecord.INVALID_BYTES) {
      values.put("contentBytes", contentBytes);
    }

    // impactUnread, receipt and createSession have no sentinel and are put on every call, so
    // updating a row with this map overwrites those three columns, with 0 on a fresh entity.
    values.put("impactUnread", impactUnread);

    if (priority != -2147389650) {
      values.put("priority", priority);
    }

    if (categoryId != -2147389650) {
      values.put("categoryId", categoryId);
    }

    if (accountType != -2147389650) {
      values.put("accountType", accountType);
    }

    if (localSortSeq != -2147389650L) {
      values.put("localSortSeq", localSortSeq);
    }

    if (reminders != null) {
      // Stored as JSON text whose remind_body key holds the item array as a string; the Cursor
      // constructor and updateByContentValues read it back through Reminders(String).
      values.put("reminders", reminders.toJSONString());
    }

    // extra is checked against null rather than against INVALID_BYTES, unlike contentBytes.
    if (extra != null) {
      values.put("extra", extra);
    }

    values.put("receipt", receipt);
    values.put("createSession", createSession);

    return values;
  }

  @Override
  public final void updateByContentValues(ContentValues values) {
    // Acts as a partial update: absent keys leave fields untouched, and a null map changes
    // nothing.
    if (values != null) {
      if (values.containsKey("_id")) {
        // getAsLong and getAsInteger return null for a key that maps to null, and unboxing that
        // into a primitive field throws NullPointerException, so numeric keys must carry non-null
        // values.
        this.id = values.getAsLong("_id");
      }

      if (values.containsKey("targetType")) {
        this.targetType = values.getAsInteger("targetType");
      }

      if (values.containsKey("target")) {
        this.target = StringUtils.getStringNotNull(values.getAsString("target"));
      }

      if (values.containsKey("sender")) {
        this.sender = StringUtils.getStringNotNull(values.getAsString("sender"));
      }

      if (values.containsKey("seq")) {
        this.seq = values.getAsLong("seq");
      }

      if (values.containsKey("clientSeq")) {
        this.clientSeq = values.getAsLong("clientSeq");
      }

      if (values.containsKey("sentTime")) {
        this.sentTime = values.getAsLong("sentTime");
      }

      if (values.containsKey("msgType")) {
        this.msgType = values.getAsInteger("msgType");
      }

      if (values.containsKey("readStatus")) {
        this.readStatus = values.getAsInteger("readStatus");
      }

      if (values.containsKey("outboundStatus")) {
        this.outboundStatus = values.getAsInteger("outboundStatus");
      }

      if (values.containsKey("text")) {
        // text and unknownTips are taken as given, null included, whereas target and sender are
        // passed through getStringNotNull.
        this.text = values.getAsString("text");
      }

      if (values.containsKey("unknownTips")) {
        this.unknownTips = values.getAsString("unknownTips");
      }

      if (values.containsKey("placeHolder")) {
        // Unlike the Cursor constructor, a present key with a null or empty value is still passed
        // to the ConversationPlaceholder constructor.
        this.placeHolder = new ConversationPlaceholder(values.getAsString("placeHolder"));
      }

      if (values.containsKey("contentBytes")) {
        this.contentBytes = values.getAsByteArray("contentBytes");
      }

      if (values.containsKey("impactUnread")) {
        this.impactUnread = values.getAsInteger("impactUnread");
      }

      if (values.containsKey("priority")) {
        this.priority = values.getAsInteger("priority");
      }

      if (values.containsKey("categoryId")) {
        this.categoryId = values.getAsInteger("categoryId");
      }

      if (values.containsKey("accountType")) {
        this.accountType = values.getAsInteger("accountType");
      }

      if (values.containsKey("localSortSeq")) {
        this.localSortSeq = values.getAsLong("localSortSeq");
      }

      if (values.containsKey("reminders")) {
        // Reminders(String) keeps an empty item list for null, empty or unparsable text.
        this.reminders = new Reminders(values.getAsString("reminders"));
      }

      if (values.containsKey("extra")) {
        this.extra = values.getAsByteArray("extra");
      }

      if (values.containsKey("receipt")) {
        this.receipt = values.getAsInteger("receipt");
      }

      if (values.containsKey("createSession")) {
        this.createSession = values.getAsInteger("createSession");
      }
    }
  }

  /**
   * 按会话类型、会话、发送者和 clientSeq 判断是否为同一条消息
   *
   * @param other other
   * @return true if equals other
   */
  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    if (other == null || getClass() != other.getClass()) {
      return false;
    }

    MessageEntity localMsg = (MessageEntity) other;

    // id, seq, content and status are ignored, so two entities with different ids but the same
    // targetType, target, sender and clientSeq are equal.
    return this.targetType == localMsg.targetType &&
      this.target.equals(localMsg.target) &&
      this.sender.equals(localMsg.sender) &&
      this.clientSeq == localMsg.clientSeq;
  }

  @Override
  public final int hashCode() {
    // Combines the same four fields as equals with multiplier 31; clientSeq is folded as (int)(v ^
    // v >>> 32), so for example 0x100000005 gives low word 5 ^ 1 = 4.
    int result = targetType;
    result = 31 * result + (target == null ? 0 : target.hashCode());
    result = 31 * result + (sender == null ? 0 : sender.hashCode());
    result = 31 * result + (int) (clientSeq ^ (clientSeq >>> 32));
    return result;
  }

  /**
   * Column positions are looked up by name in the default MessageDao's database helper, not in the
   * cursor, so the cursor's columns must sit at the positions that helper reports.
   */
  private static int getColumnIndex(String column) {
    return MessageDao.getDefaultInstance().getDatabaseHelper().getColumnIndex(column);
  }

}
