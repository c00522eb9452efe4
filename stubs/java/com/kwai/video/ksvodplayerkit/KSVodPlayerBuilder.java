// A stand-in for the vendor player SDK's KSVodPlayerBuilder (closed); called members only.
package com.kwai.video.ksvodplayerkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class KSVodPlayerBuilder {
  private final Context context;
  private List<String> dataSource = new ArrayList<>();
  private KSVodVideoContext videoContext;

  public KSVodPlayerBuilder(Context context) {
    this.context = context;
  }

  public KSVodPlayerBuilder setDataSource(List<String> urls) {
    this.dataSource = urls == null ? new ArrayList<>() : urls;
    return this;
  }

  public KSVodPlayerBuilder setPlayVideoContext(KSVodVideoContext videoContext) {
    this.videoContext = videoContext;
    return this;
  }

  public KSVodPlayer build() {
    return new KSVodPlayer(dataSource, videoContext);
  }
}
