package com.velbeno.solar.response;

import android.support.annotation.Nullable;

/**
 * A paged reply that carries the server's llsid (the id of the recommendation request), which
 * PageListControlViewModel2 reports for the last page it loaded.
 */
public interface LlsidCursorResponse {

  @Nullable
  String getLlsid();
}
