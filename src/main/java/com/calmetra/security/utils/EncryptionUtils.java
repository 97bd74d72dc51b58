/*
 * Wraps symmetric encryption and MAC operations for the app, using keys that come either from the
 * native encryptionUtils library or from the Android Keystore. encrypt and decryptGcm both obtain
 * their key through getSecretKey and share one byte layout: a single IV-length byte, then the IV,
 * then the cipher output, all Base64 encoded. hash and verify both go through computeMac. Below
 * Android P, computeMac keeps its key in private SharedPreferences, passed through native conceal.
 * From P onward it keeps the key in the Keystore. Every algorithm, preference and entry name is
 * stored as a byte constant and turned into text only through native reveal, via toStr.
 */
package com.calmetra.security.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Contains encryption and MAC helper functions
 */
public class EncryptionUtils {

    static {
        // Runs once at class initialisation, before any native method can be called; if the
        // library is absent, the first use of the class fails with UnsatisfiedLinkError.
        System.loadLibrary("encryptionUtils");
    }

    /**
     * None of these constants is readable text as stored. Each is used only after toStr passes it
     * through native reveal, so changing one means producing bytes that reveal maps to the
     * intended name.
     */
    public static final byte[] KEY_ALGORITHM = new byte[]{50, 51, 49, 53, 51, 49, 48, 54, 53, 49, 56, 48, 54, 57, 53, 49, 51, 55, 52, 51, 48, 56, 51, 48, 51, 53, 49, 52, 51};
    public static final byte[] CIPHER_TRANSFORMATION = new byte[]{56, 56, 50, 49, 51, 51, 48, 54, 53, 50, 57, 51, 48, 54, 57, 52, 57, 57, 50, 51, 48, 56, 51, 49, 49, 48, 52, 55, 51, 48, 57, 51, 48, 55, 49, 52, 48, 51, 51, 50, 48, 54, 55, 53, 57, 48, 56, 51, 49, 48, 55, 55, 49, 53, 48, 52, 55, 53, 55, 55, 53, 50, 52, 48, 55, 56, 50, 55, 54, 49, 49, 49, 50, 56, 57, 48, 56, 48, 51, 56, 52, 53, 48, 57, 55, 52, 51, 52, 50, 55, 49, 48, 48, 50, 48, 56, 49, 48, 48, 50, 52, 54, 49, 48, 53, 51, 52, 49, 49, 49, 49, 48, 53, 56, 52, 55, 53, 50, 49, 48, 51, 48, 53, 54, 55, 48, 51};
    public static final byte[] PREFS_NAME = new byte[]{56, 55, 51, 52, 50, 49, 49, 48, 57, 52, 55, 51, 50, 52, 49, 49, 50, 50, 55, 52, 49, 48, 49, 49, 49, 49, 49, 53, 51, 52, 53, 55, 48, 57, 55, 49, 51, 48, 52, 53, 51, 50, 50, 53, 49, 48, 49, 50, 55, 54, 49, 49, 48, 52, 51, 53, 50, 56, 48, 57, 57, 48, 57, 54, 53, 54, 50};
    public static final byte[] KEY_ALIAS = new byte[]{52, 54, 51, 52, 50, 56, 49, 48, 57, 53, 57, 56, 48, 49, 51, 49, 49, 50, 51, 49, 48, 49, 49, 48, 49, 53, 48, 55, 56, 54, 55, 49, 49, 53, 50, 49, 48, 48, 57, 55, 51, 54, 52, 57, 49, 48, 55, 48, 51, 55, 50, 52, 49};
    public static final byte[] KEY_ENTRY_NAME = new byte[]{52, 54, 51, 52, 50, 56, 49, 48, 57, 53, 57, 56, 48, 49, 51, 49, 49, 50, 51, 49, 48, 49, 49, 48, 49, 53, 48, 55, 56, 54, 55, 49, 49, 53, 50, 49, 48, 48, 57, 55, 51, 54, 52, 57, 49, 48, 55, 49, 56, 49, 48, 57, 48, 51, 55, 50, 52, 49};
    public static final byte[] UNUSED_DATA = new byte[]{52, 53, 53, 53, 53, 51, 49, 49, 50, 49, 55, 49, 48, 53, 50, 50, 56, 49, 49, 48, 49, 56, 48, 55, 53, 49, 54, 49, 48, 49, 51, 50, 49, 51, 49, 50, 49, 50, 56, 52, 49, 49, 53, 49, 54, 49, 49, 54, 50, 48, 53, 49, 49, 49, 50, 53, 52, 49, 49, 52, 50, 49, 50, 49, 48, 49, 48, 57, 55, 51, 48, 51};

