/*
 * Kinds of MSISDN lookup failure, each with a numeric code and a fixed message; MsisdnResult.Error
 * carries one of them.
 */
package app.msisdn

/**
 * value is open so that each subclass can redeclare it as its own constructor property, which then
 * holds the default code and takes part in the data class equals and toString.
 */
sealed class MsisdnError(open val value: Int, val error: String) {
    /**
     * The only kind without a default code: the caller passes the SMS send failure code, which is
     * also written into the message text.
     */
    data class SendSmsFailed(override val value: Int) : MsisdnError(value, "Error sending SMS with error code=$value. See #SmsSentCodes for more details")
    /**
     * Codes 100 to 109 are only defaults; passing another value changes the code but leaves the
     * message as it is.
     */
    data class MsisdnTaskUnknownError(override val value: Int = 100) : MsisdnError(value, "Unknown error")
    data class MsisdnTaskErrorSmsRequestId(override val value: Int = 101) : MsisdnError(value, "An error occurred calculating the SMS request ID")
    data class MsisdnTaskNegotiationRequestError(override val value: Int = 102) : MsisdnError(value, "MSISDN negotiation request error")
    data class MsisdnTaskErrorAppIncorrectlyInitialized(override val value: Int = 103) : MsisdnError(value, "Either NetworkLibStorageManager or RequestManager are null")
    data class MsisdnTaskErrorStoringMsisdn(override val value: Int = 104) : MsisdnError(value, "Error storing the msisdn")
    data class MsisdnTaskErrorHeaderEnrichment(override val value: Int = 105) : MsisdnError(value, "Unable to obtain msisdn from header enrichment")
    data class MsisdnTaskErrorHttpsChannel(override val value: Int = 106) : MsisdnError(value, "HTTPS channel is null")
    data class MsisdnTaskErrorPolling(override val value: Int = 107) : MsisdnError(value, "Error obtaining the msisdn in the poll msisdn response")
    data class MsisdnTaskErrorShouldDisplaySolnoZaDialog(override val value: Int = 108) : MsisdnError(value, "Error on ShouldDisplaySolnoZaDialog")
    data class MsisdnTaskErrorSmsChannelNotInitialised(override val value: Int = 109) : MsisdnError(value, "SMS Channel not initialised")
}
