/*
 * Debug view that shows the current page name and the refer page name tracked by KanasLogger, with
 * a copy button that hands the shown text to CopyClickListener. The constructor inflates the
 * layout, attaches the listener, stores the text view and fills it. The whole view hides itself
 * while there is no current page name. Callers call updatePageInfo again after a page change to
 * refresh the text.
 */
package com.kwai.kanas.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kwai.kanas.KanasLogger;
import com.kwai.kanas.R;
import com.kwai.kanas.interfaces.Page;

import java.util.Locale;

/**
 * 显示当前页面及其 refPage 的名称，点击复制按钮可将其复制到剪贴板
 */
public class PageInfoView extends RelativeLayout {

  /**
   * 显示页面信息
   */
  TextView pageInfoText;

  /**
   * The first %s takes the current page name and the second takes the refer page name; the newline
   * puts them on two lines.
   */
  private static String PAGE_INFO_FORMAT = "curPage = %s \n refPage = %s";

  public PageInfoView(Context context) {
    this(context, null);
  }

  public PageInfoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PageInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  private void initViews(Context context) {
    // Inflation must come first, because the findViewById calls look for children of the layout
    // attached to this view.
    inflate(context, R.layout.view_page_info, this);
    findViewById(R.id.kanas_debug_tv_copy_page_info).setOnClickListener(new CopyClickListener(this, context));
    this.pageInfoText = ((TextView) this.findViewById(R.id.kanas_debug_tv_page_info));
    // pageInfoText must already be assigned, because updatePageInfo writes into it.
    updatePageInfo();
  }

  private void copyPageUrl(Context context) {
    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    if (cm != null) {
      ClipData mClipData = ClipData.newPlainText("pageUrl", pageInfoText.getText());
      cm.setPrimaryClip(mClipData);
      Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }
  }

  public final void updatePageInfo() {
    // The current and refer pages as the Kanas logger tracks them.
    Page page = KanasLogger.getInstance().getCurrentPage();
    // A null page gives an empty name, which hides the view. For example, with no current page but
    // a refer page named "Home", the text is still updated but the view stays GONE.
    String pageName = page != null ? page.name() : "";
    if (TextUtils.isEmpty(pageName)) {
      setVisibility(View.GONE);
    } else {
      setVisibility(View.VISIBLE);
    }
    Page refPage = KanasLogger.getInstance().getReferPage();
    // The refer page may be missing while the current page is shown; the text then ends with
    // "refPage = " and nothing after it.
    final String refPageName = refPage != null ? refPage.name() : "";
    pageInfoText.setText(String.format(Locale.US, PAGE_INFO_FORMAT, pageName, refPageName));
  }

  private void copyPageUrlFallback(Context context) {
    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    if (cmb!=null) {
      ClipData clipData =  ClipData.newPlainText(
          "pageUrl",
          pageInfoText.getText());
      cmb.setPrimaryClip(clipData);
      Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }
  }

}
