/*
 * Builds a locale code from the default locale, using Locale.ROOT when there is none. The code is
 * the language alone, or the language and country joined by an underscore, for example "en" and
 * "US" give "en_US".
 */
package com.kwai.imsdk.internal;

import android.text.TextUtils;

import com.kwai.imsdk.internal.util.Optional2;

import java.util.Locale;
import java.util.concurrent.Callable;

public final class LocaleCodeCallable implements Callable {
    /**
     * A single shared instance; the private constructor keeps other instances from being made.
     */
    public static final Callable INSTANCE = new LocaleCodeCallable();

    private LocaleCodeCallable() {
    }

    @Override
    public final Object call() {
        Locale locale = Optional2.fromNullable(Locale.getDefault()).or(Locale.ROOT);
        String language = locale.getLanguage();
        Locale locale2 = Optional2.fromNullable(Locale.getDefault()).or(Locale.ROOT);
        String country = locale2.getCountry();
        // An empty country, as with Locale.ROOT, returns only the language, for example "en".
        if (!TextUtils.isEmpty(country)) {
            StringBuilder sb = new StringBuilder();
            sb.append(language);
            sb.append("_");
            sb.append(country);
            return sb.toString();
        }
        return language;
    }
}
