package sms.session.types

import com.dortatra.mpesa.sms.communication.objects.exceptions.TransportProtocolException
import sms.session.response.ErrorResponse

/**
 * The message types of the SMS protocol. The code goes into the 5 least significant bits of the
 * first byte of a message; SmsSession.parseMessage picks the message class from it.
 */
enum class MessageType(@JvmField val code: Byte) {
    ERROR_MESSAGE(0),
    SC_NEGOTIATION(1),
    PLAIN_MESSAGE(2),
    SC_MESSAGE(3),
    PAYMENT_TRANSACTION(4),
    REGISTER_EVENT(5),
    QUERY_STATUS(6),
    TERMINATION_MESSAGE(7);

    companion object {
        /**
         * Raised by SmsSession.parseMessage for a type code no constant has. It is a transport
         * level error: its ErrorResponse carries UNSUPPORTED_MESSAGE_TYPE for the reply.
         */
        @JvmField
        val UNSUPPORTED_TYPE_ERROR: TransportProtocolException = TransportProtocolException(
            "Unsupported message type",
            ErrorResponse().apply { errorCode = ErrorCode.UNSUPPORTED_MESSAGE_TYPE }
        )
    }
}
