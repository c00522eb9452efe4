/*
 * Swaps the list layout that the parent container inflates for tcc_match_recyclerview and keeps
 * the same error and empty layouts. View lookup, spinner styling and the default builders all stay
 * in the inherited onFinishInflate, which calls inflateChildren first.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

/**
 * 改用 tcc_match_recyclerview 布局的容器
 */
public class AppTipsAutoMatchRecyclerViewContainer extends AppTipsRecyclerViewContainer {

    public AppTipsAutoMatchRecyclerViewContainer(Context context) {
        super(context);
    }

    public AppTipsAutoMatchRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppTipsAutoMatchRecyclerViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Final, so subclasses cannot swap the layout again. The three layouts are attached to this
     * view in list, error, empty order, as in the parent.
     */
    @Override
    public final void inflateChildren() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.tcc_match_recyclerview, this, true);
        inflater.inflate(R.layout.app_tips_error_view, this, true);
        inflater.inflate(R.layout.app_tips_empty_view, this, true);
    }

}
