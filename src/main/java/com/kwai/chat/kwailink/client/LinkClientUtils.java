package com.kwai.chat.kwailink.client;

import com.kwai.chat.kwailink.constants.KwaiLinkCode;

/**
 * Helpers for link clients.
 */
public class LinkClientUtils {
    public static boolean isSuccessCode(int code) {
        return KwaiLinkCode.isSuccessCode(code);
    }
}
