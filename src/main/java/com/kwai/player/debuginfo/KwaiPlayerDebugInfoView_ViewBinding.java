/*
 * Binds the switch-mode TextView from a layout into a KwaiPlayerDebugInfoView field and clears it
 * again on unbind; the two-argument constructor does the lookup, and unbind() may run only once.
 */
package com.kwai.player.debuginfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.danmaku.ijk.media.player.R;

public class KwaiPlayerDebugInfoView_ViewBinding implements Unbinder {
  private KwaiPlayerDebugInfoView target;

  @UiThread
  private KwaiPlayerDebugInfoView_ViewBinding(KwaiPlayerDebugInfoView target) {
    // Uses the target view itself as the search root for its child ids.
    this(target, target);
  }

  @UiThread
  public KwaiPlayerDebugInfoView_ViewBinding(KwaiPlayerDebugInfoView target, View source) {
    this.target = target;

    target.mBtnSwitchMode = Utils
        .findRequiredViewAsType(source, R.id.tv_switch_mode, "field 'mBtnSwitchMode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KwaiPlayerDebugInfoView target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSwitchMode = null;
  }
}
