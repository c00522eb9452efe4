/*
 * Source of a CommonParams log context and a map of extra string parameters; UlogConfig.build()
 * checks that one is present.
 */
package com.kwai.kanas.event;

import com.kwai.kanas.common.CommonParams;

import java.util.Map;

public interface ExtraProvider {

  CommonParams getLogContext();

  Map<String, String> getExtraParams();
}
