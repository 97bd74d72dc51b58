package sms.crypto

import android.os.Build
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyAgreement
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Crypto of the SMS secure channel: ECDH key agreement and AES-GCM on the payloads.
 */
object CryptoUtils {
    private const val TRANSFORMATION = "AES/GCM/NoPadding"

    /**
     * The payload cipher is always AES/GCM/NoPadding. GCMParameterSpec only exists from API 19;
     * before that the platform's GCM takes the IV as an IvParameterSpec (with a 128-bit tag). The
     * callers pick the parameter class from this flag.
     */
    @JvmField
    var useGcm: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

    /** A new EC key pair on the NIST prime curve of the given size (256 gives secp256r1). */
    @JvmStatic
    fun generateKeyPair(keySize: Int): KeyPair {
        try {
            val generator = KeyPairGenerator.getInstance("EC")
            generator.initialize(ECGenParameterSpec("secp${keySize}r1"), SecureRandom())
            return generator.generateKeyPair()
        } catch (e: GeneralSecurityException) {
            throw IllegalStateException("Cannot generate an EC key pair of $keySize bits", e)
        }
    }

    /** The EC public key from its X.509 encoding (PublicKey.getEncoded()). */
    @JvmStatic
    fun publicKeyFrom(encoded: ByteArray?): PublicKey {
        requireNotNull(encoded) { "No public key received" }
        try {
            return KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(encoded))
        } catch (e: GeneralSecurityException) {
            throw IllegalArgumentException("Invalid EC public key", e)
        }
    }

    /**
     * ECDH agreement between our private key and the peer's public key. The secret is the first
     * bits/8 bytes of the agreed value, as an AES key.
     */
    @JvmStatic
    fun deriveSharedSecret(privateKey: PrivateKey, publicKey: PublicKey, bits: Int): SecretKey {
        val secret = try {
            val agreement = KeyAgreement.getInstance("ECDH")
            agreement.init(privateKey)
            agreement.doPhase(publicKey, true)
            agreement.generateSecret()
        } catch (e: GeneralSecurityException) {
            throw IllegalStateException("ECDH key agreement failed", e)
        }
        require(bits > 0 && bits % 8 == 0 && bits / 8 <= secret.size) {
            "Cannot take $bits bits from a ${secret.size * 8}-bit secret"
        }
        return SecretKeySpec(secret.copyOf(bits / 8), "AES")
    }

    @JvmStatic
    fun toSecretKeySpec(key: ByteArray): SecretKeySpec = SecretKeySpec(key, "AES")

    /** AES-GCM encryption; the result is the cipher text followed by the tag. */
    @JvmStatic
    @Throws(
        NoSuchAlgorithmException::class, NoSuchPaddingException::class, BadPaddingException::class,
        IllegalBlockSizeException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class
    )
    fun encrypt(data: ByteArray, key: SecretKeySpec, params: AlgorithmParameterSpec): ByteArray =
        run(Cipher.ENCRYPT_MODE, data, key, params)

    /** AES-GCM decryption; a wrong key, IV or tampered data throws (AEADBadTagException). */
    @JvmStatic
    @Throws(
        NoSuchAlgorithmException::class, NoSuchPaddingException::class, BadPaddingException::class,
        IllegalBlockSizeException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class
    )
    fun decrypt(data: ByteArray, key: SecretKeySpec, params: AlgorithmParameterSpec): ByteArray =
        run(Cipher.DECRYPT_MODE, data, key, params)

    private fun run(mode: Int, data: ByteArray, key: SecretKeySpec, params: AlgorithmParameterSpec): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(mode, key, params)
        return cipher.doFinal(data)
    }
}
