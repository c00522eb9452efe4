/*
 * Text view that always draws in synthetic bold. Each constructor turns on fake-bold on its paint
 * after the superclass setup.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class BoldAppCompatTextView extends AppCompatTextView {

    public BoldAppCompatTextView(Context context) {
        super(context);
        init();
    }

    public BoldAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoldAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Fake bold thickens the drawn glyphs through the paint, independent of whether the typeface
     * has a bold face.
     */
    private void init(){
        getPaint().setFakeBoldText(true);
    }
}
