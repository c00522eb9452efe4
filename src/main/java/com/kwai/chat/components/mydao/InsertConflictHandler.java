package com.kwai.chat.components.mydao;

import android.content.ContentValues;

/**
 * What a bulk insert does with a row whose logical key exists already: policy 1 updates the old
 * row, 0 leaves it; reconfirmUpdateOld can veto a single update.
 */
public class InsertConflictHandler<T> {
    public static final int POLICY_KEEP_OLD = 0;
    public static final int POLICY_UPDATE_OLD = 1;

    private final int policy;

    public InsertConflictHandler(int policy) {
        this.policy = policy;
    }

    public boolean isUpdateOld() {
        return policy == POLICY_UPDATE_OLD;
    }

    /** Whether the existing row old is to be updated with the new values; true by default. */
    public boolean reconfirmUpdateOld(T old, ContentValues newValues) {
        return true;
    }
}
