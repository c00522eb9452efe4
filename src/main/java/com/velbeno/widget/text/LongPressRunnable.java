/*
 * Posted to run once a press outlasts the long-press timeout: clears span selection, marks the
 * view pressed, then performs a long click.
 */
package com.velbeno.widget.text;

final class LongPressRunnable implements Runnable {
  private final MovementTextView textView;

  LongPressRunnable(MovementTextView textView) {
    this.textView = textView;
  }

  @Override
  public final void run() {
    textView.clearSelection();
    textView.setPressedState(true, true);
    textView.performLongClick();
  }
}
