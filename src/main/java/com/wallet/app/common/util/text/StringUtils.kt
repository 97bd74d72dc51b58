package com.wallet.app.common.util.text

/** Null-safe string helpers for Java callers. */
object StringUtils {
    /** The text itself, or "" for null (ServiceRequest.RequestType.from upper-cases the result). */
    @JvmStatic
    fun nullToEmpty(text: String?): String = text ?: ""
}
