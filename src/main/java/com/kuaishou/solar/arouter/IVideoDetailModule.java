/*
 * Declares the video detail provider: reading and clearing the player cache size, and opening
 * slide video screens from a profile, a tag, the square or the like list, each given the starting
 * video and a FragmentActivity.
 */
package com.kuaishou.solar.arouter;

import android.support.v4.app.FragmentActivity;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.velbeno.solar.entity.SolarTag;
import com.velbeno.solar.entity.VideoInfo;
import java.util.List;

/**
 * The video detail module, found by ARouter under RouterPaths.ROUTE_VIDEO_DETAIL.
 */
public interface IVideoDetailModule extends IProvider {
  void clearVideoPlayerCache();

  long videoPlayerCacheSize();

  void openProfileSlideVideoActivity(String targetUserId, String pageCursor, VideoInfo video, List<VideoInfo> videoList, FragmentActivity fragmentActivity);

  void openTagSlideVideoActivity(SolarTag solarTag, VideoInfo video, String llsid, String pageCursor, List<VideoInfo> videoList, FragmentActivity fragmentActivity);

  /**
   * Unlike the other openers, this one takes no loaded video list and no page cursor.
   */
  void openSquareTagSlideVideoActivity(SolarTag solarTag, VideoInfo video, FragmentActivity fragmentActivity);

  void openLikeSlideVideoActivity(VideoInfo video, String llsid, String pageCursor, List<VideoInfo> videoList, FragmentActivity fragmentActivity);
}
