/*
 * Models a chat conversation identified by target and target type. It converts the conversation
 * between three forms: a database row (read from a Cursor, written and patched through
 * ContentValues), an Android Parcel, and the live object. The last message is held as a nested
 * Message2, stored as a JSON string in the lastContent column and parcelled as its own Parcelable.
 * Reminders travel as a JSON array string and are sorted by REMINDER_COMPARATOR whenever they are
 * parsed. Numeric fields start at a shared unset sentinel, so toContentValues emits only the
 * columns that were set and a partly filled object can update a row without overwriting other
 * columns.
 */
package com.kwai.imsdk.internal.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.kwai.chat.components.mydao.ContentValuesable;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.imsdk.internal.dao.ConversationDao;
import com.kwai.imsdk.internal.data.JsonSerializable;
import com.kwai.imsdk.internal.data.ConversationPlaceholder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class describes a conversation. Conversations are identified by the "target" and
 * "target type".
 */
public final class Conversation implements Parcelable, ContentValuesable {

  // -2147389650 marks a field that has not been set
  protected String target = INVALID_STRING;  //target id
  protected int targetType = -2147389650;  //target type
  protected int unreadCount = -2147389650;  // unread message count of current target
  protected long updatedTime = -2147389650L;  // updated time of this conversation
  protected int priority = -2147389650;
  protected int categoryId = -2147389650;
  protected String pageCursor = INVALID_STRING;
  /**
   * Null when there is no last content; writeToParcel substitutes an empty Message2, so a
   * parcelled copy never reads back null.
   */
  protected Message2 lastMessage = null;  // last message;
  protected int accountType = -2147389650;
  protected boolean aggregateSession = false;
  protected int jumpCategoryId = -2147389650;
  protected String draft = INVALID_STRING; //draft
  protected long targetReadSeqId = -2147389650L; //target read sequence;
  /**
   * Null means no reminder data; after a Parcel round trip, or after parsing "[]", this becomes an
   * empty list instead of null.
   */
  protected List<ReminderItem> reminders = null; // reminders for current target, kept sorted

  public static final int FLAG_SECONDARY = 0;
  public static final int FLAG_PRIMARY = 1;

  public Conversation() {

  }

  /**
   * Only keys present in content are applied and all others keep their unset defaults; a null
   * argument leaves the whole object unset.
   */
  public Conversation(ContentValues content) {
    updateByContentValues(content);
  }

