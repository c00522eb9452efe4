/*
 * Registers as a single click listener and forwards each click to every registered
 * OnClickListener, passing the clicked view as args[0].
 */
package com.velbeno.utility.listener;

import android.view.View;

public final class ClickBroadcaster extends BroadcastListener implements View.OnClickListener {

    @Override
    protected final void dispatchOne(Object listener, Object[] args) {
        ((View.OnClickListener) listener).onClick((View) args[0]);
    }

    @Override
    public final void onClick(View v) {
        dispatchAll(v);
    }

    private static void dispatchClick(View.OnClickListener listener, Object[] args) {
        listener.onClick((View) args[0]);
    }
}
