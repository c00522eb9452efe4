/*
 * Live value holder that remembers the value it replaced, so callers can read both the new value
 * and the previous one.
 */
package com.kwai.app.common.utils;

import android.support.annotation.Nullable;

public class HistoryValueHolder<T>  extends VersionedLiveData<T> {

    private T previousValue;

    public HistoryValueHolder(@Nullable T initValue) {
        super(initValue);
    }

    @Override
    public void setValue(T value) {
        // Compares references, not equals(); setting the same object changes nothing and keeps the
        // old previous value.
        if (getCurrentValue() != value) {
            previousValue = getCurrentValue();
            super.setValue(value);
        }
    }

    private void setValueDirect(@Nullable T value) {
        super.setValue(value);
    }

    @Nullable
    public final T getCurrentValue() {
        return super.getValue();
    }

    @Nullable
    public final T getPreviousValue() {
        return previousValue;
    }

}
