/*
 * Supplies fixed amount lists and length bounds for the AmountLimits interface through getters,
 * with no stored state. Two lists alias others: standardAmounts returns basicAmounts and
 * defaultAmounts returns premiumAmounts, so editing the source list changes both.
 */
package app.payment.config.variant

import app.payment.config2.AmountLimits
import app.util.listOfVarargs
import java.math.BigDecimal

class VariantAmountLimits : AmountLimits {
    /**
     * Each read calls listOfVarargs again instead of caching. Values ascend, and 20000, 50000 and
     * 100000 also appear in basicAmounts.
     */
    override val premiumAmounts: List<BigDecimal>
        get() = listOfVarargs(
            BigDecimal.valueOf(20000),
            BigDecimal.valueOf(50000),
            BigDecimal.valueOf(100000),
            BigDecimal.valueOf(200000)
        )

    override val standardAmounts: List<BigDecimal>
        get() = basicAmounts

    override val excludedAmounts: List<BigDecimal>
        get() = emptyList()

    override val maxLength: Int
        get() = 6

    override val basicAmounts: List<BigDecimal>
        get() = listOfVarargs(
            BigDecimal.valueOf(10000),
            BigDecimal.valueOf(20000),
            BigDecimal.valueOf(50000),
            BigDecimal.valueOf(100000)
        )

    override val defaultAmounts: List<BigDecimal>
        get() = premiumAmounts

    override val microAmounts: List<BigDecimal>
        get() = listOfVarargs(
            BigDecimal.valueOf(500),
            BigDecimal.valueOf(1000),
            BigDecimal.valueOf(5000),
            BigDecimal.valueOf(10000)
        )

    override val optionalAmounts: List<BigDecimal>
        get() = emptyList()

    override val minLength: Int
        get() = 0
}
