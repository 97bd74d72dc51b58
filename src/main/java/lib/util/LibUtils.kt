package lib.util

/**
 * Small helpers for Java-style collections.
 */
object LibUtils {
    /** The list's elements, in order, in a new array of [type]. */
    @JvmStatic
    fun <T> toArray(list: List<T>, type: Class<T>): Array<T> {
        @Suppress("UNCHECKED_CAST")
        val array = java.lang.reflect.Array.newInstance(type, list.size) as Array<T>
        list.forEachIndexed { index, element -> array[index] = element }
        return array
    }
}
