package sms.session.request

import sms.session.BaseMessage
import sms.session.buffer.MessageBuffer
import sms.session.types.Cipher2
import sms.session.types.KeyAlgorithm
import sms.session.types.MessageType

/**
 * Secure channel negotiation (SC_NEGOTIATION). Payload: key algorithm code, cipher code, then the
 * X.509 encoded public key in the remaining bytes. It always travels in plain text.
 */
open class KeyExchangeRequest protected constructor(response: Boolean) :
    BaseMessage(MessageType.SC_NEGOTIATION, response) {

    constructor() : this(false)

    @JvmField var keyAlgorithm: KeyAlgorithm? = null

    /** The cipher the channel uses once the shared secret is established. */
    @JvmField var keyCipher: Cipher2? = null

    @JvmField var publicKey: ByteArray? = null

    override fun writePayload(writeBuffer: MessageBuffer): MessageBuffer {
        val algorithm = checkNotNull(keyAlgorithm) { "A key exchange needs a key algorithm" }
        val cipher = checkNotNull(keyCipher) { "A key exchange needs a cipher" }
        writeBuffer.writeByte(algorithm.code.toInt())
        writeBuffer.writeByte(cipher.code.toInt())
        writeBuffer.writeBytes(publicKey)
        return writeBuffer
    }

    override fun readPayload(readBuffer: MessageBuffer) {
        keyAlgorithm = KeyAlgorithm.fromCode(readBuffer.readUnsignedByte().toByte())
        keyCipher = Cipher2.fromCode(readBuffer.readUnsignedByte().toByte())
        publicKey = readBuffer.readRemaining()
    }
}
