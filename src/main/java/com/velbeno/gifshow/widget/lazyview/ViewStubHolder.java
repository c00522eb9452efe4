/*
 * Wraps a ViewStub so it is inflated only on first use. The inflated view is kept in a field and
 * also stored as the stub's tag. If a later inflate throws, for example on a stub that was already
 * inflated, the view is recovered from that tag.
 */
package com.velbeno.gifshow.widget.lazyview;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewStub;

import com.velbeno.utility.Log;

public final class ViewStubHolder {
    final ViewStub viewStub;
    View inflatedView;
    boolean inflated;
    private ViewStubHolder(ViewStub viewStub) {
        this.viewStub = viewStub;
    }
    @SuppressWarnings("unchecked")
    private <VIEW extends View> VIEW findViewById(@IdRes final int id) {
        inflate();
        return (VIEW)inflatedView.findViewById(id);
    }
    /**
     * inflated is set even when inflating throws, so inflation is tried only once. If the tag is
     * also empty, inflatedView stays null.
     */
    private void inflate(){
        if (!inflated){
            try {
                if(null == inflatedView){
                        inflatedView = viewStub.inflate();
                }
                viewStub.setTag(inflatedView);
            } catch (Exception e) {
                e.printStackTrace();
                inflatedView = (View) viewStub.getTag();
                Log.i("inflate","exception"+(null == inflatedView ? "null" :inflatedView.getClass()));
            }
            inflated = true;
        }
    }
    /**
     * Also reports true when the stub's tag was set through another holder or a ViewStubLookup on
     * the same stub.
     */
    private boolean isInflated(){
        return inflated||(viewStub.getTag() != null);
    }
}
