/*
 * Tests whether a string is made up only of ASCII digits 0-9; the empty string also matches.
 */
package com.velbeno.utility;

import java.util.regex.Pattern;

public final class DigitUtils {

    private static Pattern pattern = Pattern.compile("[0-9]*");

    public static boolean isDigits(String str) {
        return pattern.matcher(str).matches();
    }
}
