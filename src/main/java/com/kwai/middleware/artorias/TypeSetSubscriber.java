/*
 * Observable source that, on each subscription, passes its stored type, null extras and its
 * emitter to the manager's sendVerifyType. The only constructor sets extras to null, so null is
 * what the manager receives.
 */
package com.kwai.middleware.artorias;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

final class TypeSetSubscriber implements ObservableOnSubscribe {
    private final SubBizRelationManager2 manager;
    private final int type;
    private final Map extras;

    TypeSetSubscriber(SubBizRelationManager2 manager, int type) {
        this.manager = manager;
        this.type = type;
        this.extras = null;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) throws Exception {
        manager.sendVerifyType(type, extras, emitter);
    }
}
