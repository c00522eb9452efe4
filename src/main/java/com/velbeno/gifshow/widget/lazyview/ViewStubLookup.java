/*
 * Finds one view by id inside a ViewStubHolder's stub. On first access it inflates the stub with
 * the same cached-view and tag-recovery steps as the holder. It writes the holder's fields and the
 * stub's tag, so the holder and every lookup share one inflated state.
 */
package com.velbeno.gifshow.widget.lazyview;

import android.support.annotation.IdRes;
import android.view.View;

import com.velbeno.utility.Log;

public final class ViewStubLookup {
    private final ViewStubHolder stub;
    @IdRes
    private final int mViewId;
    private ViewStubLookup(ViewStubHolder stub, @IdRes int viewId) {
        this.stub = stub;
        mViewId = viewId;
    }

    @SuppressWarnings("unchecked")
    private <VIEW extends View> VIEW findView() {
        View inflated = null;
        // Returns null when the holder is marked inflated but the stub has no tag. That happens
        // after a failed inflate that left nothing cached.
        if (!stub.inflated || (stub.viewStub.getTag() != null)){
            // inflate the stub on first access
            if (!stub.inflated){
                try {
                    if(null == stub.inflatedView){
                            stub.inflatedView = stub.viewStub.inflate();
                    }
                    stub.viewStub.setTag(stub.inflatedView);
                } catch (Exception e) {
                    e.printStackTrace();
                    stub.inflatedView = (View) stub.viewStub.getTag();
                    Log.i("inflate","exception"+(null == stub.inflatedView ? "null" :stub.inflatedView.getClass()));
                }
                stub.inflated = true;
            }
            // Returns null if the inflated layout has no view with mViewId.
            inflated =  stub.inflatedView.findViewById(mViewId);
        }
        return (VIEW) inflated;
    }

}
