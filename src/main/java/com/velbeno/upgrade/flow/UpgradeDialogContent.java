/*
 * Builds and drives the body of the upgrade dialog. createView inflates the layout, wires both
 * buttons and hooks up the media area, and bindInfo must follow it to fill the text, set the
 * button state and choose an image or a video. Playback starts once the TextureView's surface
 * exists: a MediaPlayer loops the clip while a placeholder hides the view until the position
 * advances, and any error falls back to the cover image. As a state listener it receives download
 * progress and completion, which move the button between start, progress bar and install. pause
 * and resume gate button clicks, and onDestroyView frees the player and unsubscribes.
 */
package com.velbeno.upgrade.flow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velbeno.upgrade.R;
import com.velbeno.upgrade.UpgradeUi;
import com.velbeno.upgrade.model.UpgradeConfig;

import java.io.File;

public final class UpgradeDialogContent implements
        TextureView.SurfaceTextureListener, UpgradeUi, UpgradeUi.UpgradeStateListener {
    /**
     * The progress text switches to white at this percentage, so 49 keeps its colour and 50 turns
     * it white.
     */
    private static final int PROGRESS_HIGHLIGHT_THRESHOLD = 50;
    /**
     * Height-to-width ratio of the media box. A 735 px wide view gets 420 px of height, and a 1000
     * px view gets (int) 571.43 = 571.
     */
    private static final double ASPECT_RATIO = 420.0d / 735;
    /**
     * The views are package-private so that the click listeners and runnables in this package can
     * read and toggle them directly.
     */
    FrameLayout mVersionInfoContainer;
    TextureView mVersionTextureView;
    ImageView mVersionImageView;
    ImageView mCloseButton;
    TextView  mTitleView;
    TextView  mDescriptionView;
    TextView  mUpgradeButton;
    TextView  mProgressText;
    ProgressBar mProgressBar;
    FrameLayout    mProgressContainer;
    FrameLayout    mPlaceHolder;
    private View   mHintView;

    /**
     * Non-null only between a surface becoming available and releasePlayer. The prepared callback
     * and the polling runnable check for null to learn that the player is gone.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Set by bindInfo and read by onSurfaceTextureAvailable, so bindInfo has to run before the
     * surface appears.
     */
    private Uri         mVideoUri;

    UpgradeConfig                info;
    UpgradeUi.UpgradeController controller;
    Activity mActivity;
    /**
     * True once an APK is available, either from a successful download or from mode 2. The upgrade
     * button then installs instead of downloading.
     */
    boolean  isApkReady;
    /**
     * Set by pause and cleared by resume and createView; while it is true, both buttons ignore
     * taps.
     */
    boolean  isPaused;
    /**
     * Main-looper handler that schedules the 20 ms playback checks.
     */
    private Handler mMainThreadHandler;

    @Override
    public View createView(@NonNull Activity activity,
                           @NonNull LayoutInflater layoutInflater,
                           @NonNull UpgradeUi.UpgradeController upgradeController) {
        this.mActivity = activity;
        // Inflated with a null parent so the dialog attaches it later. The casts below rely on
        // each id having that view type in the layout.
        View view = layoutInflater.inflate(R.layout.dialog_app_upgrade, null, false);

        mVersionInfoContainer = (FrameLayout) view.findViewById(R.id.fl_version_info_container);
        mVersionTextureView = (TextureView) view.findViewById(R.id.vv_version_info);
        mVersionImageView = (ImageView) view.findViewById(R.id.iv_version_info);
        mCloseButton = (ImageView) view.findViewById(R.id.iv_close);
        mCloseButton.setOnClickListener(new CloseClickListener(this));
        mTitleView = (TextView) view.findViewById(R.id.tv_title);
        mDescriptionView = (TextView) view.findViewById(R.id.tv_desc);
        mUpgradeButton = (TextView) view.findViewById(R.id.tv_upgrade_now);
        mUpgradeButton.setOnClickListener(new UpgradeClickListener(this));
        mProgressText = (TextView) view.findViewById(R.id.tv_download_progress);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar_download);
        mProgressContainer = (FrameLayout) view.findViewById(R.id.fl_progressbar_container);
        mPlaceHolder = (FrameLayout) view.findViewById(R.id.fl_place_holder);
        mHintView = view.findViewById(R.id.tv_hint);

        // Lets a long message scroll inside the description view.
        mDescriptionView.setMovementMethod(new ScrollingMovementMethod());

        // The container's height is set once, after the first layout pass, when the root's width
        // is known.
        ViewTreeObserver observer = mVersionInfoContainer.getViewTreeObserver();
        if (observer.isAlive()) {
            //noinspection deprecation
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first to make this a one-shot resize. Otherwise
                    // setting new layout params would trigger another layout pass and run it
                    // again.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = (int)(view.getWidth() * ASPECT_RATIO);
                    // LinearLayout params here require the container's parent to be a
                    // LinearLayout.
                    mVersionInfoContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                }
            });
        }

        // Playback starts in onSurfaceTextureAvailable rather than here, because the surface does
        // not exist yet.
        mVersionTextureView.setSurfaceTextureListener(this);

        this.controller = upgradeController;
        mMainThreadHandler = new Handler(Looper.getMainLooper());
        // A newly built view starts out accepting taps, even if an earlier one was left paused.
        this.isPaused = false;
        return view;
    }

    @Override
    public void bindInfo(@NonNull UpgradeConfig upgradeConfig, int initMode) {
        // There are no views to bind into until createView has run.
        if (mActivity == null) {
            return;
        }
        this.info = upgradeConfig;

        mTitleView.setText(info.mTitle);
        mDescriptionView.setText(info.mMessage);

        // The progress bar is hidden first because bindInfo also runs on every resume; only forced
        // mode 1 shows it again.
        mProgressContainer.setVisibility(View.INVISIBLE);
        // Forced upgrades hide the close button and apply initMode. Mode 1 subscribes to download
        // state and shows progress in place of the button. Mode 2 marks the APK ready so that a
        // tap installs it. Any other mode leaves the button as laid out.
        if (info.mForceUpgrade) {
            mCloseButton.setVisibility(View.GONE);
            if (initMode == 1) {
                controller.addStateListener(this);
                mUpgradeButton.setVisibility(View.INVISIBLE);
                mProgressContainer.setVisibility(View.VISIBLE);
            } else if (initMode == 2) {
                isApkReady = true;
                mUpgradeButton.setText(R.string.upgrade_apk);
            }
        } else if (info.mUseMarket) {
            mUpgradeButton.setText(R.string.upgrade_by_market);
        } else {
            mHintView.setVisibility(View.VISIBLE);
            mUpgradeButton.setText(R.string.upgrade_now);
        }
        // An image or video type shows that file; no media type or a missing path plays the bundled clip
        if (info.mMediaType == UpgradeConfig.MEDIA_TYPE_NONE
                || info.mMediaFilePath == null
                || info.mMediaFilePath.isEmpty()) {
            mVersionTextureView.setVisibility(View.VISIBLE);
            mVersionImageView.setVisibility(View.GONE);
            // An android.resource URI that names the raw clip by its resource id, which
            // MediaPlayer.setDataSource(Context, Uri) can open.
            mVideoUri = Uri.parse("android.resource://" + mActivity.getPackageName() + "/" + R.raw.upgrade_download);
        } else if (info.mMediaType == UpgradeConfig.MEDIA_TYPE_IMAGE) {
            mVersionTextureView.setVisibility(View.GONE);
            mVersionImageView.setVisibility(View.VISIBLE);
            mVersionImageView.setImageURI(Uri.fromFile(new File(info.mMediaFilePath)));
        } else if (info.mMediaType == UpgradeConfig.MEDIA_TYPE_VIDEO) {
            mVersionTextureView.setVisibility(View.VISIBLE);
            mVersionImageView.setVisibility(View.GONE);
            mVideoUri = Uri.fromFile(new File(info.mMediaFilePath));
        }
    }

    @UiThread
    @Override
    public void pause() {
        isPaused = true;
    }

    @UiThread
    @Override
    public void resume() {
        isPaused = false;
    }

    @UiThread
    @Override
    public void onDestroyView() {
        releasePlayer();

        if (controller != null) {
            controller.removeStateListener(this);
        }
    }

    /**
     * Repeat calls do nothing once mMediaPlayer is null. Called from the error callback, on a
     * failed setup, on surface teardown and from onDestroyView.
     */
    private void releasePlayer() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // Not stoppable in the current state; release below still frees it.
            }
            mMediaPlayer.setSurface(null);
            mMediaPlayer.release();
            // Null is the released marker that the prepared callback and the polling runnable
            // check for.
            mMediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        try {
            // A new player is built for each surface, since the previous one was released when its
            // surface was destroyed.
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mActivity, mVideoUri);
            mMediaPlayer.setSurface(new Surface(surfaceTexture));
            // prepareAsync returns at once; playback is started in onPrepared.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setLooping(true);

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The placeholder covers the TextureView so that the blank texture is not
                    // visible before the first frame.
                    mPlaceHolder.setVisibility(View.VISIBLE);
                    if (mMediaPlayer != null) {
                        mMediaPlayer.start();
                        // Keep the placeholder until playback has actually advanced
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // If the player was released in the meantime, polling stops.
                                if (mMediaPlayer == null) {
                                    mMainThreadHandler.removeCallbacks(this);
                                } else if (mMediaPlayer.getCurrentPosition() > 0) {
                                    mPlaceHolder.setVisibility(View.INVISIBLE);
                                    mMainThreadHandler.removeCallbacks(this);
                                }  else {
                                    mMainThreadHandler.postDelayed(this, 20);
                                }
                            }
                        };
                        mMainThreadHandler.postDelayed(runnable, 20);
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call its completion listener.
                    releasePlayer();
                    // runOnUiThread runs the action at once if already on the main thread, and
                    // posts it there otherwise.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCoverImage();
                        }
                    });
                    return true;
                }
            });
        } catch (Exception e) {
            // Any exception during setup releases the half-built player and switches to the static
            // image.
            releasePlayer();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCoverImage();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * The placeholder is hidden as well, so it does not cover the image.
     */
    private void showCoverImage() {
        mVersionTextureView.setVisibility(View.GONE);
        mPlaceHolder.setVisibility(View.GONE);
        mVersionImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself. The player is
        // stopped and released first, and the view returns to its pre-playback look.
        releasePlayer();
        mPlaceHolder.setVisibility(View.VISIBLE);
        mVersionTextureView.setVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Same flow as UpgradeClickListener. Taps are ignored while paused. Otherwise it downloads if
     * no APK is ready, subscribing to progress only for forced upgrades, and installs if one is
     * ready.
     */
    private void onUpgradeRequested() {
        if (isPaused) {
            return;
        }

        if (!isApkReady) {
            controller.startUpgrade();
            if (info.mForceUpgrade) {
                controller.addStateListener(this);
                mUpgradeButton.setVisibility(View.INVISIBLE);
                mProgressContainer.setVisibility(View.VISIBLE);
            }
        } else {
            controller.installApk(mActivity);
        }
    }

    /**
     * Same as CloseClickListener: cancels the upgrade unless paused.
     */
    private void onCloseClicked() {
        if (isPaused) {
            return;
        }
        controller.cancelUpgrade();
    }

    @UiThread
    @Override
    public void onDownloadStart() {

    }

    @UiThread
    @Override
    public void updateProgress(int progress) {
        mProgressBar.setProgress(progress);
        // For example, 42 prints "42%"; %% writes a literal percent sign.
        mProgressText.setText(String.format("%d%%", progress));
        // Text colour is only set here, so once it turns white it stays white for later updates.
        if (progress >= PROGRESS_HIGHLIGHT_THRESHOLD) {
            mProgressText.setTextColor(Color.WHITE);
        }
    }

    @UiThread
    @Override
    public void onDownloadFinished(boolean success) {
        // One result ends this listener's interest in the download, so it unsubscribes first.
        controller.removeStateListener(this);
        if (success) {
            isApkReady = true;
            mUpgradeButton.setText(R.string.upgrade_apk);
        } else {
            Activity activity = UpgradeManager.getProvider().getCurrentActivity();
            if (activity != null) {
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.apk_download_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
        // In both cases the button comes back in place of the progress bar.
        mUpgradeButton.setVisibility(View.VISIBLE);
        mProgressContainer.setVisibility(View.INVISIBLE);
    }
}
