package app.util.collection

/**
 * Null-safe collection helpers for Java callers.
 */
object CollectionUtils {

    /** The number of elements, with a null collection counting as empty (0). */
    @JvmStatic
    fun sizeOf(collection: Collection<*>?): Int = collection?.size ?: 0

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