  /**
   * Every column index is looked up through ConversationDao's database helper, so that helper must
   * be ready before this runs. target and targetType are read before lastContent because the
   * Message2 built from it takes them as arguments; its JSON does not carry them. A null or empty
   * lastContent leaves lastMessage null.
   */
  public Conversation(Cursor cursor) {
    targetType = cursor.getInt(getColumnIndex("targetType"));
    target = StringUtils.getStringNotNull(cursor.getString(getColumnIndex("target")));
    unreadCount = cursor.getInt(getColumnIndex("unreadCount"));
    updatedTime = cursor.getLong(getColumnIndex("updatedTime"));
    priority = cursor.getInt(getColumnIndex("priority"));
    categoryId = cursor.getInt(getColumnIndex("categoryId"));
    pageCursor = cursor.getString(getColumnIndex("pageCursor"));

    String content = cursor.getString(getColumnIndex("lastContent"));
    if (!TextUtils.isEmpty(content)) {
      lastMessage = new Message2(content, targetType, target);
    }
    accountType = cursor.getInt(getColumnIndex("accountType"));
    // The column holds 1 for true; any other value, including 0, reads as false.
    aggregateSession = (cursor.getInt(getColumnIndex("aggregateSession")) == 1);
    jumpCategoryId = cursor.getInt(getColumnIndex("jumpCategoryId"));
    draft = cursor.getString(getColumnIndex("draft"));
    targetReadSeqId = cursor.getLong(getColumnIndex("targetReadSeqId"));
    parseReminders(cursor.getString(getColumnIndex("reminder")));
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; changing one side without the
   * other misaligns every later field. The reminders string is parsed and sorted again here.
   */
  public Conversation(Parcel in) {
    target = in.readString();
    targetType = in.readInt();
    unreadCount = in.readInt();
    updatedTime = in.readLong();
    priority = in.readInt();
    categoryId = in.readInt();
    pageCursor = in.readString();
    accountType = in.readInt();
    aggregateSession = (in.readInt() == 1 ? true : false);
    jumpCategoryId = in.readInt();
    draft = in.readString();
    targetReadSeqId = in.readLong();
    parseReminders(in.readString());
    // Uses this class's loader so that the nested Message2 CREATOR can be found.
    lastMessage = in.readParcelable(getClass().getClassLoader());
  }

  public final String getTarget() {
    return StringUtils.getStringNotNull(target);
  }

  public final void setTarget(String target) {
    this.target = StringUtils.getStringNotNull(target);
  }

  public final int getTargetType() {
    return targetType;
  }

  public final void setTargetType(int targetType) {
    this.targetType = targetType;
  }

  /**
   * Negative stored values, including the unset sentinel, are reported as 0, so callers never see
   * a negative count.
   */
  public final int getUnreadCount() {
    return unreadCount >= 0 ? unreadCount : 0;
  }

  /**
   * Negative input is silently ignored, so this setter can never put the count back to the unset
   * sentinel; for example, setUnreadCount(-1) keeps a previous value of 3.
   */
  public final void setUnreadCount(int unreadCount) {
    if (unreadCount >= 0) {
      this.unreadCount = unreadCount;
    }
  }

  public final long getUpdatedTime() {
    return updatedTime;
  }

  public final void setUpdatedTime(long updatedTime) {
    this.updatedTime = updatedTime;
  }

  public final int getPriority() {
    return priority;
  }

  /**
   * Forces 0 rather than the unset sentinel, so after this call toContentValues includes the
   * priority column.
   */
  public final void resetPriority() {
    this.priority = 0;
  }

  public final int getCategoryId() {
    return categoryId;
  }

  public final void setCategoryId(int categoryId) {
    this.categoryId = categoryId;
  }

  public final String getPageCursor() {
    return pageCursor;
  }

  public final void setPageCursor(String pageCursor) {
    this.pageCursor = pageCursor;
  }

  public final Message2 getLastMessage() {
    return lastMessage;
  }

  public final void setLastMessage(Message2 lastMessage) {
    this.lastMessage = lastMessage;
  }

  public final int getAccountType() {
    return accountType;
  }

  public final void setAccountType(int accountType) {
    this.accountType = accountType;
  }

  public final boolean isAggregateSession() {
    return aggregateSession;
  }

  public final void setAggregateSession(boolean aggregateSession) {
    this.aggregateSession = aggregateSession;
  }

  public final int getJumpCategoryId() {
    return jumpCategoryId;
  }

  public final void setJumpCategoryId(int jumpCategoryId) {
    this.jumpCategoryId = jumpCategoryId;
  }

  public final String getDraft() {
    return draft;
  }

  public final void setDraft(String draft) {
    this.draft = draft;
  }

  public final long getTargetReadSeqId() {
    return targetReadSeqId;
  }

  public final void setTargetReadSeqId(long targetReadSeqId) {
    this.targetReadSeqId = targetReadSeqId;
  }

  public final List<ReminderItem> getReminders() {
    return reminders;
  }

  public final void setReminders(List<ReminderItem> reminders) {
    this.reminders = reminders;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // target is written as it is, whereas pageCursor and draft are first replaced with non-null
    // strings.
    dest.writeString(target);
    dest.writeInt(targetType);
    dest.writeInt(unreadCount);
    dest.writeLong(updatedTime);
    dest.writeInt(priority);
    dest.writeInt(categoryId);
    dest.writeString(StringUtils.getStringNotNull(pageCursor));
    dest.writeInt(accountType);
    dest.writeInt(aggregateSession ? 1 : 0);
    dest.writeInt(jumpCategoryId);
    dest.writeString(StringUtils.getStringNotNull(draft));
    dest.writeLong(targetReadSeqId);
    // Never null: an absent or empty list is written as "[]", which reads back as an empty list
    // rather than null.
    dest.writeString(serializeReminders());
    dest.writeParcelable(lastMessage == null ? new Message2() : lastMessage, flags);
  }

  private void readFromParcel(Parcel source) {
    target = source.readString();
    targetType = source.readInt();
    unreadCount = source.readInt();
    updatedTime = source.readLong();
    priority = source.readInt();
    categoryId = source.readInt();
    pageCursor = source.readString();
    accountType = source.readInt();
    aggregateSession = source.readInt() == 1;
    jumpCategoryId = source.readInt();
    draft = source.readString();
    targetReadSeqId = source.readLong();
    parseReminders(source.readString());
    lastMessage = source.readParcelable(getClass().getClassLoader());
  }

  public static final Parcelable.Creator<Conversation>
      CREATOR = new Parcelable.Creator<Conversation>() {
    @Override
    public Conversation createFromParcel(Parcel source) {
      return new Conversation(source);
    }

    @Override
    public Conversation[] newArray(int size) {
      return new Conversation[size];
    }
  };

  @Override
  public final ContentValues toContentValues() {
    // 16 is only an initial capacity hint; at most 14 keys are stored.
    ContentValues values = new ContentValues(16);

    if (targetType != -2147389650) {
      values.put("targetType", targetType);
    }

    // Compares by reference with the INVALID_STRING constant, so target is emitted only when the
    // field no longer holds that very object.
    if (target != INVALID_STRING) {
      values.put("target", target);
    }

    if (unreadCount != -2147389650) {
      values.put("unreadCount", unreadCount);
    }

    if (updatedTime != -2147389650L) {
      values.put("updatedTime", updatedTime);
    }

    if (priority != -2147389650) {
      values.put("priority", priority);
    }

    if (categoryId != -2147389650) {
      values.put("categoryId", categoryId);
    }

    if (pageCursor != INVALID_STRING) {
      values.put("pageCursor", pageCursor);
    }

    // Written only when present, so a null lastMessage leaves the stored lastContent column
    // untouched on an update instead of clearing it.
    if (lastMessage != null) {
      //stored as json
      values.put("lastContent", StringUtils.getStringNotNull(lastMessage.toJSONString()));
    }

    if (accountType != -2147389650) {
      values.put("accountType", accountType);
    }

    // Always written, so even an otherwise empty object sets the stored flag to 0 unless
    // aggregateSession is true.
    values.put("aggregateSession", aggregateSession ? 1 : 0);
    if (jumpCategoryId != -2147389650) {
      values.put("jumpCategoryId", jumpCategoryId);
    }

    if (draft != INVALID_STRING) {
      values.put("draft", draft);
    }

    if (targetReadSeqId != -2147389650L) {
      values.put("targetReadSeqId", targetReadSeqId);
    }

    // The reminder column is always written because serializeReminders yields "[]" for a null or
    // empty list, so each update overwrites the stored reminders.
    String serializedReminders = serializeReminders();
    if (!TextUtils.isEmpty(serializedReminders)) {
      values.put("reminder", serializedReminders);
    } else {
      values.put("reminder", "");
    }

    return values;
  }

  @Override
  public final void updateByContentValues(ContentValues values) {
    // A null map is a no-op.
    if (values == null) {
      return;
    }

    if (values.containsKey("targetType")) {
      targetType = values.getAsInteger("targetType");
    }

    if (values.containsKey("target")) {
      target = StringUtils.getStringNotNull(values.getAsString("target"));
    }

    if (values.containsKey("unreadCount")) {
      unreadCount = values.getAsInteger("unreadCount");
    }

    if (values.containsKey("updatedTime")) {
      updatedTime = values.getAsLong("updatedTime");
    }

    if (values.containsKey("priority")) {
      priority = values.getAsInteger("priority");
    }

    if (values.containsKey("categoryId")) {
      categoryId = values.getAsInteger("categoryId");
    }

    if (values.containsKey("pageCursor")) {
      pageCursor = values.getAsString("pageCursor");
    }

    // Runs after target and targetType, so a Message2 built here takes any new values from the
    // same map; an empty or null lastContent clears lastMessage.
    if (values.containsKey("lastContent")) {
      String lastContent = values.getAsString("lastContent");
      lastMessage = TextUtils.isEmpty(lastContent) ? null : new Message2(lastContent, targetType, target);
    }

    if (values.containsKey("accountType")) {
      accountType = values.getAsInteger("accountType");
    }

    if (values.containsKey("aggregateSession")) {
      aggregateSession = values.getAsInteger("aggregateSession") == 1;
    }

    if (values.containsKey("jumpCategoryId")) {
      jumpCategoryId = values.getAsInteger("jumpCategoryId");
    }

    if (values.containsKey("draft")) {
      draft = values.getAsString("draft");
    }

    if (values.containsKey("targetReadSeqId")) {
      targetReadSeqId = values.getAsLong("targetReadSeqId");
    }

    // Unlike the other fields, a missing reminder key clears reminders to null instead of keeping
    // the current list.
    if (values.containsKey("reminder")) {
      parseReminders(values.getAsString("reminder"));
    } else {
      reminders = null;
    }
  }

  /**
   * Sorts reminders of type 2 first, then those of type 1, then by message id descending.
   */
  public static final Comparator<ReminderItem> REMINDER_COMPARATOR = new Comparator<ReminderItem>() {
    @Override
    public int compare(ReminderItem lhs, ReminderItem rhs) {
      return compareByTypeAndMsgId(lhs, rhs);
    }

    // Type 2 sorts ahead of everything, then type 1; any two other types tie and fall through to
    // message id. For example, lhs type 2 against rhs type 1 gives -1, so lhs comes first, while
    // types 3 and 4 tie. With equal rank, msgId 5 against 9 returns 1, putting 9 first, so larger
    // ids lead.
    private int compareByTypeAndMsgId(ReminderItem lhs, ReminderItem rhs) {
      int result = 0;
      if (lhs.mType != rhs.mType) {
        if (lhs.mType == 2 || rhs.mType == 2) {
          result = rhs.mType == 2 ? 1 : -1;
        } else if (lhs.mType == 1 || rhs.mType == 1) {
          result = rhs.mType == 1 ? 1 : -1;
        }
      }

      if (result == 0) {
        result = lhs.mMsgId == rhs.mMsgId ? 0 :
            (lhs.mMsgId < rhs.mMsgId ? 1 : -1);
      }

      return result;
    }
  };

  /**
   * Null or empty input clears the list. A malformed string, or a JSONException part way through,
   * leaves the previous reminders untouched, because the new list is assigned only after the loop
   * finishes and the exception is swallowed. A successful parse always sorts the list, so its
   * order matches REMINDER_COMPARATOR.
   */
  private void parseReminders(String jsonArray) {
    if (!TextUtils.isEmpty(jsonArray)) {
      try {
        JSONArray json = new JSONArray(jsonArray);
        if (json != null) {
          List<ReminderItem> list = new ArrayList<>();
          for (int i = 0; i < json.length(); i++) {
            JSONObject item = json.getJSONObject(i);
            ReminderItem at = new ReminderItem(item);
            list.add(at);
          }
          Collections.sort(list, REMINDER_COMPARATOR);
          reminders = list;
        }
      } catch (JSONException ignore) {
      }
    } else {
      reminders = null;
    }
  }

  /**
   * Serialize reminders to jsonArray as string
   */
  private String serializeReminders() {
    // Writes the list in its current order without sorting it again; "[]" stands for both null and
    // empty.
    String result = "[]";
    if (reminders != null && reminders.size() > 0) {
      JSONArray array = new JSONArray();
      for (ReminderItem at : reminders) {
        array.put(at.toJSONObject());
      }
      result = array.toString();
    }
    return result;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Conversation that = (Conversation) o;
    // Identity is target plus targetType only; unread count, messages and the other fields are
    // ignored, so two snapshots of the same conversation compare equal.
    return (target.equals(that.target) && targetType == that.targetType);
  }

  @Override
  public final int hashCode() {
    // Combines the same two fields that equals uses, so equal objects get equal hashes.
    return 31 * target.hashCode() + targetType;
  }

  /**
   * Resolves a column name through the ConversationDao singleton's database helper; the Cursor
   * constructor depends on this.
   */
  private static int getColumnIndex(String key) {
    return ConversationDao.getInstance().getDatabaseHelper().getColumnIndex(key);
  }

  /**
   * Lightweight snapshot of a conversation's last message, exposed as a MessageRecord. It is
   * serialised to JSON for the lastContent column and separately to a Parcel. target and
   * targetType are included in the Parcel form but not in the JSON, so the owning Conversation
   * supplies them after parsing.
   */
  public static final class Message2 implements Parcelable, JsonSerializable, MessageRecord {
    private static final String MSG_ID_KEY = "msgId";
    private static final String SENDER_KEY = "sender";
    private static final String SEQ_KEY = "seq";
    private static final String CLIENT_SEQ_KEY = "clientSeq";
    private static final String MSG_TYPE_KEY = "msgtype";
    private static final String READ_STATUS_KEY = "readStatus";
    private static final String OUTBOUND_STATUS_KEY = "outboundStatus";
    private static final String TEXT_KEY = "text";
    private static final String UNKNOWN_TIP_KEY = "unknownTip";
    private static final String CONTENT_KEY = "content";
    private static final String SEND_TIME_KEY = "send_time";
    private static final String REMINDERS_KEY = "reminders";
    private static final String EXTRA_KEY = "extra";
    private static final String RECEIPT_REQUIRED_KEY = "receiptRequired";

    public long messageId;
    public String sender = "";
    public long sendTime;
    public long seq;
    public long clientSeq;
    public int msgType;
    public int readStatus = 0;
    public int outboundStatus = 0;
    public String text;
    public String unknownTip;
    public byte[] contentBytes;
    public Reminders mReminder = null;
    public String target;
    public int targetType;
    public byte[] mExtra;
    public int receiptRequired;

    public Message2() {
    }

    /**
     * The JSON omits the target fields, so they are assigned after parsing; if parsing fails,
     * fields not yet read keep their defaults.
     */
    public Message2(String jsonString, int targetType, String target) {
      parseJSONString(jsonString);
      this.target = target;
      this.targetType = targetType;
    }

    @Override
    public final long getId() {
      return messageId;
    }

    @Override
    public final String getSender() {
      return sender;
    }

    @Override
    public final long getSeq() {
      return seq;
    }

    @Override
    public final long getClientSeq() {
      return clientSeq;
    }

    @Override
    public final int getMsgType() {
      return msgType;
    }

    @Override
    public final int getReadStatus() {
      return readStatus;
    }

    @Override
    public final int getOutboundStatus() {
      return outboundStatus;
    }

    @Override
    public final String getText() {
      return text;
    }

    /**
     * The subject is served from unknownTip.
     */
    @Override
    public final String getSubject() {
      return unknownTip;
    }

    @Override
    public final byte[] getContentBytes() {
      return contentBytes;
    }

    @Override
    public final long getSentTime() {
      return sendTime;
    }

    /**
     * Local sort sequence, priority, retry count, local status and account type are not kept in
     * this snapshot, so their getters always report 0.
     */
    @Override
    public final long getLocalSortSeq() {
      return 0;
    }

    @Override
    public final int getPriority() {
      return 0;
    }

    @Override
    public final int getRetryCount() {
      return 0;
    }

    @Override
    public final int getLocalStatus() {
      return 0;
    }

    @Override
    public final int getTargetType() {
      return this.targetType;
    }

    @Override
    public final String getTarget() {
      return this.target;
    }

    @Override
    public final int getAccountType() {
      return 0;
    }

    @Override
    public final byte[] getExtra() {
      return mExtra;
    }

    @Override
    public final Reminders getReminder() {
      return mReminder;
    }

    @Override
    public final boolean receiptRequired() {
      return receiptRequired == 1;
    }

    /**
     * No placeholder is kept, so this always returns null.
     */
    @Override
    public final ConversationPlaceholder getPlaceHolder() {
      return null;
    }

    @Override public final int describeContents() {
      return 0;
    }

    /**
     * Byte arrays are prefixed with their length, where 0 stands for both null and empty, and the
     * array itself is written only when it is non-empty. Null strings become "", so the reader
     * gets empty strings rather than nulls.
     */
    @Override public final void writeToParcel(Parcel dest, int flags) {
      dest.writeLong(messageId);
      dest.writeString(sender);
      dest.writeLong(sendTime);
      dest.writeLong(seq);
      dest.writeLong(clientSeq);
      dest.writeInt(msgType);
      dest.writeInt(readStatus);
      dest.writeInt(outboundStatus);
      dest.writeString(text == null ? "" : text);
      dest.writeString(unknownTip == null ? "" : unknownTip);
      dest.writeInt(contentBytes == null ? 0 : contentBytes.length);
      if (contentBytes != null && contentBytes.length > 0) {
        dest.writeByteArray(contentBytes);
      }
      dest.writeString(mReminder != null ? mReminder.toJSONString() : "");
      dest.writeInt(mExtra == null ? 0 : mExtra.length);
      if (mExtra != null && mExtra.length > 0) {
        dest.writeByteArray(mExtra);
      }
      dest.writeString(target == null ? "" : target);
      dest.writeInt(targetType);
    }

    /**
     * Mirrors writeToParcel field for field. An empty byte array written as length 0 reads back as
     * null, and an empty reminders string leaves mReminder null.
     */
    public Message2(Parcel in) {
      messageId = in.readLong();
      sender = in.readString();
      sendTime = in.readLong();
      seq = in.readLong();
      clientSeq = in.readLong();
      msgType = in.readInt();
      readStatus = in.readInt();
      outboundStatus = in.readInt();
      text = in.readString();
      unknownTip = in.readString();

      int length = in.readInt();
      if (length > 0) {
        contentBytes = new byte[length];
        in.readByteArray(contentBytes);
      }
      String reminderString = in.readString();
      if (!TextUtils.isEmpty(reminderString)) {
        mReminder = new Reminders(reminderString);
      }
      length = in.readInt();
      if (length > 0) {
        mExtra = new byte[length];
        in.readByteArray(mExtra);
      }
      target = in.readString();
      targetType = in.readInt();
    }

    private void readFromParcel(Parcel in) {
      messageId = in.readLong();
      sender = in.readString();
      sendTime = in.readLong();
      seq = in.readLong();
      clientSeq = in.readLong();
      msgType = in.readInt();
      readStatus = in.readInt();
      outboundStatus = in.readInt();
      text = in.readString();
      unknownTip = in.readString();

      int length = in.readInt();
      if (length > 0) {
        contentBytes = new byte[length];
        in.readByteArray(contentBytes);
      }
      String reminderString = in.readString();
      if (!TextUtils.isEmpty(reminderString)) {
        mReminder = new Reminders(reminderString);
      }
      length = in.readInt();
      if (length > 0) {
        mExtra = new byte[length];
        in.readByteArray(mExtra);
      }
      target = in.readString();
      targetType = in.readInt();
    }

    public static final Parcelable.Creator<Message2> CREATOR =
        new Parcelable.Creator<Message2>() {
          @Override
          public Message2 createFromParcel(Parcel source) {
            return new Message2(source);
          }

          @Override
          public Message2[] newArray(int size) {
            return new Message2[size];
          }
        };

    @Override
    public final String toJSONString() {
      return toJSONObject().toString();
    }

    @Override
    public final JSONObject toJSONObject() {
      // Byte fields become Base64 text using DEFAULT, which wraps lines, and reminders are nested
      // as a JSON string rather than an object. On a JSONException the error is logged and the
      // partly filled object is returned.
      JSONObject json = new JSONObject();
      try {
        json.put(MSG_ID_KEY, messageId);
        json.put(SENDER_KEY, sender);
        json.put(SEQ_KEY, seq);
        json.put(CLIENT_SEQ_KEY, clientSeq);
        json.put(MSG_TYPE_KEY, msgType);
        json.put(READ_STATUS_KEY, readStatus);
        json.put(OUTBOUND_STATUS_KEY, outboundStatus);
        json.put(TEXT_KEY, StringUtils.getStringNotNull(text));
        json.put(UNKNOWN_TIP_KEY, StringUtils.getStringNotNull(unknownTip));
        json.put(CONTENT_KEY, contentBytes != null ? Base64.encodeToString(contentBytes, Base64.DEFAULT) : "");
        json.put(SEND_TIME_KEY, sendTime);
        json.put(REMINDERS_KEY, mReminder != null ? mReminder.toJSONString() : "");
        json.put(EXTRA_KEY, mExtra != null ? Base64.encodeToString(mExtra, Base64.DEFAULT) : "");
        json.put(RECEIPT_REQUIRED_KEY, receiptRequired);
      } catch (JSONException e) {
        MyLog.e(e);
      }
      return json;
    }

    @Override
    public final boolean parseJSONString(String content) {
      // Returns false for null, empty or unparseable input; fields assigned before a failure keep
      // their new values. Missing keys fall back to 0 or "". mReminder is replaced only when a
      // non-empty reminders string is present, so otherwise an earlier value survives.
      boolean success = false;
      if (!TextUtils.isEmpty(content)) {
        try {
          JSONObject json = new JSONObject(content);
          messageId = json.optLong(MSG_ID_KEY);
          sender = json.optString(SENDER_KEY);
          sendTime = json.optLong(SEND_TIME_KEY);
          seq = json.optLong(SEQ_KEY);
          clientSeq = json.optLong(CLIENT_SEQ_KEY);
          msgType = json.optInt(MSG_TYPE_KEY);
          readStatus = json.optInt(READ_STATUS_KEY, 0);
          outboundStatus = json.optInt(OUTBOUND_STATUS_KEY, 0);
          text = json.optString(TEXT_KEY, "");
          unknownTip = json.optString(UNKNOWN_TIP_KEY, "");

          String base64Content = json.optString(CONTENT_KEY);
          if (!TextUtils.isEmpty(base64Content)) {
            contentBytes = Base64.decode(base64Content, Base64.DEFAULT);
          } else {
            contentBytes = null;
          }

          String reminderString = json.optString(REMINDERS_KEY);
          if (!TextUtils.isEmpty(reminderString)) {
            mReminder = new Reminders(reminderString);
          }
          String extraString = json.optString(EXTRA_KEY);
          // Undecodable Base64 in extra is treated as absent rather than failing the whole parse.
          if (!TextUtils.isEmpty(extraString)) {
            try {
              mExtra = Base64.decode(extraString, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
              mExtra = null;
            }
          } else {
            mExtra = null;
          }
          // receiptRequired() treats only 1 as true.
          receiptRequired = json.optInt(RECEIPT_REQUIRED_KEY);
          success = true;
        } catch (JSONException e) {
          MyLog.e(e);
        }
      }

      return success;
    }

    /**
     * Two messages match on sender and clientSeq alone.
     */
    @Override public final boolean equals(Object o) {
      if (this == o) {
        return true;
      }

      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      Message2 that = (Message2) o;
      return (sender.equals(that.sender)) && (clientSeq == that.clientSeq);
    }
  }

}
