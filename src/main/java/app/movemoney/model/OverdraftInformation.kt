package app.movemoney.model

import java.math.BigDecimal

/**
 * The part of a payment the overdraft covers; overdraftAmount is sent with the payment request
 * when present.
 */
data class OverdraftInformation(val overdraftAmount: BigDecimal?)
