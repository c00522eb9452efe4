/*
 * Declares the debug provider's calls: marking an action's start and end, logging info built by a
 * passed function, and setting debug view text.
 */
package com.kuaishou.solar.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The debug module, looked up by ARouter under RouterPaths.ROUTE_DEBUG.
 */
public interface IDebugModule extends IProvider {
  void moduleActionMarkStart(String tag);

  /**
   * extra receives a pair of Long values and returns the text to attach to the end mark.
   */
  void moduleActionMarkEndWithInfoStrWithMemoryUsage(String tag, Function1<Pair<Long, Long>, String> extra);

  void info(String tag, Function0<String> infoFunc);

  void setDebugViewText(String text);
}
