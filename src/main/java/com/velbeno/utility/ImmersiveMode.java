/*
 * Hides the system bars for a window and keeps them hidden. Entering adds fullscreen window flags,
 * applies IMMERSIVE_UI_FLAGS, stores the visibility the decor view reports back, and starts
 * listening for changes. When the reported visibility differs, the listener detaches, reapplies
 * the stored value after 10 ms, and reattaches 20 ms later on the main thread. Exiting cancels any
 * pending reapply and restores the visibility captured in the constructor.
 */
package com.velbeno.utility;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class ImmersiveMode implements View.OnSystemUiVisibilityChangeListener {
   public Window mWindow;
   public int mImmersiveSystemUiVisibility;
   private Runnable mSystemUiVisibilityRunnable;
   private int mOriginalSystemUiVisibility;
   public static int IMMERSIVE_UI_FLAGS;

   public static boolean isImmersive(Window window) {
      boolean immersive = false;
      // The test is exact equality, so one extra or missing bit reports the window as not
      // immersive.
      if(window.getDecorView().getSystemUiVisibility() == IMMERSIVE_UI_FLAGS) {
         immersive = true;
      }

      return immersive;
   }

   public ImmersiveMode(@NonNull Window window) {
      this.mOriginalSystemUiVisibility = -1;
      this.mWindow = window;
      // The visibility is captured at construction, so exiting restores the state from that
      // moment, not from when immersive mode was entered.
      this.mOriginalSystemUiVisibility = this.mWindow.getDecorView().getSystemUiVisibility();
   }

   private void enterImmersive() {
      this.mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.mWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      this.mWindow.getDecorView().setSystemUiVisibility(IMMERSIVE_UI_FLAGS);
      // The listener compares against this value read back from the decor view, not against the
      // requested flags.
      this.mImmersiveSystemUiVisibility = this.mWindow.getDecorView().getSystemUiVisibility();
      this.mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(this);
   }

   private void exitImmersive() {
      this.removeFullScreenSystemUiVisibilityCallBack();
      this.mWindow.getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
      this.mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(null);
      this.mWindow.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      this.mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.mImmersiveSystemUiVisibility = 0;
   }

   private void removeFullScreenSystemUiVisibilityCallBack() {
      if(this.mSystemUiVisibilityRunnable != null) {
         this.mWindow.getDecorView().removeCallbacks(this.mSystemUiVisibilityRunnable);
         this.mSystemUiVisibilityRunnable = null;
      }

   }

   @Override
   public final void onSystemUiVisibilityChange(int visibility) {
      if(visibility != this.mImmersiveSystemUiVisibility) {
         // Detaching first means the change caused by this class's own reapply is not handled
         // again.
         this.mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(null);
         this.mSystemUiVisibilityRunnable = new Runnable() {
            @Override
            public final void run() {
               if(ImmersiveMode.this.mWindow.getDecorView() != null) {
                  ImmersiveMode.this.mWindow.getDecorView().setSystemUiVisibility(ImmersiveMode.this.mImmersiveSystemUiVisibility);
                  ThreadUtils.postOnMainDelayed(() -> reattachListener(), 20L);
               }

            }

            private void reattachListener() {
               // Only the current runnable reattaches the listener. A runnable that was removed or
               // replaced finds a mismatch and does nothing.
               if(ImmersiveMode.this.mSystemUiVisibilityRunnable != this) {
                  return;
               }
               ImmersiveMode.this.mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(ImmersiveMode.this);
            }
         };
         this.mWindow.getDecorView().postDelayed(this.mSystemUiVisibilityRunnable, 10L);
      } else {
         // A matching visibility cancels any pending reapply.
         this.removeFullScreenSystemUiVisibilityCallBack();
      }
   }

   static {
      // The flags are chosen once from the SDK level when the class loads.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         IMMERSIVE_UI_FLAGS = 5894;
      } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
         IMMERSIVE_UI_FLAGS = 1798;
      } else {
         IMMERSIVE_UI_FLAGS = 2;
      }

   }
}
