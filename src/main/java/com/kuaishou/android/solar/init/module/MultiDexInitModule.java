/*
 * Installs MultiDex when the base context is attached, after the superclass handles the attach.
 */
package com.kuaishou.android.solar.init.module;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.kwai.app.lifecycle.AppModule;

public final class MultiDexInitModule extends AppModule {

  @Override
  public final void onAttachBaseContext(Context base) {
    super.onAttachBaseContext(base);
    MultiDex.install(base);
  }

}
