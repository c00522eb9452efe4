/*
 * Turns a MessageRecord into a typed BaseMessage. createMessage checks the record's type against
 * supportedMsgTypes in the default ImManagerInternal config and picks a built-in class when the
 * type is supported and has a case below. Every other type goes to the factory set by setFactory,
 * which by default builds an UnknownMessage. The new message's content bytes are then passed to
 * its handleContent, and filter is set by setFilter but not read here.
 */
package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kwai.imsdk.ReadyCheck;
import com.kwai.imsdk.MessageFactory;
import com.kwai.imsdk.msg.NoticeMsg;
import com.kwai.imsdk.msg.TextMsg;
import com.kwai.imsdk.msg.CustomMsg;
import com.kwai.imsdk.msg.EmotionMsg;
import com.kwai.imsdk.msg.FileMsg;
import com.kwai.imsdk.msg.ImageMessage;
import com.kwai.imsdk.msg.BaseMessage;
import com.kwai.imsdk.msg.RecalledMessage;
import com.kwai.imsdk.msg.ReferenceMessage;
import com.kwai.imsdk.msg.VideoMessage;
import com.kwai.imsdk.msg.AudioMsg;
import com.kwai.imsdk.msg.ForwardMessage;
import com.kwai.imsdk.msg.ContentMsg;
import com.kwai.imsdk.msg.UnknownMessage;
import com.kwai.imsdk.internal.conversation.MessageRecord;

/**
 * Create strong type message instance from the message record.
 */
public final class MessageFactory2 {
  private static final int UNKNOWN_TYPE = -1; // 未知消息类型
  private static final int MAX_BUILTIN_TYPE = 999; // 最大的内置消息类型
  private static final ReadyCheck DEFAULT_FILTER = () -> false;
  private static final MessageFactory DEFAULT_FACTORY = new MessageFactory() {
    @Override
    @NonNull
    public BaseMessage createMessage(MessageRecord record) {
      return new UnknownMessage(record);
    }
  };
  /**
   * Static fields with unsynchronized setters; a setter changes the behaviour of every later call.
   */
  private static ReadyCheck filter = DEFAULT_FILTER;
  private static MessageFactory factory = DEFAULT_FACTORY;

  private MessageFactory2() {
  }

  public static void setFilter(ReadyCheck filter) {
    MessageFactory2.filter = filter;
  }

  public static void setFactory(MessageFactory factory) {
    MessageFactory2.factory = factory;
  }

  public static BaseMessage createMessage(MessageRecord record) {
    if (record == null){
      return null;
    } else {
      if (record.getMsgType() == 2) {
        processContent(new CustomMsg(record));
      }
      int recordType = record.getMsgType();
      ImManagerInternal manager = ImManagerInternal.getDefaultInstance();
      // supported is false when config is null, so then every type up to 999 goes to the factory.
      boolean supported = manager.config != null
              && manager.config.supportedMsgTypes.contains(Integer.valueOf(record.getMsgType()));
      // 不在支持列表中的内置类型交给factory创建
      int msgType = !supported && recordType <= MAX_BUILTIN_TYPE ? UNKNOWN_TYPE : record.getMsgType();
      BaseMessage message = null;
      // Example: supported type 3 gives AudioMsg, while unsupported type 3 becomes -1 and reaches
      // the factory. Type 1500 keeps its value and also reaches default, as does a supported type
      // with no case, such as 7.
      switch (msgType) {
        case 0:
          message = new TextMsg(record);
          break;
        case 1:
          message = new ImageMessage(record);
          break;
        case 3:
          message = new AudioMsg(record);
          break;
        case 4:
          message = new VideoMessage(record);
          break;
        case 5:
          message = new EmotionMsg(record);
          break;
        case 6:
          message = new FileMsg(record);
          break;
        case 10:
          message = new NoticeMsg(record);
          break;
        case 11:
          message = new RecalledMessage(record);
          break;
        case 12:
          message = new ReferenceMessage(record);
          break;
        case 13://转发消息类型
          message = new ForwardMessage(record);
          break;
        case 200:
          message = new ContentMsg(record);
          break;
        default:
          message = factory.createMessage(record);
          break;
      }
      // Runs on every created message, so a custom factory must not return null.
      if (message.getContentBytes() != null) {
        message.handleContent(message.getContentBytes());
      }
      return message;
    }
  }

  private static boolean processContent(CustomMsg message) {
    boolean handled = false;
    if (message.getContentBytes() != null) {
      message.handleContent(message.getContentBytes());
    }
    return handled;
  }

}