    /**
     * One name serves as the KeyGenerator, SecretKeySpec and Mac algorithm in computeMac, so a key
     * created under it always fits the Mac built from it.
     */
    public static final byte[] HMAC_ALGORITHM = new byte[]{51, 54, 52, 49, 56, 52, 48, 55, 50, 50, 54, 53, 49, 48, 57, 51, 48, 52, 50, 48, 57, 55, 49, 50, 48, 57, 57, 53, 55, 51, 51, 52, 54, 48, 56, 51, 53, 56, 56, 50, 51, 55, 48, 55, 50, 51, 55, 53, 49, 48, 54, 53, 50, 48, 57, 48, 53, 51, 50, 53, 49, 48, 52, 57, 49, 56, 48, 53, 48, 48, 51, 56, 52, 57, 51};
    // placeholder
    public static final byte[] DEFAULT_SECRET = new byte[]{0};

    /**
     * Prefers a key supplied natively for keyStoreType, revealed and wrapped with KEY_ALGORITHM.
     * Only when getKey returns null does it fall back to an Android Keystore entry, creating that
     * entry on first use.
     */
    @SuppressLint("ApplySharedPref")
    public static SecretKey getSecretKey(Context context, String keyStoreType) throws IOException, KeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException {
        SecretKey secretKey;
        byte[] keyFromRepo = getKey(keyStoreType);
        if (keyFromRepo != null) {
            secretKey = new SecretKeySpec(reveal(keyFromRepo), toStr(KEY_ALGORITHM));
        } else {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyStore.Entry entry = getKeyStoreEntry(keyStore, KEY_ALIAS);
            if (entry == null) {
                KeyGenerator keyGen = KeyGenerator.getInstance(toStr(KEY_ALGORITHM));
                int sizeInBits = 256;
                // The generated key is 256 bits, produced in memory and then imported into the
                // Keystore under the restrictions below.
                keyGen.init(sizeInBits);
                SecretKey key = keyGen.generateKey();
                // The alias is built with the same prefix that getKeyStoreEntry adds, so the
                // lookup just after this finds the entry. The protection allows only encryption
                // and decryption in GCM mode without padding, so CIPHER_TRANSFORMATION must name a
                // matching transformation.
                keyStore.setEntry("com.calmetra.security." + toStr(KEY_ALIAS),
                        new KeyStore.SecretKeyEntry(key),
                        new KeyProtection
                                .Builder(KeyProperties.PURPOSE_ENCRYPT
                                | KeyProperties.PURPOSE_DECRYPT)
                                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                                .build());
                entry = getKeyStoreEntry(keyStore, KEY_ALIAS);
            }

            // Covers a null entry, if the store or lookup failed, and an entry of another kind
            // under the same alias.
            if (!(entry instanceof KeyStore.SecretKeyEntry)) {
                throw new KeyException("Unexpected key type");
            }

            secretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
        }
        return secretKey;
    }

