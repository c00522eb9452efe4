/*
 * Hashes a string with MD5 and returns lowercase hex, or null on failure.
 */
package com.lorrenia.commonmodel.utils

import java.security.MessageDigest

private fun String.getMd5Hex(): String? {
    return try {
        val md = MessageDigest.getInstance("MD5")
        md.update(toByteArray())
        // Each digest byte becomes two lowercase hex digits, so the 16-byte digest gives 32
        // characters.
        md.digest().joinToString("") { String.format("%1\$02x", it) }
    } catch (e: Exception) {
        null
    }
}
