package sms.session.payload

import sms.session.buffer.MessageBuffer
import sms.session.message.requests.BalanceRequest
import sms.session.message.requests.ToMsisdnRequest
import sms.session.message.requests.ToTillRequest
import sms.session.payload.params.LanguageParams
import sms.session.payload.params.PinChangeParams
import sms.session.payload.params.ReverseTransactionParams
import sms.session.payload.params.SearchTransactionParams
import java.io.Serializable

/**
 * The body a PayloadRequest (or a LogoutRequest) carries. On the wire it is its contentCode byte
 * followed by what writeContent writes; create() gives the class back for a code when parsing.
 */
interface PayloadContent : Serializable {
    val contentCode: Int

    fun writeContent(buffer: MessageBuffer)

    fun readContent(buffer: MessageBuffer)

    companion object {
        /** An empty content of the class with this code, or null for an unknown code. */
        fun create(code: Int): PayloadContent? = when (code) {
            PayloadMsisdnTransfer.CODE -> PayloadMsisdnTransfer()
            PayloadPayBill.CODE -> PayloadPayBill()
            PayloadTransfer.CODE -> PayloadTransfer()
            PayloadWithdrawal.CODE -> PayloadWithdrawal()
            PayloadPayMerchant.CODE -> PayloadPayMerchant()
            PayloadBalanceCheck.CODE -> PayloadBalanceCheck()
            PayloadKycQuery.CODE -> PayloadKycQuery()
            LanguageParams.CODE -> LanguageParams()
            PinChangeParams.CODE -> PinChangeParams()
            ReverseTransactionParams.CODE -> ReverseTransactionParams()
            SearchTransactionParams.CODE -> SearchTransactionParams()
            BalanceRequest.CODE -> BalanceRequest()
            ToMsisdnRequest.CODE -> ToMsisdnRequest()
            ToTillRequest.CODE -> ToTillRequest()
            else -> null
        }

        /** Writes the code byte then the content; null is a single 0 byte. */
        fun write(buffer: MessageBuffer, content: PayloadContent?) {
            if (content == null) {
                buffer.writeByte(NONE)
            } else {
                buffer.writeByte(content.contentCode)
                content.writeContent(buffer)
            }
        }

        /** Reads what write() wrote; an unknown code throws UnsupportedOperationException. */
        fun read(buffer: MessageBuffer): PayloadContent? {
            val code = buffer.readUnsignedByte()
            if (code == NONE) return null
            val content = create(code)
                ?: throw UnsupportedOperationException("Payload content code $code is NOT supported")
            content.readContent(buffer)
            return content
        }

        private const val NONE = 0
    }
}
