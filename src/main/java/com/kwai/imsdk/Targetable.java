package com.kwai.imsdk;

/**
 * Something that belongs to a conversation: its target id and target type.
 */
public interface Targetable {
    String getTarget();

    int getTargetType();
}
