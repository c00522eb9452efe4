/*
 * Forwards a click on one circle of a CircleIndicatorView to that indicator, passing the circle's
 * fixed position and the indicator's current mPageCount to updatePages.
 */
package com.velbeno.widget;

final class CircleClickListener implements CircleIndicatorView.CircleView.ClickDownListener {
    private final int position;
    private final CircleIndicatorView indicator;

    CircleClickListener(CircleIndicatorView indicator,int position) {
        super();
        this.indicator = indicator;
        this.position = position;
    }



    @Override
    public final void onClick() {
        CircleIndicatorView indiactor = indicator;
        indiactor.updatePages(position, indiactor.mPageCount);
    }
}
