package com.kuaishou.android.vader;

import android.support.annotation.NonNull;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.config.ControlAction;

/**
 * 按条件进行筛选
 */
public interface ActionResolver {
    /**
     * Determines the {@link ControlAction} based on the given {@link MessageNano}.
     *
     * @param nano a protobuf object
     * @return decided {@link ControlAction}
     */
    ControlAction resolve(@NonNull MessageNano nano);
}
