/*
 * @Keep holder extending JsParams with a page name, an integer status and two further fields.
 */
package com.kwai.kanas.js;

import android.support.annotation.Keep;

import com.google.gson.k;

@Keep
public final class JsPage extends JsParams {
    public String page;
    public int status;
    public k content;
    public k pageParams;
}
