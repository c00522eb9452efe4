/*
 * Shows a dialog saying an upgrade is ready to install, with title and text taken from a static
 * UpgradeInfo and a looping bundled video that falls back to a cover image. The state is static:
 * show3 stores the info, the listener and the host activity before showing a new instance, and
 * dismissDialog, onDismiss and the buttons clear them. The buttons act only while the fragment is
 * resumed, as tracked by the paused flag, and the install button dismisses the dialog and then
 * calls UpgradeHelper.installApk. Playback follows the TextureView surface: a player is created
 * when the surface becomes available and released when it is destroyed or fails.
 */
package com.velbeno.upgrade.flow;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbeno.upgrade.R;
import com.velbeno.upgrade.UpgradeListener;

/**
 * 只提示安装的 Dialog
 */
public final class UpgradeInstallHintDialog extends DialogFragment implements TextureView.SurfaceTextureListener {

    private static final String DIALOG_TAG = "UpgradeInstallHintDialog";

    FrameLayout placeholderLayout;
    TextureView videoView;
    ImageView coverImage;

    private static UpgradeHelper.UpgradeInfo upgradeInfo;

    /**
     * Height to width of the version-info area, 320/560 ≈ 0.571, so a 560 px wide view gets a 320
     * px tall area.
     */
    private static final double ASPECT_RATIO = 320 / 560.0;

    /**
     * Host used by the static show and dismiss methods. It is cleared by dismissDialog and by
     * onDismiss.
     */
    private static Activity mActivity;

    private MediaPlayer mediaPlayer;
    private static final int DIALOG_WIDTH_DP = 280;
    private Handler mMainThreadHandler;

    /**
     * True between onPause and onResume. The click handlers do nothing while it is set.
     */
    boolean paused;

    // 静态变量持有，onDismiss 时置空
    static UpgradeListener listener;

    @UiThread
    public static void show3(final UpgradeHelper.UpgradeInfo upgradeInfo, UpgradeListener listener, Activity activity) {
        UpgradeInstallHintDialog.upgradeInfo = upgradeInfo;
        UpgradeInstallHintDialog.listener = listener;
        mActivity = activity;
        if (isActivityAlive(mActivity)) {

            FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
            Fragment oldFt = mActivity.getFragmentManager().findFragmentByTag(DIALOG_TAG);
            if (oldFt != null) {
                ft.remove(oldFt);
            }
            ft.addToBackStack(null);

            UpgradeInstallHintDialog fragment = new UpgradeInstallHintDialog();
            fragment.show(ft, DIALOG_TAG);
        }
    }

