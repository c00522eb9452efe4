/*
 * Extends the shared tips container so that each tip state also toggles two optional views
 * supplied by the caller, one for empty and one for error. Until setMyEmptyView and setMyErrorView
 * are called the fields stay null, and every override skips them. Loading and hide-all run the
 * base behaviour and then hide both extra views. The error and empty states bypass the base
 * instead: they hide its four inherited tip views themselves, then show the matching extra view.
 */
package com.kuaishou.android.solar.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.kwai.widget.common.AppTipsRecyclerViewContainer;

public class MessageAppTipsRecyclerViewContainer extends AppTipsRecyclerViewContainer {
    /**
     * Optional; only showEmptyTips makes it visible, and every other state method hides it.
     */
    private View emptyView;
    private View errorView;

    public MessageAppTipsRecyclerViewContainer(Context context) {
        super(context);
    }

    public MessageAppTipsRecyclerViewContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MessageAppTipsRecyclerViewContainer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setMyEmptyView(View view) {
        this.emptyView = view;
    }

    public void setMyErrorView(View view) {
        this.errorView = view;
    }

    @Override
    public final void showLoadingTips() {
        super.showLoadingTips();
        View view = this.emptyView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        view = this.errorView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showErrorTips() {
        // The base implementation is not called here. All four inherited tip views become
        // INVISIBLE, so they keep their layout space, and only errorView is made visible below.
        this.noMoreView.setVisibility(View.INVISIBLE);
        this.loadingView.setVisibility(View.INVISIBLE);
        this.emptyTipsView.setVisibility(View.INVISIBLE);
        this.errorTipsView.setVisibility(View.INVISIBLE);
        this.errorTipsView.requestLayout();
        onTipsChanged();
        View view = this.emptyView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        view = this.errorView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showEmptyTips() {
        this.noMoreView.setVisibility(View.INVISIBLE);
        this.loadingView.setVisibility(View.INVISIBLE);
        this.errorTipsView.setVisibility(View.INVISIBLE);
        this.emptyTipsView.setVisibility(View.INVISIBLE);
        this.emptyTipsView.requestLayout();
        onTipsChanged();
        View view = this.emptyView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        view = this.errorView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void hideAllTips() {
        super.hideAllTips();
        View view = this.emptyView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        view = this.errorView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
