/*
 * Recycler-based tips container. It inflates its list, error and empty layouts through the
 * overridable inflateChildren, caches the text, image and retry views of those layouts, and then
 * styles the base class's progress and load-more spinners. After hiding all tips it runs one
 * EmptyViewBuilder and one ErrorViewBuilder with nothing set, so their default titles, retry text
 * and rounded backgrounds are filled in. The builders write straight into the cached view fields,
 * so they only work after onFinishInflate has looked those fields up.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lsjwzh.widget.TipsRecyclerViewContainer;
import com.velbeno.gifshow.drawable.DrawableFactory;

import me.zhanghai.android.materialprogressbar.RoundCapIndeterminateCircularProgressDrawable;

/**
 * List container whose loading, error and empty views are styled here. Subclasses change only the
 * inflated layouts, through inflateChildren().
 */
public class AppTipsRecyclerViewContainer extends TipsRecyclerViewContainer {

    /**
     * Looked up from the error and empty layouts in onFinishInflate and null until then. The
     * builders dereference them directly.
     */
    private TextView errorTextView;
    private TextView errorRetryView;
    private ImageView emptyImageView;
    private TextView emptyTextView;
    private TextView emptyTextViewSub;
    private TextView emptyRetryView;

    public AppTipsRecyclerViewContainer(Context context) {
        super(context);
    }

