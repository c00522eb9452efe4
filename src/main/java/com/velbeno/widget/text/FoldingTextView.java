/*
 * Folds text that wraps past a given line count into a shortened version ending in a clickable
 * expand label. When collapseShow is set, it also builds a full version ending in a clickable
 * collapse label. foldWhenMeasured waits for a pre-draw pass if the view has no width yet, then
 * applyFold wraps the text with a StaticLayout at the content width. It either trims the last kept
 * line until the expand label fits beside it or, with spannedNewline, puts the label on its own
 * line. It then attaches ClickableSpans whose clicks swap between the two texts and notify the
 * listener. Labels and styling come from XML attributes read in the constructor, and touches on
 * the labels are routed by one shared SpanClickTouchListener.
 */
package com.velbeno.widget.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.velbeno.utility.StringUtils4;
import com.velbeno.widget.R;

/**
 * folding text view ,当文字超过最大行数时,自动折叠
 */
@SuppressLint("AppCompatCustomView")
public class FoldingTextView extends MovementTextView {
  private static final int DEFAULT_SPAN_COLOR = Color.BLACK;
  /**
   * Called after either label is clicked, in both the expand and the collapse direction.
   */
  private TextFoldingListener foldingListener;
  /**
   * Read only while applyFold runs: true shows the full text first instead of the folded one.
   */
  private boolean expandOnTextClick;
  private String collapseText;
  private String expandText;
  /**
   * When true, the expand label goes on a new line after the kept lines and no characters are
   * trimmed.
   */
  private boolean spannedNewline;//是否是换行的方式
  private int spannedTextColor;//能够点击的文字的颜色
  private boolean spannedTextBold;//能够点击的文字是否用加粗加入标记,
  /**
   * When false, the full text gets no collapse label and no span, so once expanded it cannot be
   * folded back by a click.
   */
  private boolean collapseShow;//是否展开以后就不显示'收起'


  public FoldingTextView(Context context) {
    this(context,null);
  }

