// A stand-in for the vendor player SDK's KSVodVideoContext (closed): what is played and why.
package com.kwai.video.ksvodplayerkit;

public class KSVodVideoContext {
  public String mVideoId;
  public String mEnterAction;
  public long mClickTime;
}
