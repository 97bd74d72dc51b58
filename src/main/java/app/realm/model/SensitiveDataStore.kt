package app.realm.model

import android.content.Context
import app.event.DbTamperedEvent
import app.security.keystore.KeystoreCrypto
import app.logging.LoggingAware
import com.ixvoza.mpesa.core.storage.realm.models.SensitiveDataModule
import com.calmetra.security.utils.EncryptionUtils
import app.realm.model2.BaseRealm
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmQuery
import io.realm.Sort
import java.util.concurrent.locks.ReentrantLock

/**
 * Encrypted Realm of key-value preferences, guarded by an integrity hash over all entries. Without
 * a keystore key no configuration exists, so openRealm always returns null.
 */
class SensitiveDataStore(private val context: Context) : LoggingAware() {
    private val realmFileName = "sensitive.realm"
    private val keyAlias = "encrypted_key"
    private val keySize = 64
    private val metadataKeyName = "hsmtk"
    private val lock = ReentrantLock()
    private var realmConfiguration: RealmConfiguration? = null
    // File size in bytes (0.2 MB) above which compaction on launch is considered
    val compactionSizeThreshold: Double = 209715.2

    private var encryptionSalt: String?

    init {
        val key = KeystoreCrypto.getOrCreateKeyBytes(context, keyAlias, keySize)
        // When no key is obtained the configuration stays null, and reads and writes fail softly
        // with null or false instead of throwing.
        if (key == null) {
            logger.b("cannot obtain the database key, returning DbTamperedEvent")
            a0.b.a.c.b().j(DbTamperedEvent(context))
        }
        key?.let {
            with (RealmConfiguration.Builder(BaseRealm.k)) {
                name(realmFileName)
                schemaVersion(0)
                encryptionKey(it)
                d(SensitiveDataModule())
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
        realm.h()

        val realmQuery = RealmQuery(realm, KeyValueEntry::class.java)
        realmQuery.b.h()
        // Sorting by key makes the concatenation independent of insertion order. Entries {b:2,
        // a:1} always give "a1b2", so equal contents hash equally.
        realmQuery.h("key", Sort.ASCENDING)
        val results = realmQuery.d()
        // An empty table yields an empty string, not null.
        if (results != null) {
            for (entry in results) {
                val keyValueEntry = entry as KeyValueEntry
                sb.append(keyValueEntry.key)
                sb.append(keyValueEntry.value)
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
                Realm.W(it)
            }
        } catch (e: Exception) {
            logger.b("getInstance error getting a new realm instance:$e")
            null
        }
    }

    /**
     * Reads the stored integrity hash from the metadata entry.
     */
    fun readIntegrityHash(): String? {
        logger.a("getMetadata for sensitiveRealm")
        var value: String? = null

        // A missing realm, a missing entry and a lookup error all return null.
        val realm = openRealm()
        if (realm == null) {
            return value
        }

        try {
            realm.h()
            val realmQuery = RealmQuery(realm, MetadataEntry::class.java)
            realmQuery.c("key", metadataKeyName)
            val metadataEntry = realmQuery.e() as MetadataEntry?
            if (metadataEntry != null) {
                value = metadataEntry.value
            }
        } catch (e: Exception) {
            logger.b("getMetadata error getting hash metadata key, returned error:$e")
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
    fun putPreference(key: String, value: String?): Boolean {
        // The lock covers the write and the following hash update, so concurrent puts are
        // serialised.
        lock.lock()
        val realm = openRealm()
        if (realm == null) {
            lock.unlock()
            return false
        }
        logger.a("setPreference set a new preference with key:$key")
        return try {
            realm.U(object : Realm.Transaction {
                override fun execute(realm: Realm) {
                    val ciphertextValue =
                        KeystoreCrypto.encrypt(context, value, encryptionSalt)
                    // If encryption returns null nothing is written, yet the call still returns
                    // true.
                    ciphertextValue?.let {
                        val repo = KeyValueEntry(key, it)
                        realm.Z(repo)
                    }
                }
            })
            // storeIntegrityHash takes the same lock again, which works because ReentrantLock lets
            // the holding thread re-acquire it.
            storeIntegrityHash(context)
            true
        } catch (e: Exception) {
            logger.b("setPreference error setting preference:$key, returned error:$e")
            false
        } finally {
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
        val integrityCheckContents: String = EncryptionUtils.b(context, getIntegrityContents(realm))

        // Every path after lock() unlocks exactly once, either in finally or in the else branch.
        lock.lock()
        val realmInstance = openRealm()
        var stored = false
        if (realmInstance != null) {
            logger.a("storeMetadata set the hash metadata key")
            try {
                realmInstance.U(KeyValueInsertAction(this, integrityCheckContents))
                stored = true
            } catch (e: Exception) {
                logger.b("storeMetadata error setting hash metadata, returned error:$e")
            } finally {
                lock.unlock()
            }
        } else {
            lock.unlock()
        }
        logger.a("update Db integrity contents with success:$stored")
    }
}
