package app.config.defaults

import app.payment.config2.AmountLimits
import app.util.listOfVarargs
import java.math.BigDecimal

class DefaultAmountConfig : AmountLimits {
    override fun getBasicAmounts(): List<BigDecimal> = listOfVarargs(
            BigDecimal.valueOf(100),
            BigDecimal.valueOf(200),
            BigDecimal.valueOf(500),
            BigDecimal.valueOf(1000)
    )

    /**
     * Premium and standard reuse the basic list, so editing getBasicAmounts also changes these and
     * the defaults.
     */
    override fun getPremiumAmounts() = getBasicAmounts()

    override fun getStandardAmounts() = getBasicAmounts()

    override fun getExcludedAmounts() = listOf<BigDecimal>()

    override fun getDefaultAmounts(): List<BigDecimal> = getBasicAmounts()

    override fun getOptionalAmounts(): List<BigDecimal> = emptyList()

    override fun getMicroAmounts(): List<BigDecimal> = listOfVarargs(
            BigDecimal.valueOf(10),
            BigDecimal.valueOf(100),
            BigDecimal.valueOf(500),
            BigDecimal.valueOf(1000)
    )

    override fun getMaxLength(): Int = 6

    /**
     * Zero minimum, with a maximum of 6.
     */
    override fun getMinLength(): Int = 0
}
