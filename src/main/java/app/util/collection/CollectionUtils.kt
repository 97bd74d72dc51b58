package app.util.collection

import android.graphics.Color
import android.util.Log
import app.config2.AppConfig
import app.util.isDebugOrBeta
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

/**
 * Null-safe collection helpers for Java callers.
 */
object CollectionUtils {

    /** The number of elements, with a null collection counting as empty (0). */
    @JvmStatic
    fun sizeOf(collection: Collection<*>?): Int = collection?.size ?: 0

    /** The number of elements, with a null array counting as empty (0). */
    @JvmStatic
    fun lengthOf(array: Array<*>?): Int = array?.size ?: 0

    /** list itself, or an empty list for null. */
    @JvmStatic
    fun <T> safeList(list: List<T>?): List<T> = list ?: emptyList()

    /** The number of entries, with a null map counting as empty (0). */
    @JvmStatic
    fun mapSize(map: Map<*, *>?): Int = map?.size ?: 0

    /** Same as [mapSize]; both names are called. */
    @JvmStatic
    fun sizeOfMap(map: Map<*, *>?): Int = mapSize(map)

    /** Null-safe equality: two nulls are equal, a null and a value are not. */
    @JvmStatic
    fun objectsEqual(a: Any?, b: Any?): Boolean = a == b

    /** Null-safe string equality, with the same rule as [objectsEqual]. */
    @JvmStatic
    fun stringsEqual(a: String?, b: String?): Boolean = a == b

    /** The number of elements, with a null list counting as empty (0). */
    @JvmStatic
    fun listSize(list: List<*>?): Int = list?.size ?: 0

    /**
     * The packed ARGB value of a color text such as "#336699" or "#ff336699" (the forms
     * Color.parseColor reads). Null or unreadable text gives null; an unreadable one is logged
     * under [tag].
     */
    @JvmStatic
    fun parseColor(text: String?, tag: String): Int? {
        if (text.isNullOrEmpty()) return null
        return try {
            Color.parseColor(text)
        } catch (e: IllegalArgumentException) {
            Log.w(tag, "parseColor: unknown color '$text'", e)
            null
        }
    }

    /** A new unique id (a random UUID) for a request, e.g. BaseRequest.requestId. */
    @JvmStatic
    fun generateId(): String = java.util.UUID.randomUUID().toString()

    /**
     * A mutable copy of map that later changes to either side do not reach the other; a null map
     * gives an empty one, so callers can read it and wrap it in a JSONObject without a null check.
     */
    @JvmStatic
    fun <K, V> copyMap(map: Map<K, V>?): HashMap<K, V> = if (map == null) HashMap() else HashMap(map)

    /** Same as [sizeOf] for a map: the number of entries, 0 for a null map. */
    @JvmStatic
    fun sizeOf(map: Map<*, *>?): Int = map?.size ?: 0

    /** The number of entries, with a null map counting as empty (0). */
    @JvmStatic
    fun size(map: Map<*, *>?): Int = map?.size ?: 0

    /** The number of elements, with a null collection counting as empty (0). */
    @JvmStatic
    fun size(collection: Collection<*>?): Int = collection?.size ?: 0

    /**
     * Sleeps the calling thread for [millis] ms. An interrupt ends the sleep early and is kept
     * (the thread's interrupted flag is set again), so a worker that polls can still see it.
     */
    @JvmStatic
    fun sleep(millis: Long) {
        try {
            Thread.sleep(millis)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }

    /**
     * Whether the gateway's secure channel is switched off by the configuration property
     * [SECURE_CHANNEL_DISABLED_KEY] ("true", ignoring case); the HTTPS client then exchanges no keys
     * and reports itself idle. The tree holds no other source for this switch.
     */
    @JvmStatic
    fun isDisabled(): Boolean = AppConfig.getBoolean2(SECURE_CHANNEL_DISABLED_KEY)

    /** Whether this is a test (debug or beta) build, where fraud prevention runs its checks. */
    @JvmStatic
    fun isTestMode(): Boolean = isDebugOrBeta()

    /** The configuration property read by [isDisabled]. */
    const val SECURE_CHANNEL_DISABLED_KEY = "WIT_HTTPS_DISABLED"

    /**
     * The whole of [stream] read into memory, so it can be read again after reset(); [stream] is
     * read to its end but not closed.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun toByteArrayStream(stream: InputStream): ByteArrayInputStream =
        ByteArrayInputStream(stream.readBytes())

    /**
     * Closes each non-null closeable, logging (under [tag], naming [method]) instead of throwing
     * when one fails, so every one gets its close.
     */
    @JvmStatic
    fun closeQuietly(tag: String, method: String, vararg closeables: Closeable?) {
        for (closeable in closeables) {
            try {
                closeable?.close()
            } catch (e: IOException) {
                Log.w(tag, "$method: close failed", e)
            }
        }
    }
}
