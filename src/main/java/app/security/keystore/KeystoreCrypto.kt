/*
 * Encrypts and decrypts strings with an AES/GCM key kept in the Android keystore under a given
 * alias, and creates that key the first time an alias is used. It also keeps a random secret key
 * in shared preferences, stored only in encrypted form. encrypt and decrypt each get a
 * SecretKeyWrapper from loadSecretKeyWrapper, ask it for a cipher, and pass data as URL-safe
 * Base64 text. getOrCreateKeyBytes builds on those two calls, using the default preferences and
 * the alias from getKeyEntryName. Caught security exceptions end in null rather than reaching the
 * caller.
 */
package app.security.keystore

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.preference.PreferenceManager
import com.calmetra.security.utils.EncryptionUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

internal object KeystoreCrypto {

  /**
   * Returns null when the key can't be loaded, when encrypted is null, or when ciphering throws a
   * GeneralSecurityException, because the catch value is discarded and control falls through to
   * the final return.
   */
  fun decrypt(context: Context, encrypted: String?, alias: String): String? {
    val secretKeyWrapper = loadSecretKeyWrapper(alias)

    if (secretKeyWrapper != null && encrypted != null) {
      try {
        val cipher = secretKeyWrapper.createCipher(Cipher.DECRYPT_MODE)
        // The input must be URL-safe Base64, matching what encrypt writes, and the decrypted bytes
        // are turned back into text as UTF-8.
        val encryptedBytes = Base64.decode(encrypted, Base64.URL_SAFE)

        // The branch is picked by the algorithm name the cipher reports, and the chunked path
        // hands the whole input to SecretKeyWrapper.decryptChunked.
        return if (cipher.algorithm == "RSA/ECB/PKCS1Padding") {
          secretKeyWrapper.decryptChunked(cipher, encryptedBytes)
        } else {
          val finalBytes = cipher.doFinal(encryptedBytes)
          String(finalBytes)
        }
      } catch (e: GeneralSecurityException) {
        e.toString()
      }
    }

    return null
  }

  /**
   * Works like decrypt: a null key, null input or a GeneralSecurityException ends at the final
   * null return, and otherwise the ciphertext comes back as URL-safe Base64.
   */
  fun encrypt(context: Context, plainValue: String?, alias: String): String? {
    val secretKeyWrapper = loadSecretKeyWrapper(alias)

    if (secretKeyWrapper != null && plainValue != null) {
      try {
        val cipher = secretKeyWrapper.createCipher(Cipher.ENCRYPT_MODE)

        return if (cipher.algorithm == "RSA/ECB/PKCS1Padding") {
          val plainTextByte = plainValue.toByteArray()
          // Plain bytes go to doFinal in pieces of at most this size, each piece giving its own
          // output block, so 500 bytes run as pieces of 245, 245 and 10.
          val readBufferMaxSize = 245
          var offset = 0
          var readBufferSize = readBufferMaxSize

          // Encrypt in chunks and collect the output
          ByteArrayOutputStream().run {
            try {
              while (offset < plainTextByte.size) {
                // The last piece is shrunk to what remains, so offset lands exactly on the array
                // size and the loop ends.
                readBufferSize =
                  if (plainTextByte.size - offset < readBufferSize) (plainTextByte.size - offset)
                  else readBufferSize

                this.write(
                    cipher.doFinal(
                        plainTextByte,
                        offset,
                        readBufferSize
                    )
                )
                offset += readBufferSize
              }
              Base64.encodeToString(this.toByteArray(), Base64.URL_SAFE)
            } catch (ignored: Exception) {
              null
            } finally {
              close()
            }
          }
        } else {
          val finalBytes = plainValue.toByteArray()
          Base64.encodeToString(cipher.doFinal(finalBytes), Base64.URL_SAFE)
        }
      } catch (e: GeneralSecurityException) {
        e.toString()
      }
    }

    return null
  }

  fun getKeyEntryName() = EncryptionUtils.getKeyStoreEntryName()

  /**
   * Returns the raw key stored under prefKey, or generates, stores and returns length random bytes
   * when nothing is stored. length is ignored once a value exists, and null comes back when
   * decryption or encryption fails.
   */
  fun getOrCreateKeyBytes(context: Context, prefKey: String, length: Int): ByteArray? {
    val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)

