/*
 * Keeps appended elements in order with a wrapping cursor, so advancing past the last element
 * returns to index 0 and repeated calls cycle through the list.
 */
package com.velbeno.utility;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class CircularList<T> {

    /**
     * 当前起始位置
     */
    private int mCurrentPosition;

    @NonNull
    private final List<T> elements = new ArrayList<>();

    private void moveToNext() {
        // Wraps by modulo: with 3 elements, position 2 moves to 0; with no elements the modulo
        // throws ArithmeticException.
        mCurrentPosition = (mCurrentPosition + 1) % elements.size();
    }

    /**
     * @return number of elements
     */
    private int size() {
        return elements.size();
    }

    @NonNull
    private T getCurrent() {
        return elements.get(mCurrentPosition);
    }

    private int getCurrentPosition() {
        return mCurrentPosition;
    }

    private void addAll(@NonNull List<T> elements) {
        if (elements.isEmpty()) {
            throw new IllegalArgumentException("elements can not be empty");
        }
        this.elements.addAll(elements);
    }

}
