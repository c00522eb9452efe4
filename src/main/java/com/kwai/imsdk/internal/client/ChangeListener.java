/*
 * Receives a list of message entities, tagged with one of three numeric change-type constants.
 */
package com.kwai.imsdk.internal.client;

import com.kwai.imsdk.internal.conversation.MessageEntity;

import java.util.List;

public interface ChangeListener {
  int TYPE_ONE = 1;
  int TYPE_TWO = 2;
  int TYPE_THREE = 3;

  void onChanged(int type, List<MessageEntity> entityList);
}
