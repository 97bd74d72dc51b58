package app.util.collection

/**
 * Null-safe collection helpers for Java callers.
 */
object CollectionUtils {

    /** The number of elements, with a null collection counting as empty (0). */
    @JvmStatic
    fun sizeOf(collection: Collection<*>?): Int = collection?.size ?: 0
}