    /**
     * Generates a MAC for an element and returns it
     */
    public static byte[] computeMac(Context context, String toVerify) throws KeyException, NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException, UnrecoverableEntryException {
        SecretKey secretKey;

        Long t1 = System.currentTimeMillis();
        // Picks the key storage by platform level; both branches must yield a key usable by the
        // Mac built from HMAC_ALGORITHM below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(toStr(PREFS_NAME), Context.MODE_PRIVATE);
            String secretKeyBase64 = sharedPrefs.getString(toStr(KEY_ENTRY_NAME), null);
            if (secretKeyBase64 == null) {
                secretKey = KeyGenerator.getInstance(toStr(HMAC_ALGORITHM)).generateKey();
                // Stored form is conceal applied to the raw key bytes, then Base64 without line
                // breaks; the else branch reverses this with decode and then reveal.
                secretKeyBase64 = Base64.encodeToString(conceal(secretKey.getEncoded()), Base64.NO_WRAP);
                // commit writes synchronously, so the key is persisted before a MAC made with it
                // is returned; otherwise a later call might generate a second key and earlier MACs
                // would no longer verify.
                sharedPrefs.edit().putString(toStr(KEY_ENTRY_NAME), secretKeyBase64).commit();
            } else {
                byte[] secretKeyBytes = Base64.decode(secretKeyBase64, Base64.NO_WRAP);
                secretKey = new SecretKeySpec(reveal(secretKeyBytes), toStr(HMAC_ALGORITHM));
            }
        } else {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyStore.Entry entry = getKeyStoreEntry(keyStore, KEY_ENTRY_NAME);
            if (entry == null) {
                SecretKey key = KeyGenerator.getInstance(toStr(HMAC_ALGORITHM)).generateKey();
                keyStore.setEntry("com.calmetra.security.mpesakm",
                        new KeyStore.SecretKeyEntry(key),
                        new KeyProtection
                                .Builder(KeyProperties.PURPOSE_SIGN
                                | KeyProperties.PURPOSE_VERIFY)
                                .build());
                // Re-reads the entry so that the key returned is the stored one rather than the
                // in-memory key just generated.
                entry = getKeyStoreEntry(keyStore, KEY_ENTRY_NAME);
            }

            if (!(entry instanceof KeyStore.SecretKeyEntry)) {
                throw new KeyException("Unexpected key type");
            }

            secretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
        }
        Long t2 = System.currentTimeMillis();
        Mac mac = Mac.getInstance(toStr(HMAC_ALGORITHM));
        mac.init(secretKey);

