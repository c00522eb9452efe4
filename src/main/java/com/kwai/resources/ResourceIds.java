/*
 * Holds one int constant, app_name, in the nested StringIds class.
 */
package com.kwai.resources;

public final class ResourceIds {
    public static final class StringIds {
        public static final int app_name = 2131689521;
    }
}
