/*
 * Draws a row or column of page dots for any pager reached through the PageSource interface,
 * keeping seven dot slots visible and bringing the rest into view by animating the layout's own
 * scrollX. setPager builds one child View per page, registers the inner listener and replays the
 * current page into it. Each later selection restyles the dots in the visible window, sizes the
 * edge dots through a few shared inflated animators, and starts a scroll animation when the
 * selection steps onto an edge or jumps. Dot size and margins give itemStep, the pixels one dot
 * occupies, which every index and scroll calculation divides by. mLastPosition, shared by the
 * listener, setPager and the data observer, tells a one-step move from a jump.
 */
package com.velbeno.gifshow.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import com.velbeno.widget.R;

public class PagerIndicator extends LinearLayout {
  /**
   * Added to the scroll offset before dividing by itemStep, so an offset a few pixels short of a
   * step boundary still maps to the intended dot: with itemStep 20 and scrollX -20 the offset
   * becomes -18, and -18 / 20 truncates to index 0.
   */
  private static final int EDGE_PADDING = 2;
  /**
   * Handles every page selection: finds the window of dot indexes currently on screen, restyles
   * each dot in it, then animates scrollX when the new page sits on a window edge or was reached
   * by a jump.
   */
  private final OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

    @Override
    public void onPageSelected(int position) {
      // Out-of-range positions are dropped, including the -1 that mLastPosition can hold.
      if (position < 0 || position >= pager.getPageCount()) {
        return;
      }
      // A nonzero selection counts as having scrolled; the left-edge branch below checks this
      // flag.
      if (position != 0) {
        hasScrolled = true;
      }
      int count = pager.getPageCount();
      if (count <= 0) {
        return;
      }
      int leftIndex, rightIndex;
      int curr = position;
      int sx = getScrollX();
      // While a scroll animation is mid-flight scrollX is not a multiple of itemStep, so the
      // animation's target translateX is used instead. Example with itemStep 20 and scrollX 0:
      // tmpScrollX becomes 2 and leftIndex is 0.
      int tmpScrollX = (sx % itemStep != 0) ? translateX : sx;
      tmpScrollX = tmpScrollX + EDGE_PADDING;
      leftIndex = tmpScrollX / itemStep;
      // Before layout getWidth() is 0, so the forced measured width mMaxWidth stands in.
      int mw = getWidth();
      if (mw <= 0) {
        mw = mMaxWidth;
      }
      // A negative offset means the first slot is shifted off, so the usable width shrinks: with
      // scrollX -20 the offset is -18 and mw drops from 140 to 122.
      if (tmpScrollX < 0) {
        mw += tmpScrollX;
      }
      // Number of whole slots that fit, turned into the last visible index: 140 / 20 gives 7
      // slots, so rightIndex is 0 + 7 - 1 = 6; with mw 122 it is 5.
      rightIndex = mw / itemStep;
      rightIndex = leftIndex + rightIndex - 1;
      // when we do fast jump, we should make sure left and right indexes are correct
      if (Math.abs(curr - mLastPosition) != 1) {
        if (curr == pager.getPageCount() - 1) {
          leftIndex = Math.max(0, curr - visibleCount + 1);
        } else {
          leftIndex = Math.max(0, curr - visibleCount + 2);
        }
        rightIndex = leftIndex + visibleCount - 1;
      }

      // -1000 is a sentinel far from any child index, so the +1 and -1 comparisons in the loop
      // cannot match a real dot unless an edge was actually marked.
      int lastShrinkIdx = -1000;
      int shrinkIndex = lastShrinkIdx;
      // With more than five pages the left edge dot is marked, unless it is the selected dot or
      // the very first page, which never needs a hint that more dots lie to its left.
      if (leftIndex != curr && count > 5 && leftIndex != 0) {
        shrinkIndex = leftIndex;
      }
      if (rightIndex != curr && count > 5) {
        lastShrinkIdx = rightIndex;
      }
      View v;
      // Within the window, every dot gets the selected or normal background. Unselected edge dots
      // are set at once to the reverse-interpolated small size, and their inner neighbours get the
      // shrink animator. Every other dot gets the small resting scale, and the selected dot gets
      // the big one. Indexes without a child, such as those past the last page, are skipped.
      for (int i = leftIndex; i <= rightIndex; i++) {
        v = getChildAt(i);
        if (v == null) {
          continue;
        }
        if (curr == i) {
          v.setBackgroundResource(selectedDrawableRes);
        } else {
          v.setBackgroundResource(normalDrawableRes);
        }
        boolean isSelect = i == curr;
        if (i != curr) {
          if (i == leftIndex && i != curr && count > 5 && i != 0) {
            scaleItem(i, true);
          } else if (i == rightIndex && i != curr && count > 5) {
            scaleItem(i, true);
          } else if (shrinkIndex + 1 == i || (lastShrinkIdx - 1 == i && i != curr)) {
            shrinkItem(i, true);
          } else {
            // actually, it's not fade, it's scale too
            fadeItem(i, i == curr);
          }
        } else {
          // actually, it's not fade, it's scale too
          fadeItem(i, isSelect);
        }

      }

      // A one-step move scrolls only when the new page lands on an edge of the window; with five
      // pages or fewer, all dots fit and nothing scrolls.
      if (Math.abs(mLastPosition - curr) == 1) {
        // normal transition
        if (count > 5) {
          // Stepping onto the left edge scrolls so that one dot is left of the selection:
          // selecting index 0 from -1 gives a target of 20 * (0 - 1) = -20. The !hasScrolled case
          // lets the first replay from setPager take this branch even though it moves rightward.
          if (curr == leftIndex && (curr < mLastPosition || !hasScrolled)) {
            // Running scroll animations are ended first, so getScrollX() below reads their final
            // value rather than a midway one.
            cancelScrollAnimations();
            // left
            int tempTranslateX = itemStep * (curr - 1);
            int startScrollX = getScrollX();
            leftScrollAnimator = ObjectAnimator.ofInt(PagerIndicator.this, "scrollX", startScrollX, tempTranslateX);
            translateX = tempTranslateX;
            leftScrollAnimator.setDuration(ANIMATION_DURATION);
            leftScrollAnimator.start();
            // The dot entering from the left is sized at once. The dots near the old right edge
            // are animated over 400 ms only if the view really moves.
            scaleItem(leftIndex - 1, true);
            if (startScrollX != tempTranslateX) {
              scaleItem(rightIndex - 1, false);
              shrinkItem(rightIndex - 2, false);
            }
          } else if (curr == rightIndex && curr > mLastPosition) {
            cancelScrollAnimations();
            // right
            int tempTranslateX = (curr - (visibleCount - 2)) * itemStep;
            rightScrollAnimator = ObjectAnimator.ofInt(PagerIndicator.this, "scrollX", getScrollX(), tempTranslateX);
            translateX = tempTranslateX;
            rightScrollAnimator.setDuration(ANIMATION_DURATION);
            rightScrollAnimator.start();
            // The dot about to enter from the right is pre-sized with zero duration. The dots near
            // the departing left edge shrink over 400 ms.
            scaleItem(rightIndex + 1, true);
            // When the window starts shifted left, tmpScrollX is -18 and -18 + 20 = 2 fails this
            // test, so the dots one slot further left are chosen: leftIndex + 0 and + 1 rather
            // than + 1 and + 2.
            if (tmpScrollX + itemStep > 2) {
              scaleItem(leftIndex + 1, false);
              shrinkItem(leftIndex + 2, false);
            } else {
              scaleItem(leftIndex + 0, false);
              shrinkItem(leftIndex + 1, false);
            }
          }
          hasScrolled = true;
        }
      } else {
        // fast jump to here
        int tempTranslateX = (curr - (visibleCount - 2)) * itemStep;
        tempTranslateX = Math.max(0, tempTranslateX);
        if (tempTranslateX != getScrollX()) {
          rightScrollAnimator = ObjectAnimator.ofInt(PagerIndicator.this, "scrollX", getScrollX(), tempTranslateX);
          translateX = tempTranslateX;
          rightScrollAnimator.setDuration(ANIMATION_DURATION);
          rightScrollAnimator.start();
        }
      }


      // Stored last, because both branches above compare against the previous position.
      mLastPosition = curr;
    }
  };
  private final static int ANIMATION_DURATION = 400;
  private final static int MIN_PAGES_FOR_DOTS = 5;
  /**
   * the default visible indicator view count
   */
  private final static int VISIBLE_COUNT = 7;
  /**
   * A value of -1 means no gravity attribute was given, so the LEFT or CENTER_HORIZONTAL fallback
   * applies.
   */
  private int mGravity;
  private PageSource pager;
  private int indicatorMargin = -1;
  private int indicatorWidth = -1;
  private int mIndicatorHeight = -1;
  private int animatorResId = R.anim.scale_with_alpha;
  private int animatorReverseResId = 0;
  private int normalDrawableRes = R.drawable.circle_indicator_normal;
  /**
   * The four animators below are inflated lazily and reused for every dot. Each holds one target
   * at a time and is retargeted on every call.
   */
  Animator scaleAnimator;
  Animator smallScaleAnimator;
  Animator fadeAnimator;
  Animator shrinkAnimator;
  int selectedDrawableRes = R.drawable.circle_indirator_select;
  private int unselectedDrawableRes = R.drawable.circle_indicator_normal;
  private int selectedAnimatorRes = R.anim.scale_with_alpha;
  private int smallAnimatorRes = R.anim.scale_with_alpha_s2m;
  private int shrinkAnimatorRes = R.anim.scale_with_alpha_b2m;
  private Animator selectedAnimator;
  private Animator unselectedAnimator;
  /**
   * Stays true once set. It is set by any nonzero selection or any one-step move with more than
   * five pages.
   */
  boolean hasScrolled = false;

  /**
   * Read from the attributes with the screen width as fallback, then always overwritten by
   * initialize as seven item steps.
   */
  int mMaxWidth = 0;
  ObjectAnimator leftScrollAnimator;
  ObjectAnimator rightScrollAnimator;

  /**
   * Pixels one dot occupies along the row: width plus a margin on each side.
   */
  int itemStep = 0;

  /**
   * The scrollX the most recent scroll animation is heading for. It is read back whenever scrollX
   * sits mid-step.
   */
  int translateX = 0;
  /**
   * Previous selected position. A difference of exactly 1 from the new one selects the step path,
   * anything else the jump path. setPager resets it to -1, so a replay of page 0 counts as a step.
   */
  int mLastPosition = 2;

  public PagerIndicator(Context context) {
    super(context);

    initFromAttributes(context, null);
  }

  public PagerIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);

    initFromAttributes(context, attrs);
  }

  public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initFromAttributes(context, attrs);
  }

  @TargetApi(21)
  public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    initFromAttributes(context, attrs);
  }

  /**
   * Attributes must be read first, because initialize replaces any still-negative size with its
   * default and derives itemStep from the result.
   */
  private void initFromAttributes(Context context, AttributeSet attrs) {
    readAttributes(context, attrs);
    initialize(context);
  }

  private void readAttributes(Context context, AttributeSet attrs) {

    // Without attributes the field defaults stay. Sizes left at -1 are filled in by initialize.
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator);

      indicatorWidth = a.getDimensionPixelSize(R.styleable.PagerIndicator_ci_width, -1);
      mIndicatorHeight = a.getDimensionPixelSize(R.styleable.PagerIndicator_ci_height, -1);
      indicatorMargin = a.getDimensionPixelSize(R.styleable.PagerIndicator_ci_margin, -1);

      animatorResId = a.getResourceId(R.styleable.PagerIndicator_ci_animator, R.anim.scale_with_alpha);
      animatorReverseResId = a.getResourceId(R.styleable.PagerIndicator_ci_animator_reverse, 0);
      normalDrawableRes = a.getResourceId(R.styleable.PagerIndicator_ci_drawable, R.drawable.circle_indicator_normal);
      unselectedDrawableRes = a.getResourceId(R.styleable.PagerIndicator_ci_drawable_unselected, normalDrawableRes);
      mMaxWidth = a.getDimensionPixelSize(R.styleable.PagerIndicator_ci_max_length, getScreenWidth());

      int orientation = a.getInt(R.styleable.PagerIndicator_ci_orientation, -1);
      // Any value other than VERTICAL, including a missing one, gives a horizontal row.
      setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);

      mGravity = a.getInt(R.styleable.PagerIndicator_ci_gravity, -1);
      setGravity(mGravity >= 0 ? mGravity : Gravity.CENTER_VERTICAL | Gravity.LEFT);

      a.recycle();
    }
  }

  private void setIndicatorConfig(int width, int height, int margin) {
    applyConfig(width,
            height,
            margin,
            // Hard code here
            R.anim.scale_with_alpha,
            R.drawable.circle_indicator_normal,
            R.drawable.circle_indicator_normal);
  }

  private void applyConfig(
          int width,
          int height,
          int margin,
          int animRes,
          int normalDrawRes,
          int unselectedDrawRes) {
    indicatorWidth = width;
    mIndicatorHeight = height;
    indicatorMargin = margin;

    animatorResId = animRes;
    animatorReverseResId = 0;
    normalDrawableRes = normalDrawRes;
    unselectedDrawableRes = unselectedDrawRes;

    initialize(getContext());
  }

  /**
   * Fills in defaults, inflates the animators used for new dots, and derives the scroll geometry.
   * Example with a 10 px dot and 5 px margins: itemStep 20, mMaxWidth 140, visibleCount 7.
   * itemStep must be positive; a width and margin of 0 would make the division here throw
   * ArithmeticException.
   */
  private void initialize(Context context) {
    indicatorWidth = (indicatorWidth < 0) ? getDefaultDimension() : indicatorWidth;
    mIndicatorHeight = (mIndicatorHeight < 0) ? getDefaultDimension() : mIndicatorHeight;
    indicatorMargin = (indicatorMargin < 0) ? getDefaultDimension() : indicatorMargin;
    animatorResId = (animatorResId == 0) ? R.anim.scale_with_alpha : animatorResId;

    selectedAnimator = createSelectedAnimator(context);

    // Zero duration makes a newly added dot snap to its selected or unselected look rather than
    // animate in.
    selectedAnimator.setDuration(0);
    unselectedAnimator = createUnselectedAnimator(context);
    unselectedAnimator.setDuration(0);

    normalDrawableRes = (normalDrawableRes == 0) ? R.drawable.circle_indicator_normal : normalDrawableRes;
    unselectedDrawableRes = (unselectedDrawableRes == 0) ? normalDrawableRes : unselectedDrawableRes;
    itemStep = (indicatorWidth + indicatorMargin + indicatorMargin);
    mMaxWidth = itemStep * VISIBLE_COUNT;
    visibleCount = mMaxWidth / itemStep;
  }
  int visibleCount = VISIBLE_COUNT;

  /**
   * The row always measures as exactly mMaxWidth wide, so seven slots show and the remaining dots
   * are reached by scrolling.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(mMaxWidth, getMeasuredHeight());
  }

  private Animator createSelectedAnimator(Context context) {
    return AnimatorInflater.loadAnimator(context, animatorResId);
  }

  /**
   * Without a separate reverse resource, the forward animator is reused with ReverseInterpolator,
   * so it plays from its end values back to its start values.
   */
  private Animator createUnselectedAnimator(Context context) {
    Animator unselectedAnimator;

    if (animatorReverseResId == 0) {
      unselectedAnimator = AnimatorInflater.loadAnimator(context, animatorResId);
      unselectedAnimator.setInterpolator(new ReverseInterpolator());
    } else {
      unselectedAnimator = AnimatorInflater.loadAnimator(context, animatorReverseResId);
    }

    return unselectedAnimator;
  }

  /**
   * An invalid or null source leaves the current dots as they are. Otherwise the dots are rebuilt,
   * the listener is removed then added so repeated calls do not stack it, and the current page is
   * replayed to style the dots and set the initial scroll.
   */
  public void setPager(PageSource pager) {
    this.pager = pager;
    if (this.pager == null || !this.pager.isValid()) {
      return;
    }

    mLastPosition = -1;
    rebuildIndicators();
    this.pager.removePageChangeListener(pageChangeListener);
    this.pager.addPageChangeListener(pageChangeListener);
    pageChangeListener.onPageSelected(this.pager.getCurrentPage());
  }

  /**
   * end() first jumps scrollX to the animator's final value, so a following animation that starts
   * from getScrollX() begins where the previous one was heading.
   */
  final void cancelScrollAnimations() {
    if (leftScrollAnimator != null && leftScrollAnimator.isRunning()) {
      leftScrollAnimator.end();
      leftScrollAnimator.cancel();
    }
    if (rightScrollAnimator != null && rightScrollAnimator.isRunning()) {
      rightScrollAnimator.end();
      rightScrollAnimator.cancel();
    }
  }

  private void scrollToIndex(int index) {
    int tempTranslateX = (index - (visibleCount - 2)) * itemStep;
    tempTranslateX = Math.max(0, tempTranslateX);
    if (tempTranslateX != getScrollX()) {
      rightScrollAnimator = ObjectAnimator.ofInt(PagerIndicator.this, "scrollX", getScrollX(), tempTranslateX);
      translateX = tempTranslateX;
      rightScrollAnimator.setDuration(ANIMATION_DURATION);
      rightScrollAnimator.start();
    }
  }

  private void handlePageSelected(int position) {
    int leftIndex, rightIndex;
    int curr = position;
    int sx = getScrollX();
    int tmpScrollX = (sx % itemStep != 0) ? translateX : sx;
    tmpScrollX = tmpScrollX + EDGE_PADDING;
    leftIndex = tmpScrollX / itemStep;
    int count = pager.getPageCount();
    int mw = getWidth();
    if (mw <= 0) {
      mw = mMaxWidth;
    }
    if (tmpScrollX < 0) {
      mw += tmpScrollX;
    }
    rightIndex = mw / itemStep;
    rightIndex = leftIndex + rightIndex - 1;
    // when we do fast jump, we should make sure left and right indexes are correct
    if (Math.abs(curr - mLastPosition) != 1) {
      if (curr == pager.getPageCount() - 1) {
        leftIndex = Math.max(0, curr - visibleCount + 1);
      } else {
        leftIndex = Math.max(0, curr - visibleCount + 2);
      }
      rightIndex = leftIndex + visibleCount - 1;
    }

    int lastShrinkIdx = -1000;
    int shrinkIndex = lastShrinkIdx;
    if (leftIndex != curr && count > 5 && leftIndex != 0) {
      shrinkIndex = leftIndex;
    }
    if (rightIndex != curr && count > 5) {
      lastShrinkIdx = rightIndex;
    }
    View v;
    for (int i = leftIndex; i <= rightIndex; i++) {
      v = getChildAt(i);
      if (v == null) {
        continue;
      }
      if (curr == i) {
        v.setBackgroundResource(selectedDrawableRes);
      } else {
        v.setBackgroundResource(normalDrawableRes);
      }
      boolean isSelect = i == curr;
      if (i != curr) {
        if (i == leftIndex && i != curr && count > 5 && i != 0) {
          scaleItem(i, true);
        } else if (i == rightIndex && i != curr && count > 5) {
          scaleItem(i, true);
        } else if (shrinkIndex + 1 == i || (lastShrinkIdx - 1 == i && i != curr)) {
          shrinkItem(i, true);
        } else {
          // actually, it's not fade, it's scale too
          fadeItem(i, i == curr);
        }
      } else {
        // actually, it's not fade, it's scale too
        fadeItem(i, isSelect);
      }

    }

    if (Math.abs(mLastPosition - curr) == 1) {
      // normal transition
      if (count > 5) {
        if (curr == leftIndex && (curr < mLastPosition || !hasScrolled)) {
          cancelScrollAnimations();
          // left
          int tempTranslateX = itemStep * (curr - 1);
          int startScrollX = getScrollX();
          leftScrollAnimator = ObjectAnimator.ofInt(PagerIndicator.this, "scrollX", startScrollX, tempTranslateX);
          translateX = tempTranslateX;
          leftScrollAnimator.setDuration(ANIMATION_DURATION);
          leftScrollAnimator.start();
          scaleItem(leftIndex - 1, true);
          if (startScrollX != tempTranslateX) {
            scaleItem(rightIndex - 1, false);
            shrinkItem(rightIndex - 2, false);
          }
        } else if (curr == rightIndex && curr > mLastPosition) {
          cancelScrollAnimations();
          // right
          int tempTranslateX = (curr - (visibleCount - 2)) * itemStep;
          rightScrollAnimator = ObjectAnimator.ofInt(PagerIndicator.this, "scrollX", getScrollX(), tempTranslateX);
          translateX = tempTranslateX;
          rightScrollAnimator.setDuration(ANIMATION_DURATION);
          rightScrollAnimator.start();
          scaleItem(rightIndex + 1, true);
          if (tmpScrollX + itemStep > 2) {
            scaleItem(leftIndex + 1, false);
            shrinkItem(leftIndex + 2, false);
          } else {
            scaleItem(leftIndex + 0, false);
            shrinkItem(leftIndex + 1, false);
          }
        }
        hasScrolled = true;
      }
    } else {
      // fast jump to here
      int tempTranslateX = (curr - (visibleCount - 2)) * itemStep;
      tempTranslateX = Math.max(0, tempTranslateX);
      if (tempTranslateX != getScrollX()) {
        rightScrollAnimator = ObjectAnimator.ofInt(PagerIndicator.this, "scrollX", getScrollX(), tempTranslateX);
        translateX = tempTranslateX;
        rightScrollAnimator.setDuration(ANIMATION_DURATION);
        rightScrollAnimator.start();
      }
    }


    mLastPosition = curr;
  }

  private void animateScrollTo(int finalPosition) {
    leftScrollAnimator = ObjectAnimator.ofInt(PagerIndicator.this, "scrollX", getScrollX(), finalPosition);
    translateX = finalPosition;
    leftScrollAnimator.setDuration(0);
    leftScrollAnimator.start();
  }

  /**
   * Returns the settled scroll offset: the live scrollX when it sits on a step boundary, otherwise
   * the target of the running animation, following the same rule as the listener.
   */
  public int getTranslateX() {
    int sx = getScrollX();
    return (sx % itemStep != 0) ? translateX : sx;
  }

  /**
   * Plays the small-scale animator on one dot through ReverseInterpolator. Because the finishing
   * fraction maps to 0, the dot ends at the values the resource starts from. A true argument
   * applies this at once; false animates it over 400 ms. Indexes outside the children are ignored.
   */
  final void scaleItem(int position, final boolean shrink) {
    View v;
    v = getChildAt(position);
    if (v == null) {
      return;
    }
    if (smallScaleAnimator == null) {
      smallScaleAnimator = AnimatorInflater.loadAnimator(getContext(), smallAnimatorRes);
    }
    // The animator is shared, so a run still in progress is ended first. This pushes its previous
    // target to its final values instead of leaving that dot midway.
    if (smallScaleAnimator.isRunning()) {
      smallScaleAnimator.end();
      smallScaleAnimator.cancel();
    }
    smallScaleAnimator.setInterpolator(new ReverseInterpolator());
    if (shrink) {
      smallScaleAnimator.setDuration(0);
    } else {
      smallScaleAnimator.setDuration(ANIMATION_DURATION);
    }
    smallScaleAnimator.setTarget(v);
    smallScaleAnimator.start();

  }

  /**
   * Despite the name, this applies a zero-duration scale. big picks the selected-size animator and
   * false the forward small animator. Both are inflated before the null-view check, so they exist
   * even after an out-of-range call.
   */
  final void fadeItem(int position, boolean big) {
    View v;
    if (fadeAnimator == null) {
      fadeAnimator = AnimatorInflater.loadAnimator(getContext(), smallAnimatorRes);
    }
    if (scaleAnimator == null) {
      scaleAnimator = AnimatorInflater.loadAnimator(getContext(), selectedAnimatorRes);
    }

    v = getChildAt(position);
    Animator tmpAnimator = fadeAnimator;
    if (big) {
      tmpAnimator = scaleAnimator;
    }

    if (v == null) {
      return;
    }
    if (tmpAnimator.isRunning()) {
      tmpAnimator.end();
      tmpAnimator.cancel();
    }
    tmpAnimator.setDuration(0);
    tmpAnimator.setTarget(v);
    tmpAnimator.start();

  }

  // always shrink
  final void shrinkItem(int position, boolean nofade) {
    View v = getChildAt(position);
    if (v == null) {
      return;
    }
    if (shrinkAnimator == null) {
      shrinkAnimator = AnimatorInflater.loadAnimator(getContext(), shrinkAnimatorRes);
    }
    if (shrinkAnimator.isRunning()) {
      shrinkAnimator.end();
      shrinkAnimator.cancel();
    }
    if (nofade) {
      shrinkAnimator.setDuration(0);
    } else {
      shrinkAnimator.setDuration(ANIMATION_DURATION);
    }
    shrinkAnimator.setTarget(v);
    shrinkAnimator.start();

  }

  /**
   * Only a change in page count triggers a rebuild. When the stored position is still in range it
   * is refreshed from the source, otherwise reset to -1.
   */
  private final DataSetObserver dataSetObserver = new DataSetObserver() {
    @Override
    public void onChanged() {
      super.onChanged();
      if (pager != null) {
        final int count = pager.getPageCount();
        if (count != getChildCount()) {
          if (mLastPosition < count) {
            mLastPosition = pager.getCurrentPage();
          } else {
            mLastPosition = -1;
          }
          rebuildIndicators();
        }
      }
    }
  };

  /**
   * Callers register this observer with whatever data source backs the pager, so that count
   * changes reach the indicator.
   */
  public DataSetObserver getDataSetObserver() {
    return dataSetObserver;
  }

  @Deprecated
  public void setOnPageChangeListener(OnPageChangeListener listener) {
    // A pager must be set first, because the listener is registered on it.
    if (pager == null) {
      throw new NullPointerException("can not find Viewpager , setViewPager first");
    }
    pager.removePageChangeListener(listener);
    pager.addPageChangeListener(listener);
  }

  /**
   * Recreates one child per page, in page order, so child index equals page index throughout the
   * class.
   */
  private void rebuildIndicators() {
    // remove all views first
    removeAllViews();
    // we cancel animations at first
    cancelScrollAnimations();
    final int count = pager.getPageCount();
    if (count <= 0) {
      return;
    }

    int currentItem = pager.getCurrentPage();
    final int orientation = getOrientation();
    int translate = 0;
    for (int i = 0; i < count; i++) {
      translate += indicatorWidth + indicatorMargin + indicatorMargin;
      // setGravity runs on every pass, so only the last pass counts, when translate equals count *
      // itemStep. Since mMaxWidth is seven steps, the width test can only pass when count already
      // exceeds 5. The net effect is that up to five dots are centred and six or more are
      // left-aligned, unless a gravity attribute overrides it.
      if (translate > getViewWidth() || count > MIN_PAGES_FOR_DOTS) {
        setGravity(mGravity >= 0 ? mGravity : Gravity.CENTER_VERTICAL | Gravity.LEFT);
      } else {
        setGravity(mGravity >= 0 ? mGravity : Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
      }
      // Only the current page gets the selected look. Its neighbours and all other pages get the
      // unselected drawable and animator.
      if (currentItem == i || currentItem - 1 == i || currentItem + 1 == i) {
        if (currentItem == i) {
          addIndicatorView(orientation, selectedDrawableRes, selectedAnimator);
        } else {
          addIndicatorView(orientation, unselectedDrawableRes, unselectedAnimator);
        }
      } else {
        addIndicatorView(orientation, unselectedDrawableRes, unselectedAnimator);
      }
    }
    // Hands mLastPosition back to the source. When called from setPager this is -1; from the data
    // observer it is the current page or -1.
    pager.setCurrentPosition(mLastPosition);
  }

  private int getViewWidth() {
    return mMaxWidth;
  }

  /**
   * Adds one dot of the configured size, with margins on both sides along the orientation, so each
   * dot takes one itemStep. A still-running shared animator is ended before it is pointed at the
   * new dot.
   */
  private void addIndicatorView(int orientation, @DrawableRes int drawRes, Animator animator) {
    if (animator.isRunning()) {
      animator.end();
      animator.cancel();
    }
    int w = indicatorWidth;
    int h = mIndicatorHeight;

    View indicator = new View(getContext());
    indicator.setBackgroundResource(drawRes);
    addView(indicator, w, h);
    LayoutParams params = (LayoutParams) indicator.getLayoutParams();

    if (orientation == HORIZONTAL) {
      params.leftMargin = indicatorMargin;
      params.rightMargin = indicatorMargin;
    } else {
      params.topMargin = indicatorMargin;
      params.bottomMargin = indicatorMargin;
    }

    indicator.setLayoutParams(params);

    int[] loc = new int[2];
    getLocationOnScreen(loc);
    animator.setTarget(indicator);
    animator.start();
  }

  /**
   * 5 dp rounded to whole pixels: at density 1.5 this gives 7.5 + 0.5, truncated to 8.
   */
  private int getDefaultDimension() {
    return (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
  }

  /**
   * Used only as the fallback for the max-length attribute.
   */
  public int getScreenWidth() {
    WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    manager.getDefaultDisplay().getMetrics(dm);
    return dm.widthPixels;
  }

  /**
   * Maps t to 1 - t over 0..1, so an animator runs from its end values back to its start values.
   */
  private final class ReverseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
      return Math.abs(1.0f - t);
    }
  }
  /**
   * The pager as this view needs it. The class relies on getPageCount matching the number of dots
   * and getCurrentPage being a valid index or the listener's range check dropping it.
   */
  public interface PageSource {
    boolean isValid();

    int getPageCount();

    void addPageChangeListener(OnPageChangeListener listener);

    void removePageChangeListener(OnPageChangeListener listener);

    void setCurrentPosition(int position);

    int getCurrentPage();
  }
  public interface OnPageChangeListener {

    void onPageSelected(int position);

  }
}
