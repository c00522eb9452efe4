package com.kuaishou.solar.api;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J$\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u00072\b\u0010\b\u001a\u0004\u0018\u00010\u0007H\u0016\u00a8\u0006\t", d2 = {"Lcom/kuaishou/solar/api/ApiErrorHandler;", "", "handleError", "", "errorCode", "", "errorMsg", "", "errorUrl", "app-api_release"}, k = 1)
public interface ApiErrorHandler {
    boolean shouldHandleError();

    @Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, k = 3)
    final class DefaultImpls {
        private static boolean shouldHandleError() {
            return false;
        }
    }
}
