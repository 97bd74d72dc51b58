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

/**
 * Whether the exchange rate of these details is still awaited: they load, or neither they nor the
 * operation ([rate]) have one yet; not when the details are known to be absent.
 */
fun Resource<TransactionDetails>.isRateLoading(rate: Double?): Boolean = when (this) {
    is Resource.Loading -> true
    is Resource.EmptyResource -> false
    else -> rate == null && data?.rate == null
}

/** Whether the charges of these details are still awaited: they load, or none arrived yet ([fee]). */
fun Resource<TransactionDetails>.isFeeLoading(fee: java.math.BigDecimal?): Boolean = when (this) {
    is Resource.Loading -> true
    is Resource.EmptyResource -> false
    else -> fee == null && data?.isLoading == true
}
