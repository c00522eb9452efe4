package com.kuaishou.solar.arouter;

import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velbeno.solar.entity.SolarTag;
import com.velbeno.solar.entity.VideoInfo;

/**
 * Sharing service resolved by ModuleProvider from ROUTE_SHARE; each call needs a FragmentActivity
 * host.
 */
public interface IShareModule extends IProvider {
  void shareTag(FragmentActivity fr, SolarTag tag);

  void shareVideo(FragmentActivity fr, VideoInfo video);
}
