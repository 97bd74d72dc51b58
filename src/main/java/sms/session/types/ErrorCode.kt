package sms.session.types

/** Error codes carried by an ErrorResponse (ERROR_MESSAGE). */
enum class ErrorCode(@JvmField val code: Byte) {
    /** A code this side does not know. */
    UNKNOWN_ERROR(0),
    /** The message type code is not one of MessageType. */
    UNSUPPORTED_MESSAGE_TYPE(1),
    /** The message could not be decrypted, or there is no channel to decrypt it with. */
    ENCRYPTION_FAULT(2);

    companion object {
        /** The error for a code read from the wire; an unknown code gives UNKNOWN_ERROR. */
        @JvmStatic
        fun fromCode(code: Byte): ErrorCode = values().firstOrNull { it.code == code } ?: UNKNOWN_ERROR
    }
}
