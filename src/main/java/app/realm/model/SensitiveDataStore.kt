package app.realm.model

import android.content.Context
import app.event.DbTamperedEvent
import app.security.keystore.KeystoreCrypto
import app.logging.LoggingAware
import com.ixvoza.mpesa.core.storage.realm.models.SensitiveDataModule
import com.calmetra.security.utils.EncryptionUtils
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.Sort
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.locks.ReentrantLock

/**
 * Encrypted Realm of key-value preferences, guarded by an integrity hash over all entries. Without
 * a keystore key no configuration exists, so openRealm always returns null.
 */
class SensitiveDataStore(private val context: Context) : LoggingAware() {
    private val realmFileName = "sensitive.realm"
    private val keyAlias = "encrypted_key"
    private val keySize = 64
    internal val metadataKeyName = "hsmtk"
    private val lock = ReentrantLock()
    private var realmConfiguration: RealmConfiguration? = null
    // File size in bytes (0.2 MB) above which compaction on launch is considered
    val compactionSizeThreshold: Double = 209715.2

    private var encryptionSalt: String

    init {
        val key = KeystoreCrypto.getOrCreateKeyBytes(context, keyAlias, keySize)
        // When no key is obtained the configuration stays null, and reads and writes fail softly
        // with null or false instead of throwing.
        if (key == null) {
            logger.error("cannot obtain the database key, returning DbTamperedEvent")
            EventBus.getDefault().post(DbTamperedEvent(context))
        }
        key?.let {
            with (RealmConfiguration.Builder()) {
                name(realmFileName)
                schemaVersion(0)
                encryptionKey(it)
                modules(SensitiveDataModule())
                compactOnLaunch(CompactionCallback(this@SensitiveDataStore))
                realmConfiguration = build()
            }
        }
        // This must run after the configuration is built because it opens the realm. Without a key
        // it returns early.
        storeIntegrityHash(context)
        // encryptionSalt is set last and is read by putPreference when it encrypts values.
        encryptionSalt = KeystoreCrypto.getKeyEntryName()
    }

    /**
     * Reads all key-value pairs in this realm, sorted by key, and appends them into a String.
     */
    fun getIntegrityContents(realm: Realm): String? {
        val sb = StringBuilder()

        val realmQuery = realm.where(KeyValueEntry::class.java)
        // Sorting by key makes the concatenation independent of insertion order. Entries {b:2,
        // a:1} always give "a1b2", so equal contents hash equally.
        realmQuery.sort("key", Sort.ASCENDING)
        val results = realmQuery.findAll()
        // An empty table yields an empty string, not null.
        if (results != null) {
            for (entry in results) {
                sb.append(entry.key)
                sb.append(entry.value)
            }
            return sb.toString()
        }

        return null
    }

    /**
     * Returns null when there is no configuration or opening fails. The exception is logged, not
     * thrown.
     */
    fun openRealm(): Realm? {
        return try {
            realmConfiguration?.let {
                Realm.getInstance(it)
            }
        } catch (e: Exception) {
            logger.error("getInstance error getting a new realm instance:$e")
            null
        }
    }

    /**
     * Reads the stored integrity hash from the metadata entry.
     */
    fun readIntegrityHash(): String? {
        logger.debug("getMetadata for sensitiveRealm")
        var value: String? = null

        // A missing realm, a missing entry and a lookup error all return null.
        val realm = openRealm()
        if (realm == null) {
            return value
        }

        try {
            // Every store of the hash adds a KeyValueRealm row (no primary key), so the newest row
            // holds the current hash.
            val realmQuery = realm.where(KeyValueRealm::class.java)
            realmQuery.equalTo("key", metadataKeyName)
            val metadataEntry = realmQuery.findAll().lastOrNull()
            if (metadataEntry != null) {
                value = metadataEntry.value
            }
        } catch (e: Exception) {
            logger.error("getMetadata error getting hash metadata key, returned error:$e")
        } finally {
            realm.close()
        }
        return value
    }

