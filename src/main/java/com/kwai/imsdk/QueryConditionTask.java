package com.kwai.imsdk;

import com.kwai.chat.components.utils.StringUtils;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.group.MessageBiz;
import com.kwai.imsdk.internal.util.CollectionUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.Callable;

final class QueryConditionTask implements Callable<Object> {

  private final IMManager imManager;
  private final String target;
  private final int targetType;
  private final Set<Integer> andSet;
  private final Set<Integer> orSet;
  private final long seq;
  private final int count;

  QueryConditionTask(IMManager imManager, String target, int targetType,
                     Set<Integer> andSet, Set<Integer> orSet, long seq, int count) {
    this.imManager = imManager;
    this.target = target;
    this.targetType = targetType;
    this.andSet = andSet;
    this.orSet = orSet;
    this.seq = seq;
    this.count = count;
  }

  @Override
  public final Object call() {
    final MessageClient client = MessageClient.getInstance(imManager.mSubBiz);
    // 拼接查询条件
    final StringBuilder builder = new StringBuilder();
    new ArrayList<>();
    // Each andSet entry maps through msgTypeEquals, and the pieces are joined with OR. For example,
    // entries 1 and 2 give "(c1 OR c2)".
    if (!CollectionUtils.isEmpty(andSet)) {
      builder.append("(")
              .append(StringUtils.join((Collection) Observable.fromIterable(andSet).map(MessageClient::msgTypeEquals)
              .toList().blockingGet(), " OR ")).append(")");
    }
    if (!CollectionUtils.isEmpty(orSet)) {
      // The two groups are joined with AND, giving "(a OR b) AND (c AND d)". The separator is added
      // only if the first group was written.
      if (builder.length() > 0) {
        builder.append(" AND ");
      }
      builder.append("(")
              .append(StringUtils.join((Collection) Observable.fromIterable(orSet).map(MessageClient::msgTypeNotEquals)
              .toList().blockingGet(), " AND ")).append(")");
      builder.toString().getBytes();
    }
    // If both sets are null or empty, an empty condition string is passed.
    return MessageBiz.getInstance(client.mSubBiz).queryMessagesBeforeSeq(target, targetType, builder.toString(), seq, count);
  }
}
