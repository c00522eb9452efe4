/*
 * Tells single clicks from double clicks on a view. The first click is recorded and the listener
 * posts itself to run after the system double-tap timeout. A second click inside that window
 * cancels the pending run. Otherwise the delayed run passes one click to the wrapped listener. A
 * lastClickTime of zero means no click is pending. The view is held only weakly while the run is
 * pending.
 */
package com.velbeno.utility;

import android.view.View;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

public final class DoubleTapClickListener implements View.OnClickListener, Runnable {
   private WeakReference<View> viewRef;
   private long lastClickTime;
   private long doubleTapTimeout;
   private View.OnClickListener clickListener;
   private DoubleTapClickListener.DoubleTapCallback doubleTapCallback;

   private DoubleTapClickListener(View.OnClickListener clickListener, DoubleTapClickListener.DoubleTapCallback doubleTapCallback) {
      this.lastClickTime = 0L;
      this.doubleTapTimeout = (long)ViewConfiguration.getDoubleTapTimeout();
      this.clickListener = clickListener;
      this.doubleTapCallback = doubleTapCallback;
   }

   @Override
   public final void onClick(View view) {
      long now = System.currentTimeMillis();
      // With a 300 ms timeout, clicks at 1000 and 1200 give 200 < 300, so the second click counts
      // as a double tap. Because lastClickTime starts at 0, the first click always takes the else
      // branch.
      if(now - this.lastClickTime < this.doubleTapTimeout) {
         this.lastClickTime = 0L;
         view.removeCallbacks(this);
         if(this.doubleTapCallback != null) {
         }
      } else {
         this.lastClickTime = now;
         this.viewRef = new WeakReference<>(view);
         view.postDelayed(this, this.doubleTapTimeout);
      }

   }

   @Override
   public final void run() {
      // A double tap resets lastClickTime to zero, so a run that still fires afterwards delivers
      // nothing.
      if(this.lastClickTime > 0L) {
         this.lastClickTime = 0L;
         View view;
         if(this.viewRef == null) {
            view = null;
         } else {
            view = this.viewRef.get();
         }

         this.viewRef = null;
         if(this.clickListener != null && view != null) {
            this.clickListener.onClick(view);
         }
      }

   }

   public interface DoubleTapCallback {
      void onDoubleTap();
   }
}
