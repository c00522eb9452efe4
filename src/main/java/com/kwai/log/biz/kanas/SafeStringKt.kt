package com.kwai.log.biz.kanas

import java.nio.charset.Charset

/**
 * Makes sure the String is well-encoded as UTF-8.
 **/
private fun String.toSafe(): String {
    try {
        // Unpaired surrogates come back as '?' after this round trip through UTF-8 bytes.
        return this.toByteArray(charset = Charsets.UTF_8).toString(charset = Charset.forName("UTF-8"))
    } catch (e: Exception) {
        return "encode failed empty string"
    }
}
