/*
 * An edit text that watches the copy, cut and paste context-menu actions. On paste it reads the
 * clipboard's first text item and hands it to the callback, and it then lets the framework handle
 * the action as usual.
 */
package com.velbeno.gifshow.widget.edittext;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PasteTextEditText extends AppCompatEditText {

    /**
     * Receives context-menu events. onPaste gets the clipboard text before the framework inserts
     * it into this box.
     */
    interface Callback {

        void onCut();

        void onCopy();

        void onPaste(String text);

    }

    private ClipboardManager clipboardManager;
    private ClipData clipData;
    private Context mContext;
    private Callback callback;

    public PasteTextEditText(Context mContext, Callback callback) {
        super(mContext);
        this.mContext = mContext;
        this.callback = callback;
    }

    private PasteTextEditText(Context context, Callback callback, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.callback = callback;
    }


    /**
     * The clipboard is read before super runs, so onPaste sees the clipboard contents. Super is
     * called for every id, so the normal paste still happens afterwards, and ids other than these
     * three pass straight through.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.copy:
                if (callback != null) {
                    getClipboardData();
                }
                break;
            case android.R.id.paste:
                if (callback != null) {
                    String pasteText = getClipboardData();
                    callback.onPaste(pasteText);
                }
                break;
            case android.R.id.cut:
                if (callback != null) {
                    getClipboardData();
                }
                break;
        }

        return super.onTextContextMenuItem(id);
    }

    /**
     * Returns an empty string when there is no context, when the clipboard holds no clip or no
     * items, or when the first item has no text (for example a URI-only clip). It never returns
     * null, so callers may call trim on the result.
     */
    String getClipboardData() {
        String data = "";
        if (mContext == null) {
            return data;
        }
        // The manager is looked up once and reused on later calls.
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) mContext.getSystemService(
                    Context.CLIPBOARD_SERVICE);
        }
        clipData = clipboardManager.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) {
            return data;
        }
        // Only the first item is read, so any further items in a multi-item clip are ignored.
        ClipData.Item item = clipData.getItemAt(0);
        CharSequence charSequence = item.getText();
        if (charSequence == null) {
            return data;
        }
        data = charSequence.toString();
        return data;
    }
}
