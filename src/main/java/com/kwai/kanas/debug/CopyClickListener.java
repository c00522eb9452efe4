/*
 * Click handler for a PageInfoView's copy button: it puts the page info text on the system
 * clipboard as plain text labelled "pageUrl", then shows a short toast.
 */
package com.kwai.kanas.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class CopyClickListener implements View.OnClickListener {

  private final Context context;
  private final PageInfoView pageInfoView;

  CopyClickListener(PageInfoView pageInfoView, Context context) {
    this.pageInfoView = pageInfoView;
    this.context = context;
  }

  @Override public final void onClick(View view) {
    // The text is read when the click happens, so the copy matches the latest updatePageInfo call.
    // If the clipboard service lookup returns null, nothing is copied and no toast is shown.
    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    if (cm != null) {
      cm.setPrimaryClip(ClipData.newPlainText("pageUrl", pageInfoView.pageInfoText.getText()));
      Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }
  }
}
