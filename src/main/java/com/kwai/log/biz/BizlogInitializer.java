package com.kwai.log.biz;

import android.app.Application;
import android.content.Context;

import com.kwai.kanas.KanasLogger;
import com.kwai.log.biz.bugly.BuglyHelper;
import com.kwai.log.biz.kanas.DataLogImp;
import com.kwai.log.biz.kanas.PageDispatcher;
import com.kwai.middleware.InteractBiz;
import com.kwai.middleware.artorias.KMARelationManager;
import com.kwai.middleware.artorias.PinyinUtils2;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.notify.NotifyManager;
import com.tencent.bugly.Bugly;
import com.tendcloud.tenddata.TCAgent;

/**
 * Sets up the app's logging SDKs (called by BizlogInitModule in the main process): TalkingData,
 * Bugly and Beta, and Kanas, which stands on the Azeroth hub; the middleware clients that share
 * that hub (interact, notify, relations) are started with it.
 */
public final class BizlogInitializer {
  /** The device's global id from the fingerprint SDK, sent as "gid"; "" while there is none. */
  public static String deviceGid = "";

  private static String sChannel = "";

  private BizlogInitializer() {
  }

  public static void initTCAgent(Application application, String channel) {
    sChannel = channel == null ? "" : channel;
    TCAgent.init(application, sChannel);
  }

  public static void initBugly(Application application) {
    BuglyHelper.init(application);
  }

  /** Beta (Bugly's upgrade module) needs the context before the application is created. */
  public static void initBeta(Context base) {
    if (Bugly.applicationContext == null) {
      Bugly.applicationContext = base;
    }
  }

  public static void initKanasLog(Application application, String deviceId) {
    Azeroth azeroth = Azeroth.get().init(new AppAzerothConfig(application, deviceId, sChannel));
    KanasLogger kanas = KanasLogger.getInstance();
    kanas.init(application);
    azeroth.setLogger(kanas);
    PageDispatcher.INSTANCE.setDataLog(new DataLogImp());
    InteractBiz.init();
    NotifyManager.init();
    KMARelationManager.init(new PinyinUtils2());
  }
}
