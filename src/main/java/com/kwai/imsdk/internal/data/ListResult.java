/*
 * Immutable pairing of a result code with message entities. The list reference is stored as given,
 * so a null list stays null.
 */
package com.kwai.imsdk.internal.data;

import com.kwai.imsdk.internal.conversation.MessageEntity;

import java.util.List;

public final class ListResult {
  private final List<MessageEntity> members;
  private final int resultCode;

  public ListResult(int resultCode, List<MessageEntity> members) {
    this.members = members;
    this.resultCode = resultCode;
  }

  public final List<MessageEntity> getMembers() {
    return members;
  }

  public final int getResultCode() {
    return resultCode;
  }
}