  public FoldingTextView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FoldingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Both labels are required: an absent or empty collapseText or expandText makes construction,
    // and so XML inflation, throw.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldingTextView);
    collapseText = typedArray.getString(R.styleable.FoldingTextView_collapseText);
    expandText = typedArray.getString(R.styleable.FoldingTextView_expandText);
    spannedNewline =  typedArray.getBoolean(R.styleable.FoldingTextView_spannedNewline,false);
    spannedTextColor =  typedArray.getColor(R.styleable.FoldingTextView_spannedTextColor,DEFAULT_SPAN_COLOR);
    spannedTextBold =  typedArray.getBoolean(R.styleable.FoldingTextView_spannedTextBold,false);
    collapseShow =  typedArray.getBoolean(R.styleable.FoldingTextView_collapseShow,true);
    typedArray.recycle();
    if(StringUtils4.isEmpty(expandText) || StringUtils4.isEmpty(collapseText)){
      throw  new IllegalArgumentException("are you set collapseText and expandText in xml?");
    }
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldingTextView);
    collapseText = typedArray.getString(R.styleable.FoldingTextView_collapseText);
    expandText = typedArray.getString(R.styleable.FoldingTextView_expandText);
    spannedNewline =  typedArray.getBoolean(R.styleable.FoldingTextView_spannedNewline,false);
    spannedTextColor =  typedArray.getColor(R.styleable.FoldingTextView_spannedTextColor,DEFAULT_SPAN_COLOR);
    spannedTextBold =  typedArray.getBoolean(R.styleable.FoldingTextView_spannedTextBold,false);
    collapseShow =  typedArray.getBoolean(R.styleable.FoldingTextView_collapseShow,true);
    typedArray.recycle();
    if(StringUtils4.isEmpty(expandText) || StringUtils4.isEmpty(collapseText)){
      throw  new IllegalArgumentException("are you set collapseText and expandText in xml?");
    }
  }

  /**
   * 在view显示之前获取view的宽度以供计算用
   * @param text 要折叠的文字
   * @param maxLines 折叠的最大行数
   */
  public void foldWhenMeasured(CharSequence text, int maxLines){
    // Empty text leaves the current text untouched.
    if(StringUtils4.isEmpty(text)){
      return;
    }
    // With no measured width yet, folding is deferred to the next pre-draw, by which time layout
    // has given the view a size.
    if(getMeasuredWidth()==0){
      getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          // Removed first so the fold runs only once; returning false cancels the current draw
          // pass.
          getViewTreeObserver().removeOnPreDrawListener(this);
          applyFold(text,maxLines);
          return false;
        }
      });
    }else {
      applyFold(text,maxLines);
    }
  }

  /**
   * true: 展示完全的文字
   * false: 展示折叠的文字
   * @param expand 是否展开
   */
  public void setOnTextExpand(boolean expand){
    expandOnTextClick = expand;
  }

  public void setTextFoldingListener(TextFoldingListener textFoldingListener){
    foldingListener = textFoldingListener;
  }

  private void applyFold(CharSequence text, int maxLines){
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
    // Non-positive maxLines, empty text or a view with no width leaves the current text unchanged.
    if(maxLines <=0 || StringUtils4.isEmpty(spannableStringBuilder) || getWidth()<=0){
      return;
    }
    // Wrapping at width minus horizontal padding matches the view's content area; Math.max keeps
    // the width from going negative when padding exceeds it.
    StaticLayout staticLayout = new StaticLayout(spannableStringBuilder,getPaint(),
            Math.max(0,getWidth()-getPaddingLeft()-getPaddingRight()),
            Layout.Alignment.ALIGN_NORMAL,1,0,false);
    final int lineCount = staticLayout.getLineCount();
    // Text that fits within maxLines is set as is, with no labels and no spans.
    if(lineCount <= maxLines){
      setText(text);
      return;
    }

    float expandTextWidth = getPaint().measureText(expandText);
    int desiredWidth = getWidth()-getPaddingLeft()-getPaddingRight();
    final SpannableStringBuilder newText;
    if(spannedNewline){
      CharSequence cs = spannableStringBuilder.subSequence(0,staticLayout.getLineEnd(maxLines-1));
      CharSequence trimmed = cs;
      // A trailing line break is dropped so the appended one does not leave an empty line before
      // the label.
      if('\n'==cs.charAt(cs.length()-1)){
        trimmed = cs.subSequence(0,cs.length()-1);
      }
      newText = new SpannableStringBuilder(trimmed);
      newText.append("\n").append(expandText);
      if(collapseShow){
        // The collapse label goes on its own line after the complete text.
        spannableStringBuilder.append("\n").append(collapseText);
      }
    }else {
      CharSequence subSequence;

      // Only the last kept line is trimmed; its trailing newline is removed before it is measured.
      subSequence = spannableStringBuilder.subSequence(staticLayout.getLineStart(maxLines-1), staticLayout.getLineEnd(maxLines-1));
      int length = subSequence.length();
      if ('\n' == subSequence.charAt(length - 1)) {
        subSequence = subSequence.subSequence(0, length - 1);
        length = subSequence.length();
      }
      float width = getPaint().measureText(subSequence.toString());

      while (width+expandTextWidth>desiredWidth && desiredWidth>0 && length>0){
        subSequence = subSequence.subSequence(0,length-1);
        length = subSequence.length();
        width = getPaint().measureText(subSequence.toString());
      }

      SpannableStringBuilder newSpan = new SpannableStringBuilder(subSequence);
      newSpan.append(expandText);
      //取前(maxLines-1)行的文字加上现在最后展示一行的文字 newSpan
      if(maxLines>1){
        SpannableStringBuilder prevLines = new SpannableStringBuilder(spannableStringBuilder.subSequence(0,
                staticLayout.getLineEnd(maxLines-2)));
        prevLines.append(newSpan);
        newText = new SpannableStringBuilder(prevLines);
      }else {
        newText = new SpannableStringBuilder(newSpan);
      }
      if(collapseShow){
        // Uses the width of the final wrapped line of the full text; if the collapse label would
        // not fit beside it, the label starts a new line.
        float lastLineWidth = staticLayout.getLineWidth(lineCount-1);
        float collapseWidth = getPaint().measureText(collapseText);
        if(collapseWidth + lastLineWidth>desiredWidth){
          spannableStringBuilder.append("\n");
        }
        spannableStringBuilder.append(collapseText);
      }
    }

    // Each click handler captures the other final text, so clicking swaps between the two.
    final SpannableString foldedText = new SpannableString(newText);
    final SpannableString fullText = new SpannableString(spannableStringBuilder);
    // The span covers exactly the trailing expand label, because that label is appended last in
    // both branches.
    foldedText.setSpan(
            new ClickableSpan() {
              @Override
              public void onClick(View widget) {
                setText(fullText);
                if (foldingListener != null) {
                  foldingListener.onFold();
                }
              }

              @Override
              public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if(spannedTextBold){
                  ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                }
                ds.setColor(spannedTextColor);
              }
            },
            newText.length() - expandText.length(), newText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    if(collapseShow){
      final int collapseLen = collapseText.length();
      // The collapse label is likewise the last thing appended to spannableStringBuilder, so this
      // range covers only it.
      fullText.setSpan(
              new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                  setText(foldedText);
                  if (foldingListener != null) {
                    foldingListener.onFold();
                  }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                  super.updateDrawState(ds);
                  ds.setUnderlineText(false);
                  if(spannedTextBold){
                    ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                  }
                  ds.setColor(spannedTextColor);
                }
              },
              spannableStringBuilder.length() - collapseLen, spannableStringBuilder.length(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // The shared listener consumes DOWN and UP that land on a span; other touches fall through to
    // onTouchEvent.
    setOnTouchListener(SpanClickTouchListener.getInstance());

    //设置展开展示全部文字
    if(expandOnTextClick){
      setText(fullText);
    }else {
    //默认展示折叠的文字
      setText(foldedText);
    }
  }



  /**
   * Keeps no state, so one instance, created on first use, serves every view.
   */
  static final class SpanClickTouchListener implements OnTouchListener {
    private static SpanClickTouchListener instance;

    public static SpanClickTouchListener getInstance() {
      if (instance == null) {
        instance = new SpanClickTouchListener();
      }
      return instance;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
      TextView textView = ((TextView) v);
      CharSequence text = textView.getText();
      Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);

      boolean ret = false;
      int action = e.getAction();
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Converts view coordinates to layout coordinates by removing padding and adding the
        // scroll offset.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);
        // A hit consumes both DOWN and UP, but only UP runs onClick, and only on the first span
        // found.
        if (link.length != 0) {
          ret = true;
          if (action == MotionEvent.ACTION_UP) {
            link[0].onClick(textView);
          }
        }
      }
      // Returning false lets the view's own touch handling run.
      return ret;

    }

  }

  /**
   * Notified after each label click, whether the text was expanded or collapsed.
   */
  public interface TextFoldingListener {
    void onFold();
  }

}
