/*
 * Acts as an RxJava consumer for a send step and keeps the owner, lifecycle listener and message
 * list given at construction. None of them is read when a value arrives.
 */
package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kwai.imsdk.LifecycleListener;

import io.reactivex.functions.Consumer;

import java.util.List;

final class MessageSendConsumer implements Consumer<Object> { final ImManagerInternal owner; MessageSendConsumer(ImManagerInternal owner,LifecycleListener lifecycleListener,List messages) {this.owner=owner;
    this.lifecycleListener=lifecycleListener;
    this.messages=messages;
  }
  
  final LifecycleListener lifecycleListener;
  final List messages;
  // The emitted result is ignored.
  public void accept(@NonNull Object result) throws Exception {
  }
  private static void doNothing() {
  }
}
