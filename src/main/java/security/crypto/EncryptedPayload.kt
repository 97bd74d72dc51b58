package security.crypto

/**
 * The result of CryptoUtils.encrypt: the cipher text and the IV it was made with, both Base64
 * text (CryptoUtils.encode), as they travel in the gateway request body and its H1/H2/H4 headers.
 */
class EncryptedPayload(@JvmField val cipherText: String, @JvmField val iv: String) {
    /** Only the lengths, so neither the cipher text nor the IV reaches a log. */
    override fun toString(): String = "EncryptedPayload(cipherText=${cipherText.length} chars, iv=${iv.length} chars)"
}
