package com.velbeno.solar.response;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\n\u0010\u0002\u001a\u0004\u0018\u00010\u0003H&\u00a8\u0006\u0004", d2 = {"Lcom/velbeno/solar/response/LLSIDResponse;", "", "getLLSID", "", "app-model_release"}, k = 1)
public interface LLSIDResponse {
    @Nullable
    String getLLSID();
}
