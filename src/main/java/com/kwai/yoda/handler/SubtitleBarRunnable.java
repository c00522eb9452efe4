/*
 * Carries a SubtitleBarHandler and a text onto the UI thread, where the text is set as the title
 * through the handler's web view title bar manager, if one exists.
 */
package com.kwai.yoda.handler;

final class SubtitleBarRunnable implements Runnable {
  private final SubtitleBarHandler owner;
  private final String subtitle;

  SubtitleBarRunnable(final SubtitleBarHandler owner, final String subtitle) {
    this.owner = owner;
    this.subtitle = subtitle;
  }

  @Override
  public final void run() {
    if (owner.webView.getManagerProvider().getTitleBarManager() != null) {
      owner.webView.getManagerProvider().getTitleBarManager().setTitle(subtitle);
    }
  }
}
