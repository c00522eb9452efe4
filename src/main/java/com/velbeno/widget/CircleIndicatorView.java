/*
 * Shows a horizontal row of round page markers, one per page, with the current page in the fill
 * colour and the rest in the page colour. updatePages is the path for changing the current page or
 * the page count. It grows a pool of CircleView children as needed, hides spares, fills exactly
 * one marker and reports the index to an optional ViewPager.OnPageChangeListener. A horizontal
 * drag across the row moves the selection one page for each marker width dragged. Colours and
 * radius read from attributes are applied to markers only as they are created.
 */
package com.velbeno.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CircleIndicatorView extends LinearLayout {

    private Context mContext;

    private int mFillColor = Color.BLUE; //有颜色
    private int mPageColor = Color.WHITE; //背景颜色，无颜色
    private float mRadius;
    private boolean mCentered = true;
    private float mLastX = 0;
    private float mCircleMargin;
    private List<CircleView> mCircles = new ArrayList<>();
    /**
     * Number of markers currently shown; mCircles may hold more, hidden.
     */
    int mPageCount;
    private int mCurrentPage; // 第几个是选中的。
    private ViewPager.OnPageChangeListener mPageListener;

    public CircleIndicatorView(Context context) {
        this(context, null);
    }

    public CircleIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so attributes are read on every construction path.
     */
    public CircleIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        // Styled attributes supply centring, colours, radius and margin, with the defaults here
        // used when an attribute is absent; the TypedArray is recycled once reading ends.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicatorView,
                defStyleAttr, 0);

        mCentered = a.getBoolean(R.styleable.CircleIndicatorView_centered, true);
        mPageColor = a.getColor(R.styleable.CircleIndicatorView_pageColor, Color.WHITE);
        mFillColor = a.getColor(R.styleable.CircleIndicatorView_circleFillColor, Color.RED);
        mRadius = a.getDimension(R.styleable.CircleIndicatorView_indicatorRadius, 10);
        mCircleMargin = a.getDimension(R.styleable.CircleIndicatorView_circleMagin, 14);
        setOrientation(LinearLayout.HORIZONTAL);

        if (mCentered) {
            setGravity(Gravity.CENTER);
        }
        a.recycle();
    }

    /**
     * An index at or above totalCount wraps to 0, so updatePages(5, 3) selects page 0. currentPage
     * must be non-negative and totalCount at least 1, since the marker at the chosen index is
     * fetched directly. When both page and count are unchanged nothing is rebuilt and the listener
     * is not called again.
     */
    final void updatePages(int currentPage, int totalCount) {
        if (currentPage >= totalCount){
            currentPage = 0;
        }
        if (mCurrentPage != currentPage || totalCount != mPageCount){
            mCurrentPage = currentPage;
            mPageCount = totalCount;
            createCircles(totalCount);
            for (CircleView cv : mCircles){
                cv.setIsFill(false);
            }
            mCircles.get(mCurrentPage).setIsFill(true);

            // The listener hears of a change only from here, whether a drag or setCurrentPage
            // caused it.
            if (mPageListener != null) {
                mPageListener.onPageSelected(mCurrentPage);
            }
        }
    }

    /**
     * set circle view nums.
     */
    private void createCircles(int totalCount) {
        if (mCircles == null) {
            mCircles = new ArrayList<>();
        }
        // Each slot is one diameter plus one margin wide, truncated to int; radius 10 and margin
        // 14 give 34 pixels.
        int width = (int) (mRadius * 2 + mCircleMargin);
        // Markers are only ever added. A smaller count hides the extras with GONE so they take no
        // layout space, and a later larger count shows them again.
        if (totalCount > mCircles.size()) {
            for (int i = mCircles.size(); i < totalCount; i++) {
                //mCircleMargign 边框，mWidth,mHeight 在圆的view中设置
                final CircleView cv = new CircleView(mContext, width);
                //这两个颜色分别是底和位置圈的颜色
                cv.setColorFill(mFillColor);
                cv.setColorNormal(mPageColor);
                cv.setRadius(mRadius);
                cv.setOnClickDownListener(new CircleClickListener(this, i));
                // Each marker takes one slot width and the full height of the row.
                addView(cv, width, ViewGroup.LayoutParams.MATCH_PARENT);
                mCircles.add(cv);
            }
        }

        for (int i = 0; i < mCircles.size(); i++){
            if (i >= totalCount){
                mCircles.get(i).setVisibility(View.GONE);
            }
            else {
                mCircles.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设定哪个圈被选中。
     */
    private void setCurrentPage(int index) {
        // Keeps the current page count and changes only the selection.
        updatePages(index, mPageCount);
    }

    public void setListener(ViewPager.OnPageChangeListener listener) {
        mPageListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Move events are taken from the children, so a drag that starts on a marker still arrives
        // at this view's onTouchEvent; presses still reach the markers.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The threshold is one slot width. With radius 10 and margin 14 it is 34, so
                // moving 40 pixels right from the anchor selects the next page and moves the
                // anchor to the current x. Smaller moves keep the old anchor, so distance adds up
                // over several events. At either end the anchor stays where it was.
                if (x - mLastX > (mRadius*2+mCircleMargin)) {
                    if (mCurrentPage < mCircles.size() - 1) {
                        updatePages(mCurrentPage + 1, mPageCount);
                        mLastX = x;
                    }
                } else if (x - mLastX < -(mRadius*2+mCircleMargin)){
                    if (mCurrentPage > 0) {
                        updatePages(mCurrentPage - 1, mPageCount);
                        mLastX = x;
                    }
                }
                break;
        }
        // A press returns true above so this view gets the moves that follow; other events fall
        // through to default View handling.
        return super.onTouchEvent(ev);
    }

    /**
     * A single round marker, drawn centred in its own measured bounds in either the fill colour or
     * the normal colour.
     */
    public static class CircleView extends View {

        private float mRadius = 10f;
        // Color for the filled circle that marks the current page.
        private int mColorFill;

        // Color for the filled non-current pages.
        private int mColorNormal;

        private boolean mFilled = false;
        private Paint mPaint;
        private ClickDownListener mClickListener;
        /**
         * Sizes used when the parent gives no exact size; the indicator replaces the width with
         * its slot width.
         */
        private int mWidth = 60;
        private int mHeight = 30;

        public CircleView(Context context, int width) {
            this(context, null);
            mWidth = width;
        }

        public CircleView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            mColorFill = Color.BLUE;
            mColorNormal = Color.WHITE;
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mClickListener = null;
        }

        public void setColorFill(int colorFill){
            mColorFill = colorFill;
            invalidate();
        }

        public void setColorNormal(int colorNormal){
            mColorNormal = colorNormal;
            invalidate();
        }

        public void setIsFill(boolean filled){
            mFilled = filled;
            invalidate();
        }

        public void setRadius(float radius){
            mRadius = radius;
            invalidate();
        }

        public void setWidth(int width){
            mWidth = width;
            requestLayout();
        }

        public int getmWidth(){
            return mWidth;
        }

        public void setOnClickDownListener(ClickDownListener listener){
            mClickListener = listener;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The measured size overwrites the stored width and height, which onDraw then uses to
            // find the circle's centre.
            mWidth = measureDimension(widthMeasureSpec, mWidth);
            mHeight = measureDimension(heightMeasureSpec, mHeight);
            setMeasuredDimension(mWidth, mHeight);
        }

        /**
         * Only an EXACTLY spec replaces the stored size; AT_MOST and UNSPECIFIED both keep it,
         * even when it exceeds an AT_MOST limit.
         */
        private static int measureDimension(int spec, int defaultSize) {
            int result = defaultSize;

            int specSize = MeasureSpec.getSize(spec);
            int specMode = MeasureSpec.getMode(spec);

            switch (specMode) {
                case MeasureSpec.EXACTLY: // 精确，例如长度设置了。
                    result = specSize;
                    break;
                case MeasureSpec.UNSPECIFIED:
                    result = defaultSize;
                    break;
                default:
                    result = defaultSize;
                    break;
            }

            return result;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            mPaint.setStyle(Paint.Style.FILL);
            if (mFilled){
                mPaint.setColor(mColorFill);
                canvas.drawCircle(mWidth/2.0f, mHeight/2.0f, mRadius, mPaint); // x,y是圆中心。
            }
            else {
                mPaint.setColor(mColorNormal);
                canvas.drawCircle(mWidth/2.0f, mHeight/2.0f, mRadius, mPaint); // x,y是圆中心。
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            boolean ret = true;
            // With a listener set, a press fires onClick at once and returns false, so the marker
            // gives up the rest of the gesture and the following moves reach the parent row;
            // without a listener, normal View handling applies.
            if (event.getAction() == MotionEvent.ACTION_DOWN && mClickListener != null){
                mClickListener.onClick();
                ret = false;
            }
            else {
                ret = super.onTouchEvent(event);
            }

            return ret;
        }

        /**
         * Called on the press itself, not on release.
         */
        interface ClickDownListener {
            void onClick();
        }
    }
}
