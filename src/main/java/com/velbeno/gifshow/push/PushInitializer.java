/*
 * Fills PushManager's channelHandlers map with one PushNotificationManager per vendor channel, and
 * can also set PushManager's pushApiService. PushSdkLifecycleCallbacks later reads that map to
 * forward home-activity events.
 */
package com.velbeno.gifshow.push;

import com.smile.gifshow.annotation.method.annotation.MethodName;
import com.velbeno.gifshow.push.callback.PushCallback;
import com.velbeno.gifshow.push.callback.PushNotificationManager;
import com.velbeno.gifshow.push.huawei.HuaweiPushChannel;
import com.velbeno.gifshow.push.oppo.OppoPushChannel;
import com.velbeno.gifshow.push.vivo.VivoPushInitializer;
import com.velbeno.gifshow.push.xiaomi.XiaomiPushInitializer;

@SuppressWarnings("unused")
public final class PushInitializer {
  public static final String INIT_INVOKER_ID = "INVOKER_ID_INIT";
  public static final String API_INVOKER_ID = "INVOKER_ID_API";
  @MethodName(INIT_INVOKER_ID)
  private static void registerChannels() {
    // common push channel table
    HuaweiPushChannel.register();
    registerChannel(PushChannel.OPPO, new OppoPushChannel());
    VivoPushInitializer.register();
    registerChannel(PushChannel.XIAOMI, new XiaomiPushInitializer());
  }
  @MethodName(API_INVOKER_ID)
  private static void onApiInvoked() {
  }
  private static void setPushHandler(PushCallback handler) {
    PushManager.getInstance().pushApiService = handler;
  }
  /**
   * Uses Map.put on channelHandlers, so registering the same channel again replaces the earlier
   * manager.
   */
  public static void registerChannel(PushChannel channel, PushNotificationManager manager) {
    PushManager.getInstance().channelHandlers.put(channel, manager);
  }
}
