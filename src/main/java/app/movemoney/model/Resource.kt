package app.movemoney.model

/**
 * A value that is still loading (possibly with the previous value), known, or known to be absent.
 * data is the same value as value.
 */
sealed class Resource<out T> {
    abstract val value: T?

    val data: T?
        get() = value

    class Loading<out T>(override val value: T? = null) : Resource<T>()

    data class KnownValue<out T>(override val value: T) : Resource<T>()

    class EmptyResource<out T> : Resource<T>() {
        override val value: T? = null
    }
}
