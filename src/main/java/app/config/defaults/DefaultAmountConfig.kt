/*
 * Default amount options and input-length bounds. One basic list of 100, 200, 500 and 1000 is
 * reused for the premium, standard and default amounts. A separate micro list replaces 200 with
 * 10, and the excluded and optional lists are empty.
 */
package app.config.defaults

import app.payment.config2.AmountLimits
import app.util.listOfVarargs
import java.math.BigDecimal

class DefaultAmountConfig : AmountLimits {
    override val basicAmounts: List<BigDecimal> get() = listOfVarargs(
            BigDecimal.valueOf(100),
            BigDecimal.valueOf(200),
            BigDecimal.valueOf(500),
            BigDecimal.valueOf(1000)
    )

    override val premiumAmounts get() = basicAmounts

    override val standardAmounts get() = basicAmounts

    override val excludedAmounts get() = listOf<BigDecimal>()

    override val defaultAmounts: List<BigDecimal> get() = basicAmounts

    override val optionalAmounts: List<BigDecimal> get() = emptyList()

    override val microAmounts: List<BigDecimal> get() = listOfVarargs(
            BigDecimal.valueOf(10),
            BigDecimal.valueOf(100),
            BigDecimal.valueOf(500),
            BigDecimal.valueOf(1000)
    )

    /**
     * With minLength set to 0 below, the length bounds run from 0 to 6.
     */
    override val maxLength: Int get() = 6

    override val minLength: Int get() = 0
}
