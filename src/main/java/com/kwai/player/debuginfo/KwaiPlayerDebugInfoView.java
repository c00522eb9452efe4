/*
 * Shows a player debug overlay. A Timer polls a DebugInfoProvider on its own thread and posts each
 * snapshot to the UI thread. showDebugInfo sends non-live, media-type-0 snapshots to the VOD
 * panel, resetting and configuring it when it becomes active. A button toggles the panel through a
 * static flag and, on long press, copies the last snapshot as JSON.
 */
package com.kwai.player.debuginfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.player.debuginfo.model.DebugInfoSnapshot;

import tv.danmaku.ijk.media.player.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KwaiPlayerDebugInfoView extends FrameLayout {
  private static final String TAG = "KwaiPlayerDebugInfoView";

  /**
   * Static, so the show or hide choice is shared by every instance and outlives any single view.
   */
  static boolean debugInfoShown = true;

  View rootView;
  private Timer timer;
  DebugInfoProvider debugInfoProvider;
  @BindView(R.id.tv_switch_mode)
  TextView mBtnSwitchMode;
  BaseDebugInfoViewHolder debugInfoPanel;
  long refreshIntervalMs = 300;
  float toggleButtonYOffset;

  private List<BaseDebugInfoViewHolder> panels = new ArrayList<>();
  VodViewHolder vodViewHolder;

  DebugInfoSnapshot debugInfo;

  String extraAppInfo;
  String appPlayRetryInfo;

  private DebugInfoHelper debugInfoHelper;

  /**
   * Sets VodViewHolder's static selectedTab to 1, a class-wide value shared by every
   * VodViewHolder.
   */
  private static void selectDefaultTab() {
    VodViewHolder.selectedTab = 1;
  }

  public KwaiPlayerDebugInfoView(@NonNull Context context) {
    this(context, null);
  }

  public KwaiPlayerDebugInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public KwaiPlayerDebugInfoView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

    super(context, attrs, defStyleAttr);

    rootView = LayoutInflater.from(context)
        .inflate(tv.danmaku.ijk.media.player.R.layout.kwai_player_debug_info_root, this);
    ButterKnife.bind(this);
    // Must run before updateToggleButton, which applies toggleButtonYOffset; both depend on the
    // ButterKnife binding above.
    readAttributes(attrs);
    updateToggleButton();

    vodViewHolder = new VodViewHolder(getContext(), rootView);
    debugInfoHelper = new DebugInfoHelper();
    // No panel is active yet, so this has no effect until showDebugInfo assigns one.
    resetPanel();
  }

  private void readAttributes(AttributeSet attrs) {
    if (attrs != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(
          attrs, tv.danmaku.ijk.media.player.R.styleable.KwaiPlayerDebugInfoView);
      try {
        toggleButtonYOffset = typedArray.getDimension(
            tv.danmaku.ijk.media.player.R.styleable.KwaiPlayerDebugInfoView_toggleButtonYOffset,
            0);
      } finally {
        typedArray.recycle();
      }
    }
  }

  private void updateToggleButton() {
    mBtnSwitchMode.setText(debugInfoShown ? "关" : "开");
    mBtnSwitchMode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Flips the shared flag, so panels activated later and other instances follow this choice;
        // the current panel, if any, follows at once.
        debugInfoShown = !debugInfoShown;
        mBtnSwitchMode.setText(debugInfoShown ? "关" : "开");
        if (debugInfoPanel != null) {
          debugInfoPanel.setShown(debugInfoShown);
        }
      }
    });

    mBtnSwitchMode.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        copyDebugInfoToClipboard();
        return true;
      }
    });

    if (toggleButtonYOffset != 0f) {
      FrameLayout.LayoutParams layoutParams = (LayoutParams) mBtnSwitchMode.getLayoutParams();
      if (layoutParams != null) {
        layoutParams.setMargins(
            layoutParams.leftMargin,
            (int) toggleButtonYOffset,
            layoutParams.rightMargin,
            layoutParams.bottomMargin);
      }
    }
  }

  private void copyDebugInfoToClipboard() {
    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(
        Context.CLIPBOARD_SERVICE);
    // Creates a new text clip to put on the clipboard
    ClipData clip = ClipData.newPlainText("", getDebugInfoSnapshot());
    String msg;
    if (clipboardManager != null) {
      clipboardManager.setPrimaryClip(clip);
      msg = "复制debugInfo成功，快发给接锅侠们定位Bug吧~";
    } else {
      msg = "DebugInfo信息为空，复制失败";
    }
    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
  }

  private void showDebugInfo(DebugInfoSnapshot debugInfo) {
    // Null and live snapshots are ignored entirely, so the stored snapshot and the panel keep
    // their previous state.
    if (debugInfo == null) {
      return;
    }
    if (debugInfo.mIsLive) {
      return;
    }

    BaseDebugInfoViewHolder targetPanel = null;
    // Only media type 0 maps to a panel. Any other type leaves targetPanel null, which hides the
    // current panel and leaves nothing to update, though the snapshot is still stored.
    switch (debugInfo.mediaInfo.mediaType) {
      case 0: {
        targetPanel = vodViewHolder;
        break;
      }
    }
    // On a panel switch the old panel is hidden, and the new one is reset and given
    // refreshIntervalMs as its depth. Its visibility changes only where it differs from the shared
    // flag.
    if (targetPanel != debugInfoPanel) {
      if (debugInfoPanel != null) {
        // clear old panel
        debugInfoPanel.setShown(false);
      }
      debugInfoPanel = targetPanel;
      if (debugInfoPanel != null) {
        debugInfoPanel.reset();
        debugInfoPanel.setDepth(refreshIntervalMs);
        if (debugInfoShown != debugInfoPanel.isShown()) {
          debugInfoPanel.setShown(debugInfoShown);
        }
      }
    }
    if (debugInfoPanel != null) {
      debugInfoPanel.setExtraAppInfo(extraAppInfo);
      debugInfoPanel.setAppPlayRetryInfo(appPlayRetryInfo);
      debugInfoPanel.updateDebugInfo(debugInfo);
    }
    this.debugInfo = debugInfo;
  }

  private void resetPanel() {
    if (debugInfoPanel != null) {
      debugInfoPanel.reset();
    }
  }

  public String getDebugInfoSnapshot() {
    if (debugInfo == null) {
      return "N/A";
    }
    DebugInfoSnapshot ds = debugInfo;
    Gson gson = new GsonBuilder()
        .Ut()
        .create();
    return gson.toJson(ds);
  }

  public void setExtraAppInfo(String extraAppInfo) {
    this.extraAppInfo = extraAppInfo;
  }

  public void setAppPlayRetryInfo(String appPlayRetryInfo) {
    this.appPlayRetryInfo = appPlayRetryInfo;
  }

  /**
   * Replaces any running poll: it cancels the old timer, stores the new provider, and fetches a
   * snapshot at once and then every refreshIntervalMs on the timer's thread.
   */
  private synchronized void applyDebugInfo(DebugInfoProvider dip) {
    if (dip == null) {
      return;
    }
    stopTimer();
    this.debugInfoProvider = dip;
    timer = new Timer();

    timer.schedule(new TimerTask() {
      @Override
      public void run() {
       // The catch below keeps a throwing provider from ending the Timer, which stops for good
       // when a task throws.
       try {
         final DebugInfoSnapshot debugInfo = debugInfoProvider.getDebugInfo();
         if (debugInfo != null) {
           // showDebugInfo touches views, so the snapshot is handed to the UI thread.
           post(new Runnable() {
             @Override
             public void run() {
               showDebugInfo(debugInfo);
             }
           });
         }
       } catch (Exception e) {
         new StringBuilder("exception happend in Timer:").append(e);
       }
      }
    }, 0, refreshIntervalMs);
  }

  /**
   * Polls the current provider like applyDebugInfo but does not cancel an existing timer, so
   * callers stop it first. With no provider, each tick's exception is caught and nothing shows.
   */
  private void startTimer() {
    timer = new Timer();

    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        try {
          final DebugInfoSnapshot debugInfo = debugInfoProvider.getDebugInfo();
          if (debugInfo != null) {
            post(new Runnable() {
              @Override
              public void run() {
                showDebugInfo(debugInfo);
              }
            });
          }
        } catch (Exception e) {
          new StringBuilder("exception happend in Timer:").append(e);
        }
      }
    }, 0, refreshIntervalMs);
  }

  private void stopTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * Stops polling and resets the panel but keeps debugInfo, so a long press still copies the last
   * snapshot.
   */
  private synchronized void detachDebugInfoProvider() {
    stopTimer();
    this.debugInfoProvider = null;

    resetPanel();
  }

  /**
   * Called on the timer thread, not the UI thread; returning null skips that tick.
   */
  public interface DebugInfoProvider {
    DebugInfoSnapshot getDebugInfo();
  }
}
