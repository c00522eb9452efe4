/*
 * Public contract of the logger. It covers setup with an Application and a UlogConfig, device and
 * session ID getters, flushing, user properties, and upload and debug settings. It has one report
 * method per event type, plus variants that pair page and stat reports with an ActivityEvent2.
 */
package com.kwai.kanas.event;

import android.app.Application;
import android.support.annotation.NonNull;

public interface KanasApi {
  void init(@NonNull Application context, @NonNull UlogConfig config);

  @NonNull
  String getDeviceId();

  @NonNull
  String getSessionId();

  void flush();

  void setUserProperty(@NonNull String key, String value);

  void recordInt(String key, int value);

  UlogConfig getConfig();

  void setUploadInterval(long interval);

  void setDebugMode(boolean debugMode);

  void saveBytes(String data, byte[] bytes);

  void uploadBytes(String data, byte[] bytes);

  // 页面事件
  void reportPage(PageEvent pageEvent);

  void reportPageWithActivity(PageEvent pageEvent, ActivityEvent2 activityEvent2);

  /* 控件打点 */
  void reportAction(ActionEvent actionEvent);

  // 异常事件
  void reportError(@NonNull ErrorEvent errorEvent);

  void reportKeyValue(@NonNull KeyValueEvent event);

  void reportProtoEvent(
      com.kuaishou.protobuf.log.event.proto.AuthorPanelControlView.ProtoLogEvent delta);

  // 上报需要打包好的
  void reportPackedEvent(@NonNull PackedPayload packedPayload);

  void reportStat(@NonNull Task logTask);

  void reportStatWithActivity(@NonNull Task logTask, ActivityEvent2 activityEvent2);
}
