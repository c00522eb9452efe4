/*
 * Builds one shared Gson once, at class load. It registers SendingSeqRegistry and UploadPathCache
 * for ActionResponse, then adds a b_2 strategy to the builder's aVt before create().
 */
package com.kwai.emotion.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.b_2;
import com.kwai.emotion.network.model.ActionResponse;

final class GsonHolder {
    static final Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder().a(ActionResponse.class, new SendingSeqRegistry())
                .a(ActionResponse.class, new UploadPathCache()).Uw();
        // Ue and Uf both return false unconditionally.
        b_2[] strategies = {new b_2() {
            @Override
            public final boolean Ue() {
                return false;
            }

            @Override
            public final boolean Uf() {
                return false;
            }
        }};
        // applies the strategy to both serialization and deserialization
        for (int i = 0; i <= 0; i++) {
            // The loop body runs once, with i at 0, and uses the array's only element.
            b_2 strategy = strategies[0];
            builder.aVt = builder.aVt.a(strategy, true, true);
        }
        gson = builder.create();
    }
}
