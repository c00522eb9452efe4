package com.kwai.middleware.artorias;

import io.reactivex.functions.Function;

/**
 * RxJava Function that maps each incoming String to the result of the static
 * PinyinUtils2.toPinyin; a value that is not a String fails the cast.
 */
final class PinyinFunction implements Function {
    private final PinyinUtils2 helper;

    PinyinFunction(PinyinUtils2 helper) {
        this.helper = helper;
    }

    private static Function create(PinyinUtils2 helper) {
        return new PinyinFunction(helper);
    }

    @Override
    public final Object apply(Object value) {
        return PinyinUtils2.toPinyin((String) value);
    }
}
