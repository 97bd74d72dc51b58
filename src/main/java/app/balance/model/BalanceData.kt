/*
 * Pairs an account's available balance amount with its currency code.
 */
package app.balance.model

import java.math.BigDecimal

data class BalanceData(val amount: BigDecimal, val currency: String)