    public AppTipsRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppTipsRecyclerViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters here. inflateChildren must attach the layouts before findViewById runs, and
     * the progress and load-more views are read only after super.onFinishInflate has run.
     */
    @Override
    protected void onFinishInflate() {
        inflateChildren();
        errorTextView = (TextView) findViewById(R.id.tcc_errorTextView);
        errorRetryView = findViewById(R.id.tcc_errorRetryView);
        emptyImageView = findViewById(R.id.tcc_emptyImageView);
        emptyTextView = findViewById(R.id.tcc_emptyTextView);
        emptyTextViewSub = findViewById(R.id.tcc_emptyTextViewSub);
        emptyRetryView = findViewById(R.id.tcc_emptyRetryView);
        super.onFinishInflate();
        ProgressBar pb = (ProgressBar) getProgressView();
        pb.setIndeterminateDrawable(new RoundCapIndeterminateCircularProgressDrawable(getContext()));
        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.color_777777));
        pb.setIndeterminateTintList(colorStateList);
        // 20dp square spinner. At density 3.0, dpToPx(20) is (int) 60.5, which is 60 pixels.
        pb.getLayoutParams().width = dpToPx(20);
        pb.getLayoutParams().height = dpToPx(20);
        // The load-more spinner is 20dp wide and 30dp tall. It gets the same round-cap drawable
        // and tint as the main spinner and is forced indeterminate.
        getLoadingMoreView().getLayoutParams().width = dpToPx(20);
        getLoadingMoreView().getLayoutParams().height = dpToPx(30);
        getLoadingMoreView().setIndeterminateDrawable(new RoundCapIndeterminateCircularProgressDrawable(getContext()));
        getLoadingMoreView().setIndeterminateTintList(colorStateList);
        getLoadingMoreView().setIndeterminate(true);
        // Hides every tip before the builders fill in defaults, so the container starts with no
        // tip shown.
        hideAllTips();
        // Default builders with nothing set. The empty title falls back to
        // widget_data_empty_title, and the empty subtitle and retry button end up gone. The error
        // view gets network_error_title, click_retry and a color_A5FF32 background.
        new AppTipsRecyclerViewContainer.EmptyViewBuilder(getContext(), this).apply();
        new ErrorViewBuilder(getContext(), this).apply();
    }

    @Override
    public void inflateChildren() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.tcc_recyclerview, this, true);
        inflater.inflate(R.layout.app_tips_error_view, this, true);
        inflater.inflate(R.layout.app_tips_empty_view, this, true);
    }

    /**
     * Only delegates to the base measurement; no size is changed here.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Largest measured height among the error, empty and list views. It reads measured values, so
     * it only means something after a measure pass.
     */
    private int getMaxEnableHeight() {
        return Math.max(
                Math.max(
                        getErrorView().getMeasuredHeight(),
                        getEmptyView().getMeasuredHeight()),
                getRecyclerView().getMeasuredHeight()
        );
    }

    /**
     * Rounds dp to pixels by adding 0.5 and truncating. For example, 30dp at density 1.5 gives
     * 45.5, which truncates to 45.
     */
    private int dpToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue + 0.5);
    }

    /**
     * Collects empty-view content and writes it into the container's cached views in apply. Its
     * setters are private, so only code inside the outer class can set values; any field left
     * unset gets a default or is hidden in apply.
     */
    public final static class EmptyViewBuilder {

        Context context;
        AppTipsRecyclerViewContainer container;

        /**
         * Each field is null until a setter runs. apply treats null and empty strings alike.
         */
        String emptyTitle;
        String emptySubtitle;
        Drawable emptyImage;
        Drawable emptyRetryBackground;
        String emptyRetryText;
        View.OnClickListener emptyRetryListener;

        public EmptyViewBuilder(Context context, AppTipsRecyclerViewContainer container) {
            this.context = context;
            this.container = container;
        }

        /**
         * Resource setters resolve the resource at once, using the builder's context; the plain
         * setters store the value as given.
         */
        private EmptyViewBuilder setImageRes(@DrawableRes int image) {
            this.emptyImage = context.getResources().getDrawable(image);
            return this;
        }

        private EmptyViewBuilder setImage(Drawable image) {
            this.emptyImage = image;
            return this;
        }

        private EmptyViewBuilder setTitleRes(@StringRes int title) {
            this.emptyTitle = context.getResources().getString(title);
            return this;
        }

        private EmptyViewBuilder setTitle(String title) {
            this.emptyTitle = title;
            return this;
        }

        private EmptyViewBuilder setSubtitleRes(@StringRes int subtitle) {
            this.emptySubtitle = context.getResources().getString(subtitle);
            return this;
        }

        private EmptyViewBuilder setSubtitle(String subtitle) {
            this.emptySubtitle = subtitle;
            return this;
        }

        private EmptyViewBuilder setRetryTextRes(@StringRes int retryText) {
            this.emptyRetryText = context.getResources().getString(retryText);
            return this;
        }

        private EmptyViewBuilder setRetryText(String retryText) {
            this.emptyRetryText = retryText;
            return this;
        }

        private EmptyViewBuilder setRetryBackgroundRes(@DrawableRes int retryBackground) {
            this.emptyRetryBackground = context.getResources().getDrawable(retryBackground);
            return this;
        }

        private EmptyViewBuilder setRetryBackground(Drawable retryBackground) {
            this.emptyRetryBackground = retryBackground;
            return this;
        }

        private EmptyViewBuilder setRetryListener(View.OnClickListener retryListener) {
            this.emptyRetryListener = retryListener;
            return this;
        }

        /**
         * Fills in the default title, then sets the image and title. A null image clears the image
         * view. The subtitle is shown only when it is non-empty.
         */
        private void apply() {
            if (TextUtils.isEmpty(emptyTitle)) {
                emptyTitle = context.getResources().getString(R.string.widget_data_empty_title);
            }
            container.emptyImageView.setImageDrawable(emptyImage);
            container.emptyTextView.setText(emptyTitle);
            if (!TextUtils.isEmpty(emptySubtitle)) {
                container.emptyTextViewSub.setVisibility(VISIBLE);
                container.emptyTextViewSub.setText(emptySubtitle);
            } else {
                container.emptyTextViewSub.setVisibility(GONE);
            }
            // A null background becomes a color_FF1655 round-rect state drawable with radius 1000.
            // It is applied even when the retry button ends up hidden.
            if (emptyRetryBackground == null) {
                emptyRetryBackground = DrawableFactory.createRoundRectState(R.color.color_FF1655, 1000);
            }
            container.emptyRetryView.setBackground(emptyRetryBackground);
            // The listener is set before visibility is decided, so a hidden retry button still
            // keeps it. A null listener is passed through.
            container.emptyRetryView.setOnClickListener(emptyRetryListener);
            // The retry button shows only with non-empty text. The default builder in
            // onFinishInflate sets no text, so the button starts gone.
            if (!TextUtils.isEmpty(emptyRetryText)) {
                container.emptyRetryView.setVisibility(VISIBLE);
                container.emptyRetryView.setText(emptyRetryText);
            } else {
                container.emptyRetryView.setVisibility(GONE);
            }
        }

    }

    /**
     * Same pattern for the error view, but every field has a default, so the retry button always
     * gets text and a background. apply never changes the visibility of the error views.
     */
    public final static class ErrorViewBuilder {

        private Context context;
        private AppTipsRecyclerViewContainer container;

        /**
         * Public, unlike the other fields, so code outside the class can set the title directly;
         * its setters are private.
         */
        public String title;
        private Drawable retryBackground;
        private String retryText;
        private View.OnClickListener retryListener;

        public ErrorViewBuilder(Context context, AppTipsRecyclerViewContainer container) {
            this.context = context;
            this.container = container;
        }

        private ErrorViewBuilder setTitleRes(@StringRes int title) {
            this.title = context.getResources().getString(title);
            return this;
        }

        private ErrorViewBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Only the retry text and the listener have public setters. The retry background can be
         * set only from inside the outer class.
         */
        public final ErrorViewBuilder setRetryTextRes(@StringRes int retryText) {
            this.retryText = context.getResources().getString(retryText);
            return this;
        }

        private ErrorViewBuilder setRetryText(String retryText) {
            this.retryText = retryText;
            return this;
        }

        private ErrorViewBuilder setRetryBackgroundRes(@DrawableRes int retryBackground) {
            this.retryBackground = context.getResources().getDrawable(retryBackground);
            return this;
        }

        private ErrorViewBuilder setRetryBackground(Drawable retryBackground) {
            this.retryBackground = retryBackground;
            return this;
        }

        public final ErrorViewBuilder setRetryListener(View.OnClickListener retryListener) {
            this.retryListener = retryListener;
            return this;
        }

        /**
         * An empty title or retry text is replaced with network_error_title or click_retry. A null
         * background is replaced with a color_A5FF32 round-rect of radius 1000. All four values
         * are then written to the cached error views.
         */
        public final void apply() {
            if (TextUtils.isEmpty(title)) {
                title = context.getResources().getString(R.string.network_error_title);
            }
            if (TextUtils.isEmpty(retryText)) {
                retryText = context.getResources().getString(R.string.click_retry);
            }
            if (retryBackground == null) {
                retryBackground = DrawableFactory.createRoundRectState(R.color.color_A5FF32, 1000);
            }

            container.errorTextView.setText(title);
            container.errorRetryView.setBackground(retryBackground);
            container.errorRetryView.setText(retryText);
            // A null listener leaves the retry button with no click handler.
            container.errorRetryView.setOnClickListener(retryListener);

        }

    }
}