    @UiThread
    public static void dismissDialog() {
        if (isActivityAlive(mActivity)) {
            FragmentManager fm = mActivity.getFragmentManager();
            Fragment fragment = fm.findFragmentByTag(DIALOG_TAG);
            if (fragment instanceof DialogFragment) {
                DialogFragment df = (DialogFragment) fragment;
                df.dismiss();
            }
            mActivity = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null means no content view is created for a finishing or destroyed host, or
        // when no upgrade info is set.
        if (!isActivityAlive(getActivity()) || upgradeInfo == null) {
            return null;
        }

        final View view = inflater.inflate(R.layout.dialog_app_upgrade_install, null, false);

        final FrameLayout versionInfoContainer = (FrameLayout) view.findViewById(R.id.fl_version_info_container);
        ViewTreeObserver viewTreeObserver = versionInfoContainer.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            // Sets the container height from the view width by ASPECT_RATIO after the first layout
            // pass, when the width is known, and removes itself so this runs once. For example, a
            // width of 840 px gives 480 px.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int versionInfoHeight = (int) (view.getWidth() * ASPECT_RATIO);
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, versionInfoHeight);
                    versionInfoContainer.setLayoutParams(params);
                }
            });
        }
        videoView = (TextureView) view.findViewById(R.id.vv_version_info);
        // video view 监听
        videoView.setSurfaceTextureListener(this);
        coverImage = (ImageView) view.findViewById(R.id.iv_version_info);
        // The video is visible first, and the cover appears only if player setup or playback
        // fails.
        disableCover();

        View close = view.findViewById(R.id.iv_close);
        close.setOnClickListener(new CloseClickListener(this));

        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(upgradeInfo.mTitle);

        TextView desc = (TextView) view.findViewById(R.id.tv_desc);
        desc.setText(upgradeInfo.mContent);
        desc.setMovementMethod(new ScrollingMovementMethod());

        View action = view.findViewById(R.id.tv_upgrade_now);
        action.setOnClickListener(new UpgradeNowClickListener(this));

        placeholderLayout = (FrameLayout) view.findViewById(R.id.fl_place_holder);

        setCancelable(true);

        // The window background is made transparent and the title feature is removed here because
        // requestFeature must run before the dialog's content is set, which DialogFragment does
        // after onCreateView returns.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
        }

        // The player callbacks post through this handler, so they depend on onCreateView having
        // run.
        mMainThreadHandler = new Handler(Looper.getMainLooper());
        return view;
    }

    /**
     * This listener and the next keep only a reference to this dialog instance and forward clicks
     * to it.
     */
    private static class CloseClickListener implements View.OnClickListener {

        private UpgradeInstallHintDialog dialog;

        CloseClickListener(UpgradeInstallHintDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.onCloseClicked();
        }
    }

    private static class UpgradeNowClickListener implements View.OnClickListener {

        private UpgradeInstallHintDialog dialog;

        UpgradeNowClickListener(UpgradeInstallHintDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismissAndInstall();
        }
    }

    private void dismissIfVisible() {
        if (!paused) {
            if (listener != null) {
                listener = null;
            }
            UpgradeInstallHintDialog.dismissDialog();
        }
    }

    /**
     * Dismisses first, then starts the install with this fragment's activity. Nothing happens
     * while paused.
     */
    private void dismissAndInstall() {
        if (!paused) {
            if (listener != null) {
                listener = null;
            }
            UpgradeInstallHintDialog.dismissDialog();
            UpgradeHelper.installApk(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        if (isActivityAlive(activity)) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    DisplayMetrics metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    params.width = (int) (metrics.density * DIALOG_WIDTH_DP);
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(params);
                }
            }
        }
    }

    /**
     * Alive means non-null and not finishing, and also not destroyed on API 17 and later, where
     * isDestroyed exists. Below 17, the destroyed check is skipped.
     */
    private static boolean isActivityAlive(Activity activity) {
        if (activity != null && !activity.isFinishing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()) {
            return true;
        } else if (activity != null && !activity.isFinishing() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
        try {
            Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.upgrade_download);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getActivity(), uri);
            mediaPlayer.setSurface(new Surface(surfaceTexture));
            mediaPlayer.prepareAsync();
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // The placeholder stays visible after prepare until playback actually
                    // advances. The check polls every 20 ms until getCurrentPosition is above 0,
                    // then hides it, and it stops polling once the player has been released.
                    placeholderLayout.setVisibility(View.VISIBLE);
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                        Runnable check = new Runnable() {
                            @Override
                            public void run() {
                                if (mediaPlayer == null) {
                                    mMainThreadHandler.removeCallbacks(this);
                                } else {
                                    if (mediaPlayer.getCurrentPosition() > 0) {
                                        placeholderLayout.setVisibility(View.INVISIBLE);
                                        mMainThreadHandler.removeCallbacks(this);
                                    } else {
                                        mMainThreadHandler.postDelayed(this, 20);
                                    }
                                }
                            }
                        };
                        mMainThreadHandler.postDelayed(check, 20);
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    releasePlayer();
                    mMainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showCoverImage();
                        }
                    });
                    return true;
                }
            });
        } catch (Exception e) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCoverImage();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * The cover replaces both the video and the placeholder, and GONE removes them from the
     * layout.
     */
    private void showCoverImage() {
        videoView.setVisibility(View.GONE);
        placeholderLayout.setVisibility(View.GONE);
        coverImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releasePlayer();
        placeholderLayout.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * stop() throws IllegalStateException in states where stopping is not allowed, for example
     * before prepare completes. The exception is logged and release still runs. The field is
     * nulled so later callbacks and the polling runnable see no player.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener = null;
        }
        if (mActivity != null) {
            Fragment current = mActivity.getFragmentManager().findFragmentByTag(DIALOG_TAG);
            if (current == null || current == this) {
                mActivity = null;
            }
        }
        super.onDismiss(dialog);
    }

    private void dismissAndInstallSafely() {
        if (!paused) {
            if (listener != null) {
                listener = null;
            }
            UpgradeInstallHintDialog.dismissDialog();
            UpgradeHelper.installApk(getActivity());
        }
    }

    private void onCloseClicked() {
        if (!paused) {
            if (listener != null) {
                listener = null;
            }
            UpgradeInstallHintDialog.dismissDialog();
        }
    }

    private void disableCover() {
        videoView.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.GONE);
    }
}