    /**
     * Saves an encrypted preference
     *
     * @param key   preference key
     * @param value preference value
     * @return boolean indicating if it was successful or not
     */
    fun writePreference(key: String, value: String?): Boolean {
        // The lock covers the write and the following hash update, so concurrent puts are
        // serialised.
        lock.lock()
        val realm = openRealm()
        if (realm == null) {
            lock.unlock()
            return false
        }
        logger.debug("setPreference set a new preference with key:$key")
        return try {
            realm.executeTransaction(object : Realm.Transaction {
                override fun execute(realm: Realm) {
                    val ciphertextValue =
                        KeystoreCrypto.encrypt(context, value, encryptionSalt)
                    // If encryption returns null nothing is written, yet the call still returns
                    // true.
                    ciphertextValue?.let {
                        val repo = KeyValueEntry(key, it)
                        realm.insertOrUpdate(repo)
                    }
                }
            })
            // storeIntegrityHash takes the same lock again, which works because ReentrantLock lets
            // the holding thread re-acquire it.
            storeIntegrityHash(context)
            true
        } catch (e: Exception) {
            logger.error("setPreference error setting preference:$key, returned error:$e")
            false
        } finally {
            realm.close()
            lock.unlock()
        }
    }

    /**
     * Computes and stores the integrity hash of the stored preferences.
     */
    fun storeIntegrityHash(context: Context) {
        val realm = openRealm()
        if (realm == null) {
            return
        }
        // The hash is computed over the stored ciphertext values, not the plaintext.
        val integrityCheckContents: String = try {
            EncryptionUtils.hash(context, getIntegrityContents(realm))
        } finally {
            realm.close()
        }

        // Every path after lock() unlocks exactly once, either in finally or in the else branch.
        lock.lock()
        val realmInstance = openRealm()
        var stored = false
        if (realmInstance != null) {
            logger.debug("storeMetadata set the hash metadata key")
            try {
                realmInstance.executeTransaction(KeyValueInsertAction(this, integrityCheckContents))
                stored = true
            } catch (e: Exception) {
                logger.error("storeMetadata error setting hash metadata, returned error:$e")
            } finally {
                realmInstance.close()
                lock.unlock()
            }
        } else {
            lock.unlock()
        }
        logger.debug("update Db integrity contents with success:$stored")
    }

    /**
     * Reads and decrypts a preference. A missing realm or key, or a failed read, gives null. When
     * a key was written more than once, the newest row holds its value.
     */
    fun getPreference(key: String): String? {
        val realm = openRealm() ?: return null
        return try {
            realm.where(KeyValueEntry::class.java)
                .equalTo("key", key)
                .findAll()
                .lastOrNull()
                ?.let { KeystoreCrypto.decrypt(context, it.value, encryptionSalt) }
        } catch (e: Exception) {
            logger.error("getPreference error reading preference:$key, returned error:$e")
            null
        } finally {
            realm.close()
        }
    }

    /**
     * Deletes a preference and updates the integrity hash, under the same lock as writePreference.
     */
    fun removePreference(key: String): Boolean {
        lock.lock()
        val realm = openRealm()
        if (realm == null) {
            lock.unlock()
            return false
        }
        logger.debug("removePreference remove the preference with key:$key")
        return try {
            realm.executeTransaction(RemoveKeyTransaction(realm, key))
            storeIntegrityHash(context)
            true
        } catch (e: Exception) {
            logger.error("removePreference error removing preference:$key, returned error:$e")
            false
        } finally {
            realm.close()
            lock.unlock()
        }
    }

    /**
     * All preferences, decrypted, by key; empty when the realm cannot be opened. Later rows of a
     * key overwrite earlier ones.
     */
    fun readAllPreferences(): Map<String, String> {
        val preferences = LinkedHashMap<String, String>()
        val realm = openRealm() ?: return preferences
        try {
            for (entry in realm.where(KeyValueEntry::class.java).findAll()) {
                KeystoreCrypto.decrypt(context, entry.value, encryptionSalt)?.let {
                    preferences[entry.key] = it
                }
            }
        } catch (e: Exception) {
            logger.error("readAllPreferences error reading preferences, returned error:$e")
        } finally {
            realm.close()
        }
        return preferences
    }

    /**
     * True when the stored integrity hash matches a hash of the current entries. Without a realm
     * or a stored hash the store is not verified.
     */
    fun verifyIntegrity(context: Context): Boolean {
        val storedHash = readIntegrityHash() ?: return false
        val realm = openRealm() ?: return false
        return try {
            storedHash == EncryptionUtils.hash(context, getIntegrityContents(realm))
        } catch (e: Exception) {
            logger.error("verifyIntegrity error computing the integrity hash, returned error:$e")
            false
        } finally {
            realm.close()
        }
    }
}
