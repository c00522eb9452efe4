/*
 * Receives a loaded message list from a resource callback and, using the mode fixed at
 * construction, either asks the owner to combine the messages for the target or wraps them in one
 * forward message sent through the owner. Mode 0 combines and mode 1 forwards. Any other mode, a
 * null list or an empty list sends nothing.
 */
package com.kwai.imsdk.internal;

import android.support.annotation.Nullable;

import com.kwai.imsdk.LifecycleListener;
import com.kwai.imsdk.MessageStatusListener;
import com.kwai.imsdk.TargetEntry;
import com.kwai.imsdk.internal.util.ResourceApi;
import com.kwai.imsdk.msg.BaseMessage;
import com.kwai.imsdk.msg.ForwardMessage;

import java.util.Arrays;
import java.util.List;

public final class CombineOrForwardCallback implements ResourceApi.ResultCallback<List<BaseMessage>> { final ImManagerInternal owner; public CombineOrForwardCallback(ImManagerInternal owner,LifecycleListener lifecycleListener,List messages,int mode,TargetEntry target) {this.owner=owner;
    this.lifecycleListener=lifecycleListener;
    this.messages=messages;
    this.mode=mode;
    this.target=target;
  }
  
  final LifecycleListener lifecycleListener;
  final List messages;
  final int mode;
  final TargetEntry target;
  public void onSuccess(List<BaseMessage> value) {
    dispatchMessages(value);
  }
  
  public void onFailure(int errorCode) {
  }
  
  private void dispatchMessages(List<BaseMessage> messages) {
    // A null or empty list returns without contacting the owner, so no empty combine or forward is
    // ever issued.
    if (messages != null && messages.size() > 0) {
      // Mode 0 hands the whole list and the lifecycle listener to the owner's combine path.
      if (this.mode == 0) {
        this.owner.combineMessages(this.target, messages, this.lifecycleListener);
      } else if (this.mode == 1) {
        // Mode 1 addresses one ForwardMessage by the target's type and id and carries every loaded
        // message in it, so three loaded messages become one sent message.
        ForwardMessage msg = new ForwardMessage(this.target.getTargetType(), this.target.getTarget(), messages);
        // The anonymous status listener reads the enclosing instance's lifecycleListener field.
        this.owner.sendMessage(msg, new MessageStatusListener() {
          public void onProgress(BaseMessage message, float progress) {
          }

          // The wrapped list is built but not passed on.
          public void onSuccess(BaseMessage message) {
            if(lifecycleListener != null) {
              Arrays.asList(new BaseMessage[]{message});
            }
          }

          public void onFail(@Nullable BaseMessage message, int error, String msg) {
            if(lifecycleListener != null) {
              Arrays.asList(new BaseMessage[]{message});
            }
          }
        });
      }
    }
  }
}
