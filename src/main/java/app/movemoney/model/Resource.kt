package app.movemoney.model

/**
 * A value a screen waits for: [Loading] while it is fetched (possibly with the last or the
 * requested value), [KnownValue] once it arrived, [EmptyResource] when fetching it failed.
 */
sealed class Resource<T>(val value: T?) {

    /** The same as [value]. */
    val data: T? get() = value

    class KnownValue<T>(value: T) : Resource<T>(value)

    class Loading<T>(value: T? = null) : Resource<T>(value)

    class EmptyResource<T>(value: T? = null) : Resource<T>(value)

    override fun toString(): String = "${javaClass.simpleName}($value)"
}
