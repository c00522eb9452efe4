/*
 * Sets the title bar text of the owner's web view to the captured title when run, and does nothing
 * if the provider supplies no title bar manager.
 */
package com.kwai.yoda.handler;

final class TitleBarHandlerRunnable implements Runnable {
  private final TitleBarHandler owner;
  private final String title;

  TitleBarHandlerRunnable(final TitleBarHandler owner, final String title) {
    this.owner = owner;
    this.title = title;
  }

  @Override
  public final void run() {
    if (owner.webView.getManagerProvider().getTitleBarManager() != null) {
      owner.webView.getManagerProvider().getTitleBarManager().setTitle(title);
    }
  }
}
