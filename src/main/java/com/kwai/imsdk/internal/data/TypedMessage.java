/*
 * A mutable pairing of an int type with a Conversation held in the public message field.
 */
package com.kwai.imsdk.internal.data;

import com.kwai.imsdk.internal.conversation.Conversation;

/**
 * 包含对应的Type的消息对象
 *
 */
public final class TypedMessage {
  public int type;
  public Conversation message;

  public TypedMessage(int type, Conversation message) {
    this.type = type;
    this.message = message;
  }
}
