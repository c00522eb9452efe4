/*
 * Library-internal callback receiving a LogPage together with an integer page type.
 */
package com.velbeno.gifshow.log.listener;

import android.support.annotation.RestrictTo;

import com.velbeno.gifshow.log.LogPage;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface PageLogListener {
    void onPageLog(LogPage logPage, int pageType);
}
