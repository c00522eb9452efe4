/*
 * Starts the service's background work. It schedules the startup upload after a fixed delay on the
 * uploader's scheduler and registers a Vader start task as the uploader's start callback. It then
 * restores the stored log control configuration into Vader before marking the service started.
 */
package com.kwai.kanas.services;

import android.annotation.SuppressLint;

import com.kwai.kanas.config.KanasConfigStore;
import com.kwai.kanas.upload.KanasUploader;
import com.kwai.kanas.upload.StartupUploadConsumer;
import com.kwai.kanas.upload.StartupUploadTask;
import com.kwai.kanas.upload.UploadErrorConsumer;
import com.kwai.middleware.azeroth.device.StringUtils2;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 用于后台线程启动上传任务
 */
final class StartTask implements Runnable {
  private final KanasService service;

  StartTask(KanasService service) {
    this.service = service;
  }

  @SuppressLint("CheckResult")
  @Override
  public void run() {
    // 启动上传服务
    StartupUploadTask uploadTask = new StartupUploadTask(service, service.getLogManager());
    Observable.timer(StartupUploadTask.DELAY_MS, TimeUnit.MILLISECONDS)
        .subscribeOn(KanasUploader.getInstance().scheduler)
        .subscribe(new StartupUploadConsumer(uploadTask),
            new UploadErrorConsumer(KanasUploader.getInstance()));

    // 设置上传器的回调
    KanasUploader.getInstance().startCallback = new VaderStartTask(service);

    // 获取存储的日志控制配置
    service.logControlConfig =
        KanasConfigStore.Holder.getInstance().getSharedPreferences()
            .getString("log_control_config", "");
    // An empty stored value, including the default when nothing is saved, is kept on the service
    // but not passed to Vader.
    if (!StringUtils2.isEmpty(service.logControlConfig)) {
      service.getVader().setLogControlConfig(service.logControlConfig);
    }
    // Set last, after the stored configuration has been restored.
    service.started = true;
  }
}
