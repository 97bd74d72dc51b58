package security.crypto

import android.util.Base64
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.DHParameterSpec
import javax.crypto.spec.IvParameterSpec

/**
 * Crypto of the HTTPS gateway's secure channel (WitHttpsClient, FcmResponseProcessor):
 * Diffie-Hellman on the 2048-bit MODP group of RFC 3526 (group 14) for the session key, and
 * AES/CBC/PKCS5Padding with a fresh 16-byte IV for the payloads, which the caller signs with
 * HMAC-SHA256 (encrypt-then-MAC). Binary values travel as Base64 text without line breaks.
 */
object CryptoUtils {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16
    private const val AES_KEY_BITS = 256

    /** The prime of RFC 3526 group 14; the gateway must use the same group. */
    @JvmField
    val DH_PRIME: BigInteger = BigInteger(
        "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A0879" +
            "8E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B" +
            "0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA4836" +
            "1C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804" +
            "F1746C08CA18217C32905E462E36CE3BE39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6" +
            "955817183995497CEA956AE515D2261898FA051015728E5A8AACAA68FFFFFFFFFFFFFFFF",
        16
    )

    /** The generator of RFC 3526 group 14. */
    @JvmField
    val DH_GENERATOR: BigInteger = BigInteger.valueOf(2)

    private val random = SecureRandom()

    /**
     * A new Diffie-Hellman key pair on DH_PRIME/DH_GENERATOR. keySize must be the size of that
     * group (2048); any other size, or a provider failure, gives null.
     */
    @JvmStatic
    fun generateKeyPair(keySize: Int): KeyPair? {
        if (keySize != DH_PRIME.bitLength()) return null
        return try {
            val generator = KeyPairGenerator.getInstance("DH")
            generator.initialize(DHParameterSpec(DH_PRIME, DH_GENERATOR), random)
            generator.generateKeyPair()
        } catch (e: GeneralSecurityException) {
            null
        }
    }

    /** A new random 256-bit AES key, the per-request payload key. */
    @JvmStatic
    fun generateAesKey(): SecretKey {
        val generator = KeyGenerator.getInstance("AES")
        generator.init(AES_KEY_BITS, random)
        return generator.generateKey()
    }

    /**
     * Encrypts data with key under a fresh random IV. A null key (no session key yet) or a
     * provider failure throws; callers catch it and send nothing encrypted.
     */
    @JvmStatic
    @Throws(GeneralSecurityException::class)
    fun encrypt(data: ByteArray, key: SecretKey?): EncryptedPayload {
        if (key == null) throw java.security.InvalidKeyException("No key to encrypt with")
        val iv = ByteArray(IV_SIZE)
        random.nextBytes(iv)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        return EncryptedPayload(encode(cipher.doFinal(data)), encode(iv))
    }

    /**
     * Decrypts Base64 cipherText made by encrypt with the same key and Base64 iv. Anything that
     * does not decrypt (null or non-Base64 input, wrong key or IV, bad padding) gives null, so
     * callers can fall back to the text as received.
     */
    @JvmStatic
    fun decrypt(cipherText: String?, iv: String?, key: SecretKey?): ByteArray? {
        if (cipherText == null || iv == null || key == null) return null
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(decode(iv)))
            cipher.doFinal(decode(cipherText))
        } catch (e: GeneralSecurityException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /** Base64 text of data, without line breaks (the form of every value sent). */
    @JvmStatic
    fun encode(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)

    /** The bytes of Base64 text; invalid text throws IllegalArgumentException. */
    @JvmStatic
    fun decode(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)
}