    val encKeyString = sharedPrefs.getString(prefKey, null)

    // The preference holds Base64 of the text of an encrypt result, so this outer layer is removed
    // first and the remaining text goes to decrypt.
    val encKeyBytes = encKeyString?.let { Base64.decode(encKeyString, Base64.DEFAULT) }

    if (encKeyBytes != null) {
      val keyString = String(encKeyBytes)
      val dcKeyString = decrypt(context, keyString, getKeyEntryName())

      return dcKeyString
          ?.let {
            val dcKeyBytes = dcKeyString.toByteArray()
            // Decryption yields the Base64 form of the key written in the branch below, which is
            // decoded here back to the raw bytes.
            Base64.decode(dcKeyBytes, Base64.DEFAULT)
          }
    } else {
      // For length 32 the key becomes 44 Base64 characters before encryption, and GCM appends a
      // 16-byte tag, giving 60 ciphertext bytes that encrypt returns as URL-safe Base64.
      val keyBytes = ByteArray(length)
      SecureRandom().nextBytes(keyBytes)

      val keyString = encrypt(
          context,
          Base64.encodeToString(keyBytes, Base64.NO_WRAP),
          getKeyEntryName()
      )

      // Nothing is stored when encryption fails, so a later call generates a fresh key instead of
      // reading one.
      if (keyString == null) return null

      keyString
          ?.let {
            val encKeyBytes = keyString.toByteArray()
            PreferenceManager.getDefaultSharedPreferences(context).run {
              // The inner apply is Kotlin's scope function around putString, and the outer apply
              // is the editor's, which writes the preference asynchronously.
              edit().apply {
                putString(
                    prefKey,
                    Base64.encodeToString(encKeyBytes, Base64.NO_WRAP)
                )
              }.apply()
            }
          }

      return keyBytes
    }
  }

  fun getPinEntryName(): String = EncryptionUtils.getKeystorePinEntryName()

  /**
   * Opens the Android keystore and returns a wrapper for the AES key under alias, generating the
   * key on first use; if opening the keystore fails, the later keystore calls are caught and the
   * method ends in null.
   */
  private fun loadSecretKeyWrapper(alias: String): SecretKeyWrapper? {
    var keyStore: KeyStore? = null

    try {
      EncryptionUtils.initialize()

      keyStore = KeyStore.getInstance("AndroidKeyStore")
      keyStore.load(null)
    } catch (e: KeyStoreException) {
      e.toString()
    } catch (e: CertificateException) {
      e.toString()
    } catch (e: NoSuchAlgorithmException) {
      e.toString()
    } catch (e: IOException) {
      e.toString()
    }

    keyStore?.let { ks ->
      try {
        if (!ks.containsAlias(alias)) {
          val keyGenerator = KeyGenerator.getInstance(
              KeyProperties.KEY_ALGORITHM_AES,
              "AndroidKeyStore"
          )
          // GCM without padding matches the cipher that SecretKeyWrapper.createCipher builds, and
          // randomized encryption is turned off so that cipher may supply its own fixed IV when
          // encrypting.
          keyGenerator.init(
              KeyGenParameterSpec.Builder(
                  alias,
                  KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
              )
                  .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                  .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                  .setRandomizedEncryptionRequired(false)
                  .build()
          )

          // A new key is returned directly, and if generation throws, control falls through to
          // reading the alias from the keystore.
          return SecretKeyWrapper(keyGenerator.generateKey())
        }
      } catch (e: KeyStoreException) {
        e.toString()
      } catch (e: NoSuchProviderException) {
        e.toString()
      } catch (e: NoSuchAlgorithmException) {
        e.toString()
      } catch (e: InvalidAlgorithmParameterException) {
        e.toString()
      }

      try {
        // The alias must hold a secret key entry for this cast.
        val entry = ks.getEntry(alias, null) as KeyStore.SecretKeyEntry

        return SecretKeyWrapper(entry.secretKey)
      } catch (e: KeyStoreException) {
        e.toString()
      } catch (e: NoSuchAlgorithmException) {
        e.toString()
      } catch (e: UnrecoverableEntryException) {
        e.toString()
      }
    }

    return null

  }
}
