package com.kwai.chat.components.mylogger;

/**
 * A reusable StringBuilder handed out by ObjectPools.
 */
public class StringBuilderObject {
    private final StringBuilder stringBuilder = new StringBuilder(256);

    public StringBuilder getStringBuilder() {
        return stringBuilder;
    }
}
