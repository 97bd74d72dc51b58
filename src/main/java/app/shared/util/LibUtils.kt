package app.shared.util

import java.util.UUID

object LibUtils {
    /** A new id, unique to this request (a random UUID). */
    @JvmStatic
    fun generateUniqueId(): String = UUID.randomUUID().toString()
}
