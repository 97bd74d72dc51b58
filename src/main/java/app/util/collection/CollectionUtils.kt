package app.util.collection

import android.graphics.Color
import android.util.Log

/**
 * Null-safe collection helpers for Java callers.
 */
object CollectionUtils {

    /** The number of elements, with a null collection counting as empty (0). */
    @JvmStatic
    fun sizeOf(collection: Collection<*>?): Int = collection?.size ?: 0

    /** The number of entries, with a null map counting as empty (0). */
    @JvmStatic
    fun mapSize(map: Map<*, *>?): Int = map?.size ?: 0

    /** Same as [mapSize]; both names are called. */
    @JvmStatic
    fun sizeOfMap(map: Map<*, *>?): Int = mapSize(map)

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
}
