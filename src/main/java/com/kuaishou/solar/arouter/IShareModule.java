/*
 * Declares share actions for a tag or a video, each started from a FragmentActivity; callers
 * obtain an implementation through ModuleProvider.getShareModule().
 */
package com.kuaishou.solar.arouter;

import android.support.v4.app.FragmentActivity;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.velbeno.solar.entity.SolarTag;
import com.velbeno.solar.entity.VideoInfo;

/**
 * The share module, found by ARouter under RouterPaths.ROUTE_SHARE.
 */
public interface IShareModule extends IProvider {
  void shareTagLabel(FragmentActivity activity, SolarTag solarTag);

  void shareVideo(FragmentActivity activity, VideoInfo videoInfo);
}
