/*
 * @Keep holder extending JsParams with an action string and two further fields.
 */
package com.kwai.kanas.js;

import android.support.annotation.Keep;

import com.google.gson.k;

@Keep
public final class JsElement extends JsParams {
    public k content;
    public k elementParams;
    public String action;
}
