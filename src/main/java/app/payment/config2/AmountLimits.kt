/*
 * Contract for per-flavor amount lists and two integer length bounds; FeatureGate.amountLimits
 * picks which implementation is used.
 */
package app.payment.config2

import java.math.BigDecimal

interface AmountLimits {
    val premiumAmounts: List<BigDecimal>
    val standardAmounts: List<BigDecimal>
    val excludedAmounts: List<BigDecimal>
    val maxLength: Int
    val basicAmounts: List<BigDecimal>
    val defaultAmounts: List<BigDecimal>
    val microAmounts: List<BigDecimal>
    val optionalAmounts: List<BigDecimal>
    val minLength: Int
}
