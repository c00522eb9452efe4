package com.kwai.imsdk.internal;

import android.util.Pair;

import com.kwai.imsdk.MessageStatusListener;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.request.EventRequest;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.internal.util.ThreadPools;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The batch send of a chat manager, run on the IO scheduler: every message is stored first and the
 * batch announced in one event, then each message is sent on its own.
 */
public final class BatchSendRunnable implements Runnable {
  final KwaiChatManager owner;
  final List<BaseMessage> messages;
  final MessageStatusListener listener;

  public BatchSendRunnable(KwaiChatManager owner, List<BaseMessage> messages, MessageStatusListener listener) {
    this.owner = owner;
    this.messages = messages;
    this.listener = listener;
  }

  @Override
  public void run() {
    // All messages are inserted first and announced in one MessageEvent. The HashSet keeps
    // each (type, target) pair once. Each message is then sent on its own subscription.
    HashSet<Pair<Integer, String>> targets = new HashSet<>(messages.size());
    List<MessageEntity> entityList = new ArrayList<>(messages.size());
    for (BaseMessage item : messages) {
      try {
        MessageEntity insertedEntity;
        if (item instanceof LocalFileMessage) {
          insertedEntity = owner.insertUploadable((LocalFileMessage) item, false);
        } else {
          insertedEntity = owner.insertMessage(item, false);
        }
        if (insertedEntity != null) {
          entityList.add(insertedEntity);
          targets.add(new Pair<>(item.getTargetType(), item.getTarget()));
        }
      } catch (Throwable e) {
        // An insert that throws is reported with code -1. An insert returning null is neither
        // reported here nor included in the event.
        listener.onFail(item, -1, e.getMessage());
      }
    }
    EventRequest immsg = new EventRequest(1);
    immsg.setMessages(entityList);
    immsg.setSessionKeys(targets);
    immsg.setSubBiz(owner.mSubBiz);
    EventBus.getDefault().post(immsg);

    for (final BaseMessage message : messages) {
      Observable.create(new ObservableOnSubscribe<Integer>() {
        @Override
        public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
          MessageEntity data = MessageUtils.toData(message);
          if (message instanceof LocalFileMessage) {
            owner.uploadAndSend((LocalFileMessage) message, data, emitter);
          } else if (message instanceof BaseMessage) {
            owner.sendInserted(message, data, emitter);
          }
        }
      })
          .subscribeOn(ThreadPools.IO_SCHEDULER)
          .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
          .subscribe(new KwaiChatManager.SendMsgObserver(owner.mSubBiz, message, listener));
    }
  }
}
