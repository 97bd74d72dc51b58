/*
 * Reads an RSA public key stored in DER form from the app's assets and builds a PublicKey from it,
 * logging the result through the logger inherited from LoggingAware. Any failure is logged and
 * gives null.
 */
package app.config2

import android.content.Context
import app.logging.LoggingAware
import java.io.InputStream
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

object PublicKeyLoader : LoggingAware() {


    /**
     * Loads the IPG public key from assets. Key is in DER format.
     * The stream is always closed, also when loading fails.
     */
    fun getPublicKey(context: Context): PublicKey? {
        var publicKeyInputStream: InputStream? = null
        return try {
            publicKeyInputStream = context.assets.open("ipg_public_key.der")
            val publicKeyBytes = publicKeyInputStream.readBytes()
            val keyFactory = KeyFactory.getInstance("RSA")
            // X509EncodedKeySpec expects the SubjectPublicKeyInfo DER encoding. Bytes in any other
            // form make generatePublic throw, and the catch turns that into null.
            val publicKeySpec = X509EncodedKeySpec(publicKeyBytes)
            val publicKey = keyFactory.generatePublic(publicKeySpec)
            logger.debug("getPublicKeyFromFile key load with success")

            publicKey
        } catch (e: Exception) {
            logger.error("getPublicKeyFromFile error getting the public key, e=$e")

            null
        } finally {
            // A failure while closing is only logged, so it cannot replace the key or null already
            // chosen.
            try { publicKeyInputStream?.close() } catch (e: Exception) { logger.error("IPGEncryptor getPublicKeyFromFile close error=$e") }
        }
    }

}
