/*
 * Holds one shared UTF-8 Charset constant, so callers need not look it up by name.
 */
package com.velbeno.utility.io;

import java.nio.charset.Charset;

/**
 * Character sets.
 */
public final class Charsets {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private Charsets() {
    }
}
