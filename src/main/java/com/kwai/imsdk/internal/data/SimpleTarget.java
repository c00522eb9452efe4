/*
 * A minimal Targetable holding a target id and type. Its constructor takes the type first and the
 * id second, which is the reverse of TargetInfo.
 */
package com.kwai.imsdk.internal.data;

import com.kwai.imsdk.Targetable;

public final class SimpleTarget implements Targetable {
    private String mTarget;
    private int mTargetType;

    public SimpleTarget(int targetType, String target) {
        this.mTarget = target;
        this.mTargetType = targetType;
    }

    @Override
    public final String getTarget() {
        return mTarget;
    }

    @Override
    public final int getTargetType() {
        return mTargetType;
    }
}
