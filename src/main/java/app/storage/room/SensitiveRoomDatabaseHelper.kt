package app.storage.room

import android.content.Context
import androidx.room.Room
import app.config.database.entity.KeyValueEntity
import app.logging.LoggingAware
import app.security.keystore.KeystoreCrypto
import app.storage.calcDbIntegrityContents
import app.storage.getMetadataByKey
import app.util.blockingGet
import app.util.storeIntegrityHash
import com.calmetra.security.utils.EncryptionUtils
import com.ixvoza.mpesa.core.storage.room.SensitiveAppDatabase
import net.sqlcipher.database.SupportFactory
import java.io.File
import java.util.concurrent.locks.ReentrantLock

/**
 * Wraps the sensitive Room database. With inMemory true, no keystore key is fetched, the database
 * is unencrypted and values are read back as stored.
 */
class SensitiveRoomDatabaseHelper(private val context: Context, private val inMemory : Boolean) : LoggingAware() {

    private val database: SensitiveAppDatabase

    private val keyAlias = "encrypted_key"
    private val keySize = 64
    /**
     * The same name feeds both the existence check and the Room builder, so the check looks at the
     * file Room opens.
     */
    private val databaseName : String = "sensitive_room_database"

    var lock = ReentrantLock()

    private val supportFactory: SupportFactory
    private val passphrase : String
    private val keyBytes : ByteArray

    private var databaseMissing = false;

    init {

        // The keystore entry name is used only as the decrypt passphrase for preference values.
        passphrase = if (!inMemory){
            KeystoreCrypto.getKeyEntryName()
        }else{
            ""
        }
        // In-memory mode gets an empty array here, and that factory is never given to the
        // in-memory builder.
        keyBytes = if (!inMemory){
            KeystoreCrypto.getOrCreateKeyBytes(context, keyAlias, keySize)!!
        } else {
            ByteArray(0)
        }
        supportFactory = SupportFactory(keyBytes)
        logger.verbose("init")

        val dbPath: File = context.getDatabasePath(databaseName)
        // Checked before the build, so the flag shows whether the file existed when the helper was
        // created.
        if (!dbPath.exists()){
            logger.verbose("database does not exists")
            databaseMissing = true;
        }

        database = if (!inMemory){
            val builder = Room.databaseBuilder(context, SensitiveAppDatabase::class.java, databaseName)
            // SQLCipher opens the file with keyBytes, so a file written with different key bytes
            // will not open.
            builder.openHelperFactory(supportFactory)
            builder.build()
        } else {
            val builder = Room.inMemoryDatabaseBuilder(context, SensitiveAppDatabase::class.java)
            builder.build()
        }
    }

    fun backupDatabase(context: Context){
        storeIntegrityHash(context, database)
    }

    /**
     * The integrity check of the sensitive preferences: true when the hash stored under "hsmtk"
     * matches their keys and values as stored. A database file this helper created has no hash
     * yet, so it gets one first. An in-memory database keeps no hash. No hash, a mismatch or a
     * failure (also a missing native library behind EncryptionUtils) gives false.
     */
    fun verifyPreferenceAccess(context: Context): Boolean = try {
        if (databaseMissing && !inMemory) {
            backupDatabase(context)
            databaseMissing = false
        }
        blockingGet {
            val storedHash = getMetadataByKey(database, "hsmtk")
            storedHash != null && EncryptionUtils.verify(context, calcDbIntegrityContents(database), storedHash)
        } == true
    } catch (e: LinkageError) {
        logger.error("verifyPreferenceAccess the integrity hash cannot be computed: $e")
        false
    }


    /**
     * Returns null only when no row exists for the key.
     */
    suspend fun getPreference(key: String): String? {
        var result : String? = null
        val entity = database.preferenceDao().getPreference(key)
        if (entity == null) {
            logger.error("getPreference error getting preference. Key: $key not found")
        } else {
            val value = entity.value
            // A stored entry without a value reads as an empty string
            result = (if (inMemory){
                value
            } else {
                KeystoreCrypto.decrypt(context, value, passphrase)
            }) ?: ""
        }

        return result

    }

    suspend fun removePreference(key: String){
        database.preferenceDao().deletePreference(KeyValueEntity(key))
        // The file's integrity hash follows each change; an in-memory database keeps none.
        if (!inMemory) backupDatabase(context)
    }

    /** A value as setPreference must be given it: encrypted on disk, as it is in memory; null if encrypting fails. */
    fun encryptValue(value: String?): String? =
        if (inMemory || value == null) value else KeystoreCrypto.encrypt(context, value, passphrase)

    /**
     * The value is stored as given. Since getPreference decrypts on disk, callers must pass it
     * already encrypted there.
     */
    suspend fun setPreference(keyValueEntity: KeyValueEntity) {
        database.preferenceDao().insertPreferences(keyValueEntity)
        if (!inMemory) backupDatabase(context)
    }

}
