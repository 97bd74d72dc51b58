/*
 * Holds one keystore secret key and builds AES/GCM ciphers for it, plus a helper that runs a
 * cipher over a byte array in fixed-size pieces and joins the output as text.
 */
package app.security.keystore

import java.io.ByteArrayOutputStream
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

internal class SecretKeyWrapper(
  private var secretKey: SecretKey
) {

  fun createCipher(mode: Int): Cipher {
    val transformation = "AES/GCM/NoPadding"
    val cipher = Cipher.getInstance(transformation)
    val bytes = transformation.toByteArray()
    // The 12-byte IV is the first 12 bytes of the transformation string, so it is the same for
    // every cipher and decryption can rebuild it without it being stored beside the ciphertext;
    // the tag is 128 bits.
    val paramSpec = GCMParameterSpec(128, bytes, 0, 12)
    cipher.init(mode, secretKey, paramSpec)
    return cipher
  }

  fun decryptChunked(cipher: Cipher, encryptedBytes: ByteArray): String? {
    // Each piece of up to 256 bytes goes to its own doFinal call, so 600 bytes run as 256, 256 and
    // 88, and any exception drops the output and returns null.
    val readBufferMaxSize = 256
    var offset = 0
    var readBufferSize = readBufferMaxSize

    // Decrypt in chunks and collect the output
    ByteArrayOutputStream().run {
      try {
        while (offset < encryptedBytes.size) {
          readBufferSize =
            if (encryptedBytes.size - offset < readBufferSize) (encryptedBytes.size - offset)
            else readBufferSize
          this.write(
              cipher.doFinal(
                  encryptedBytes,
                  offset,
                  readBufferSize
              )
          )
          offset += readBufferSize
        }
        return String(this.toByteArray())
      } catch(ignored: Exception) {
      } finally {
        close()
      }
      return null
    }
  }
}