        // Uses the platform default charset, UTF-8 on Android; a null toVerify throws
        // NullPointerException here.
        byte[] content = toVerify.getBytes();
        return mac.doFinal(content);
    }

    /**
     * Verifies a MAC
     */
    public static boolean verify(Context context, String toVerify, String signature) throws KeyException, NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException, UnrecoverableEntryException {
        Long t1 = System.currentTimeMillis();
        byte[] computedHash = computeMac(context, toVerify);
        // signature must be the Base64 NO_WRAP text that hash returns. MACs of different lengths
        // compare as false, and malformed Base64 throws IllegalArgumentException, which is not
        // caught.
        boolean result = MessageDigest.isEqual(computedHash, Base64.decode(signature, Base64.NO_WRAP));
        if (result) {
            Long t2 = System.currentTimeMillis();
        } else {
            Long t2 = System.currentTimeMillis();
        }
        return result;
    }

    /**
     * Generates a MAC and returns it Base64 encoded, or null on failure
     */
    public static String hash(Context context, String content) {
        Long t1 = System.currentTimeMillis();
        try {
            // Any of the listed checked exceptions from key lookup or MAC setup turns into a null
            // return rather than propagating.
            String base64Data = Base64.encodeToString(computeMac(context, content), Base64.NO_WRAP);
            Long t2 = System.currentTimeMillis();
            return base64Data;
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | KeyException | UnrecoverableEntryException | IOException ex) {
            Long t2 = System.currentTimeMillis();
            return null;
        }
    }

    /**
     * Decrypts a field produced by encrypt (IV length, IV and cipher data, Base64 encoded)
     */
    public static String decryptGcm(Context context, String keyStoreType, String base64Data) {
        Long t1 = System.currentTimeMillis();
        try {
            SecretKey key = getSecretKey(context, keyStoreType);

            byte[] ivAndCipherData = Base64.decode(base64Data, Base64.NO_WRAP);
            ByteArrayInputStream bais = new ByteArrayInputStream(ivAndCipherData);
            // The first byte gives the IV length, from 0 to 255. For example, a leading 12 means
            // the next 12 bytes are the IV.
            byte[] ivBytes = new byte[bais.read()];
            bais.read(ivBytes);
            // Everything after the IV is cipher data, including the authentication tag appended by
            // GCM.
            int cipherDataLen = bais.available();
            byte[] cipherData = new byte[cipherDataLen];
            bais.read(cipherData);

            Cipher cipher = Cipher.getInstance(toStr(CIPHER_TRANSFORMATION));
            // Expects a 128-bit tag, so encryption must have produced a tag of that length.
            GCMParameterSpec spec = new GCMParameterSpec(128, ivBytes);
            cipher.init(Cipher.DECRYPT_MODE, key, spec);
            // A tag mismatch raises AEADBadTagException, a BadPaddingException, and ends in a null
            // return below. Otherwise the bytes are decoded with the default charset, as encrypt
            // encoded them.
            String result = new String(cipher.doFinal(cipherData));
            Long t2 = System.currentTimeMillis();
            return result;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | KeyStoreException | CertificateException | IOException | UnrecoverableEntryException | KeyException | InvalidAlgorithmParameterException e) {
            return null;
        }
    }

    /**
     * Encrypts a field and returns IV length, IV and cipher data, Base64 encoded
     */
    public static String encrypt(Context context, String keyStoreType, String data) {
        Long t1 = System.currentTimeMillis();
        // A null input returns null without touching any key.
        if (data == null) return null;
        String result = null;
        try {
            SecretKey key = getSecretKey(context, keyStoreType);

            Cipher cipher = Cipher.getInstance(toStr(CIPHER_TRANSFORMATION));
            // No IV is supplied, so the cipher chooses a fresh one for each call; it is read back
            // on the next line and stored with the output.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] ivBytes = cipher.getIV();
            int ivLen = ivBytes.length;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // write(int) keeps only the low 8 bits, which matches decryptGcm reading the length as
            // one byte. Example: a 12-byte IV gives the layout 12, then 12 IV bytes, then the
            // cipher output.
            baos.write(ivLen);
            baos.write(ivBytes);
            baos.write(cipher.doFinal(data.getBytes()));

            result = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            Long t2 = System.currentTimeMillis();
            return result;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | KeyStoreException | CertificateException | IOException | UnrecoverableEntryException | KeyException ex) {
            // result is assigned only after the whole write succeeds, so any failure returns null.
            return result;
        }
    }

    /**
     * Converts a byte constant to its name: reveal, then decode with the default charset.
     */
    public static String toStr(byte[] secret) {
        return new String(reveal(secret));
    }

    // Keystore entries are looked up under the "com.calmetra.security." prefix
    public static KeyStore.Entry getKeyStoreEntry(KeyStore keyStore, byte[] entryName) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
        // Passes no protection parameter and returns null when no entry exists under the prefixed
        // name, which callers treat as the cue to create one.
        return keyStore.getEntry("com.calmetra.security." + toStr(entryName), null);
    }

    // Implemented in the native encryptionUtils library
    public static native byte[] getKey(String keyStoreType);
    /**
     * computeMac applies this before saving a key and reveal after loading it, so the two must be
     * inverses for stored keys to round-trip.
     */
    public static native byte[] conceal(byte[] obfuscated);
    public static native byte[] reveal(byte[] obfuscated);
    /**
     * Returns the provider name that getSecretKey and computeMac load directly.
     */
    public static String keyStoreType() { return "AndroidKeyStore"; }

    /** The Android Keystore entry name of the app's storage key (KEY_ENTRY_NAME, revealed natively). */
    public static String getKeyStoreEntryName() { return toStr(KEY_ENTRY_NAME); }

    /**
     * No byte constant of this class names a PIN entry, so there is no name to reveal; nothing in
     * the app calls KeystoreCrypto.getPinEntryName.
     */
    public static String getKeystorePinEntryName() {
        throw new IllegalStateException("no keystore PIN entry name is defined");
    }

    /** Does nothing itself: calling it runs the static initialiser, which loads the native library. */
    public static void initialize() { }
    /**
     * Native like getKey, and served by the library loaded in the static block.
     */
    public static native byte[] getDbStaticKey();
}
