/*
 * Chooses the app's data directory at application creation and passes it to AppDirs, then to
 * AppConfig. If external storage is mounted and its "ling66" folder is writable, that folder is
 * used and a GdataCopyTask is started on the thread pool. Otherwise the private "gdata" directory
 * is used, and it is created if absent. Any throwable from this setup is printed and swallowed, so
 * startup goes on.
 */
package com.kuaishou.android.solar.init.module;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.kwai.app.common.utils.AppDirs;
import com.kwai.app.common.utils.FileUtil;
import com.kwai.app.common.utils.GdataCopyTask;
import com.kwai.app.lifecycle.AppModule;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.Log;

import java.io.File;

public final class AppDirInitModule extends AppModule {
  public static final String TAG = "AppDirInitModule";

  @Override
  public final void onApplicationCreate(Application app) {
    super.onApplicationCreate(app);
    try {
      initAppDirectory(app);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  private static void initAppDirectory(@NonNull Context context) {
    File dataPath;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      File space = Environment.getExternalStorageDirectory();
      if (space != null) {
        dataPath = new File(space, "ling66");
        // The copy task runs asynchronously, so the directory may still be filling while
        // configuration below continues.
        if (FileUtil.canWriteDir(dataPath)) {
          (new GdataCopyTask(context, dataPath)).executeOnExecutor(
              AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          dataPath = context.getDir("gdata", Context.MODE_PRIVATE);
          // A failed mkdir is only logged; dataPath still goes to AppDirs.configure below.
          if (!dataPath.exists() && !dataPath.mkdir()) {
            Log.e("initdir", "gdata crate err");
          }
        }
      } else {
        dataPath = context.getDir("gdata", Context.MODE_PRIVATE);
        if (!dataPath.exists() && !dataPath.mkdir()) {
          Log.e("initdir", "gdata crate err");
        }
      }
    } else {
      dataPath = context.getDir("gdata", Context.MODE_PRIVATE);
      if (!dataPath.exists() && !dataPath.mkdir()) {
        Log.e("initdir", "gdata crate err");
      }
    }
    // The root directory is read from AppDirs only after configure has been given dataPath.
    AppDirs.configure(context, dataPath);
    AppConfig.setStorageDir(AppDirs.getRootDir());
  }

}
