/*
 * Shows a cancelable, undimmed dialog holding either a determinate progress ring or an endlessly
 * spinning image, plus an optional text label. Callers set the title and range with the chained
 * setters before the view is built. onCreateView reads mMax, mValue, mTitle and mTitleRes to pick
 * the layout, and update later pushes new values to the live ProgressBar from any thread. Either
 * dismiss method records mIsDismissed so a later onStart closes the dialog again, and
 * onDestroyView drops the bar and stops the rotation so late updates do nothing. Cancel and
 * dismiss listeners are kept here and called from onCancel and onDismiss.
 */
package android.support.v4.app;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ex.R;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbeno.app.activity.ActivityUtilsKt;
import com.velbeno.gifshow.loading.ProgressRingDrawable;
import com.velbeno.gifshow.drawable.DrawableFactory;

public class ProgressFragment extends BaseDialogFragment {
    /**
     * Upper bound of the bar. A value above zero selects the progress layout in onCreateView; zero
     * or below selects the spinner.
     */
    private int mMax;
    private int mValue;
    private CharSequence mTitle;
    private int mTitleRes;
    /**
     * Set by either dismiss method and checked in onStart, so a dialog dismissed before it starts
     * is closed instead of shown.
     */
    private boolean mIsDismissed;
    private ProgressBar mProgress;
    private TextView mLabelView;
    private ImageView rotateImageView;
    private ObjectAnimator mRotation;
    private DialogInterface.OnDismissListener mDismissListener;
    private DialogInterface.OnCancelListener mOnCancelListener;

    public ProgressFragment() {
        setCancelable(true);
    }

    /**
     * Clears any resource title so onCreateView uses this text, and updates the label at once if
     * the view already exists.
     */
    public ProgressFragment setTitle(CharSequence title) {
        mTitle = title;
        mTitleRes = 0;
        try {
            if (mLabelView != null) {
                mLabelView.setText(mTitle);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * A nonzero id wins over text in onCreateView. An id of 0 falls back to mTitle, which this
     * clears, so the label ends up hidden.
     */
    public ProgressFragment setTitle(int title) {
        mTitle = null;
        mTitleRes = title;
        try {
            if (mLabelView != null) {
                mLabelView.setText(mTitleRes);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Only stores the values; they take effect when onCreateView builds the layout, so call this
     * before showing. Use update afterwards.
     */
    public ProgressFragment setProgress(int value, int max) {
        mValue = value;
        mMax = max;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.Theme_Dialog_Progress);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mIsDismissed) {
            dismiss();
        } else {
            Dialog dialog = getDialog();
            Window window = dialog != null ? dialog.getWindow() : null;
            if (dialog != null && window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // A dim amount of zero leaves the content behind the dialog undimmed.
                params.dimAmount = 0.0f;
                window.setAttributes(params);
                window.setBackgroundDrawable(DrawableFactory.createRoundRectDrawable(
                        R.color.design_color_000000_alpha_87, ActivityUtilsKt.dip2px(getActivity(), 8.0F)));
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout;
        if (mMax > 0) {
            layout = inflater.inflate(R.layout.progress_dialog, container, false);

            mProgress = (ProgressBar) layout.findViewById(R.id.progress);
            mProgress.setMax(mMax);
            mProgress.setProgress(mValue);
            // Guarded because getDialog can return null; outside touches cancel only when the
            // fragment is cancelable.
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(isCancelable());
            }

            mProgress.setProgressDrawable(new ProgressRingDrawable());
        } else {
            layout = inflater.inflate(R.layout.loading_dialog, container, false);

            rotateImageView = (ImageView) layout.findViewById(R.id.progress);
            ObjectAnimator rotation = ObjectAnimator.ofFloat(rotateImageView, "rotation", 0f, 360f);

            rotation.setDuration(500);
            // Repeats forever, one full turn every 500 ms.
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.start();
            mRotation = rotation;
        }
        mLabelView = (TextView) layout.findViewById(R.id.label_view);

        // A nonzero resource id takes priority over text. When both are empty, the label is hidden
        // below.
        if (mTitleRes == 0) {
            mLabelView.setText(mTitle);
        } else {
            mLabelView.setText(mTitleRes);
        }
        if (TextUtils.isEmpty(mTitle)
                && mTitleRes == 0) {
            mLabelView.setVisibility(View.GONE);
        }

        return layout;
    }

    public void update(int value) {
        update(value, mMax);
    }

    /**
     * Does nothing until onCreateView has built the bar in progress mode, and nothing again after
     * onDestroyView clears it.
     */
    public void update(int value, int max) {
        if (mProgress != null) {
            mMax = max;
            try {
                // getHandler returns null while the bar is not attached to a window, and the
                // update is then skipped.
                Handler handler = mProgress.getHandler();
                if (handler != null) {
                    // On the bar's own UI thread the values are set directly; from any other
                    // thread they are posted to that thread's queue.
                    if (Thread.currentThread().getId() == handler.getLooper().getThread().getId()) {
                        mProgress.setMax(max);
                        mProgress.setProgress(value);
                    } else {
                        mProgress.post(() -> {
                            try {
                                // Checked again because onDestroyView may clear mProgress before
                                // the posted task runs.
                                if (mProgress != null) {
                                    mProgress.setMax(max);
                                    mProgress.setProgress(value);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        });
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The flag is set even if super.dismiss threw, so onStart still closes the dialog later.
        mIsDismissed = true;
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mIsDismissed = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mProgress = null;
        // The animator repeats forever, so it is cancelled here along with the discarded view.
        if (mRotation != null) {
            mRotation.cancel();
            mRotation = null;
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }
}
