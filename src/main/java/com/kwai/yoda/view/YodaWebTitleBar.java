/*
 * Lays out a web page title bar as a RelativeLayout with a centred title and up to four buttons in
 * fixed slots. Each slot is tracked by giving its button the view id from ButtonParams.PositionId,
 * so a later button for the same slot finds and replaces the earlier one. LEFT2 is anchored to the
 * right of LEFT1 and RIGHT2 to the left of RIGHT1, with an empty placeholder added when the anchor
 * is absent. The nested TitleBarBuilder creates the title and button views that callers pass in.
 */
package com.kwai.yoda.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.kwai.yoda.R;
import com.kwai.yoda.models.ButtonParams;

public class YodaWebTitleBar extends YodaTitleBar {

    /**
     * Pixel sizes read once in init; createLayoutParams and the button methods rely on them being
     * set before any child is added.
     */
    private int imageViewWidth;
    private int imageViewHeight;
    private int titleIconMinWidth;
    private int titleBarHeight;

    private Context mContext;
    /**
     * Current title child, removed before a new title is added so only one title sits in the
     * centre.
     */
    private View mTitleView;

    public YodaWebTitleBar(Context context) {
        this(context, null);
    }

    public YodaWebTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YodaWebTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init(context);
    }

    private void init(Context context) {

        titleBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.titleBarHeight);
        titleIconMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.titleIconMinWidth);

        imageViewWidth = context.getResources().getDimensionPixelOffset(R.dimen.imageViewWidth);
        imageViewHeight = context.getResources().getDimensionPixelOffset(R.dimen.imageViewHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        while (parent instanceof View) {
            parent = parent.getParent();
        }
    }

    @Override
    public void setPageTitle(View view) {
        RelativeLayout.LayoutParams params = createLayoutParams(view);
        params.addRule(CENTER_IN_PARENT, TRUE);
        if (mTitleView != null) {
            removeView(mTitleView);
        }
        addView(view, params);
        mTitleView = view;
    }

    /**
     * Set the given button views for buttons
     *
     * @param positionId the position of the button
     * @param buttonView a view acting as a button
     */
    @Override
    public final void setButton(final ButtonParams.PositionId positionId, View buttonView) {
        // This undoes hideButton, which makes a view invisible and unfocusable, so a hidden button
        // can be shown again by passing it back here.
        buttonView.setFocusable(true);
        buttonView.setVisibility(VISIBLE);
        buttonView.setMinimumWidth(titleIconMinWidth);
        RelativeLayout.LayoutParams params = createLayoutParams(buttonView);
        // alignWithParent makes an anchor rule fall back to the parent edge when the referenced
        // sibling is missing or GONE.
        params.alignWithParent = true;
        // A position other than these four leaves the view configured but not added to the bar.
        switch (positionId) {
            case LEFT1:
                layoutLeft1(params, buttonView);
                break;
            case LEFT2:
                layoutLeft2(params, buttonView);
                break;
            case RIGHT1:
                layoutRight1(params, buttonView);
                break;
            case RIGHT2:
                layoutRight2(params, buttonView);
                break;
        }
    }

    @Override
    public final void hideButton(View buttonView) {
        if (buttonView != null) {
            // INVISIBLE, unlike GONE, keeps the view in layout, and its width is reset to
            // titleIconMinWidth so buttons anchored beside it keep their place.
            buttonView.setVisibility(INVISIBLE);
            buttonView.setFocusable(false);
            // The cast needs the view to already carry RelativeLayout params, as it does once
            // setButton has added it to this bar.
            LayoutParams layoutParams = (LayoutParams) buttonView.getLayoutParams();
            layoutParams.width = titleIconMinWidth;
            buttonView.setLayoutParams(layoutParams);
        }
    }

    private void layoutLeft1(RelativeLayout.LayoutParams buttonLayout, final View leftView) {
        buttonLayout.addRule(ALIGN_PARENT_LEFT);
        // The slot is found by id, so an earlier view holding the LEFT1 id is replaced rather than
        // stacked.
        final View pre = findViewById(ButtonParams.PositionId.LEFT1.mPositionId);
        if (pre == null) {
            addView(leftView, buttonLayout);
        } else {
            removeView(pre);
            addView(leftView, buttonLayout);
        }
        // The id is set after adding, so the next lookup for this slot finds this view.
        leftView.setId(ButtonParams.PositionId.LEFT1.mPositionId);
    }

    private void layoutLeft2(RelativeLayout.LayoutParams buttonLayout, final View leftView) {
        // LEFT2 is placed relative to LEFT1, so an empty view of minimum icon width stands in for
        // a missing LEFT1 and keeps LEFT2 off the left edge.
        if (findViewById(ButtonParams.PositionId.LEFT1.mPositionId) == null) {
            View left1 = new View(mContext);
            RelativeLayout.LayoutParams left1Params = createLayoutParams(left1);
            left1.setId(ButtonParams.PositionId.LEFT1.mPositionId);
            left1.setMinimumWidth(titleIconMinWidth);
            left1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            addView(left1, left1Params);
        }

        // RIGHT_OF takes the anchor's id and resolves at layout time, so a real LEFT1 added later
        // in place of the placeholder is used as long as it carries the same id.
        buttonLayout.addRule(RelativeLayout.RIGHT_OF, ButtonParams.PositionId.LEFT1.mPositionId);
        final View pre = findViewById(ButtonParams.PositionId.LEFT2.mPositionId);
        if (pre == null) {
            addView(leftView, buttonLayout);
        } else {
            removeView(pre);
            addView(leftView, buttonLayout);
        }
        leftView.setId(ButtonParams.PositionId.LEFT2.mPositionId);
    }

    private void layoutRight1(RelativeLayout.LayoutParams buttonLayout, final View rightView) {
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        final View pre = findViewById(ButtonParams.PositionId.RIGHT1.mPositionId);
        if (pre == null) {
            addView(rightView, buttonLayout);
        } else {
            removeView(pre);
            addView(rightView, buttonLayout);
        }
        rightView.setId(ButtonParams.PositionId.RIGHT1.mPositionId);
    }

    private void layoutRight2(RelativeLayout.LayoutParams buttonLayout, View rightView) {

        final View pre = findViewById(ButtonParams.PositionId.RIGHT2.mPositionId);
        // Mirrors layoutLeft2: a placeholder RIGHT1 of minimum icon width keeps RIGHT2 away from
        // the right edge.
        if (findViewById(ButtonParams.PositionId.RIGHT1.mPositionId) == null) {
            View right1 = new View(mContext);
            RelativeLayout.LayoutParams right1Params = createLayoutParams(right1);
            right1.setId(ButtonParams.PositionId.RIGHT1.mPositionId);
            right1.setMinimumWidth(titleIconMinWidth);
            right1Params.addRule(ALIGN_PARENT_RIGHT);
            addView(right1, right1Params);
        }

        buttonLayout.addRule(RelativeLayout.LEFT_OF, ButtonParams.PositionId.RIGHT1.mPositionId);

        if (pre == null) {
            addView(rightView, buttonLayout);
        } else {
            removeView(pre);
            addView(rightView, buttonLayout);
        }
        rightView.setId(ButtonParams.PositionId.RIGHT2.mPositionId);
    }

    /**
     * Text views wrap their width while other children get the fixed image width; every child gets
     * the image height.
     */
    private RelativeLayout.LayoutParams createLayoutParams(View child) {
        ViewGroup.LayoutParams params;
        if (child instanceof TextView) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, imageViewHeight);
        } else {
            params = new ViewGroup.LayoutParams(imageViewWidth, imageViewHeight);
        }

        RelativeLayout.LayoutParams relativeLayoutParams = new LayoutParams(params.width, params.height);
        // The top margin centres the child vertically in the bar. For example, a 48 px bar and a
        // 40 px child give (48 - 40) / 2 = 4. A child taller than the bar gives a negative value,
        // which is clamped to 0 so the child hangs from the top.
        int topMargin = (titleBarHeight - imageViewHeight) / 2;
        relativeLayoutParams.topMargin = Math.max(0, topMargin);

        return relativeLayoutParams;
    }

    /**
     * Holds styling read from resources and image sources, and turns them into views for the title
     * bar; the title text uses a different size and colour from plain text buttons.
     */
    public final static class TitleBarBuilder {
        public Context mContext;
        public String mText;
        public int mTitleTextColor;
        private int defaultTextColor;

        public int titleTextSize;
        public int imageResId;
        public String normalUrl;
        public String selectedUrl;
        private int textPadding;

        private int buttonTextSize;

        public TitleBarBuilder(final Context context) {
            mContext = context;

            // Title size and colour, button size and colour, and horizontal text padding are all
            // read once here from resources.
            titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.titleTextSize);
            textPadding = context.getResources().getDimensionPixelOffset(R.dimen.textPadLeftRight);
            mTitleTextColor = context.getResources().getColor(R.color.titleTextColor);
            defaultTextColor = context.getResources().getColor(R.color.title_text_color);
            buttonTextSize = context.getResources().getDimensionPixelSize(R.dimen.buttonTextSize);
        }

        private TitleBarBuilder withText(final String text) {
            mText = text;
            return this;
        }

        private TitleBarBuilder withTitleTextColor(int color) {
            mTitleTextColor = color;
            return this;
        }

        private TitleBarBuilder withImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        private TitleBarBuilder withNormalUrl(String normalUrl) {
            this.normalUrl = normalUrl;
            return this;
        }

        private TitleBarBuilder withSelectedUrl(String selectedUrl) {
            this.selectedUrl = selectedUrl;
            return this;
        }

        private YodaURLImageView buildUrlImageView() {
            YodaURLImageView imageView = new YodaURLImageView(mContext);
            // A null normalUrl clears the controller so no image is requested; otherwise a Fresco
            // controller that reuses the view's old controller loads normalUrl.
            if (normalUrl == null) {
                imageView.setController(null);
            } else {
                final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(normalUrl)).build();
                imageView.setController(Fresco.newDraweeControllerBuilder()
                        .setOldController(imageView.getController())
                        .setImageRequest(imageRequest)
                        .setControllerListener(null)
                        .build());
            }

            // Both URLs are stored so the view's setSelected can later switch between them.
            imageView.setNormalUrl(normalUrl);
            imageView.setSelectedUrl(selectedUrl);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            return imageView;
        }

        private YodaImageView buildImageView() {
            YodaImageView imageView = new YodaImageView(mContext);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setImageResource(imageResId);
            return imageView;
        }

        /**
         * Builds a {@link TextView}, which can be attached into the {@link YodaTitleBar}.
         *
         * @return a {@link TextView}
         */
        private TextView buildTextView() {
            // This starts from the button style, then overrides size and colour with the title
            // values and adds end ellipsis; this order makes the title settings win.
            TextView titleText = createTextView();
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            titleText.setTextColor(mTitleTextColor);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            return titleText;
        }


        /**
         * Builds a single-line, centred text view with the button text size, the button text
         * colour, left and right padding, and the builder's mText.
         */
        public final TextView createTextView() {
            TextView button = new TextView(mContext);
            button.setTextColor(defaultTextColor);
            button.setGravity(Gravity.CENTER);
            button.setSingleLine(true);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            button.setPadding(textPadding, 0, textPadding, 0);
            button.setText(mText);
            return button;
        }
    }

}
