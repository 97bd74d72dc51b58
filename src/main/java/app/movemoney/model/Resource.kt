package app.movemoney.model

/**
 * A value a screen waits for: [Loading] while it is fetched (possibly with the last or the
 * requested value), [KnownValue] once it arrived, [EmptyResource] when it is known to be absent
 * (fetching it failed). data is the same value as value.
 */
sealed class Resource<out T>(open val value: T?) {

    val data: T? get() = value

    data class KnownValue<out T>(override val value: T) : Resource<T>(value)

    class Loading<out T>(value: T? = null) : Resource<T>(value)

    class EmptyResource<out T>(value: T? = null) : Resource<T>(value)

    override fun toString(): String = "${javaClass.simpleName}($value)"
}
