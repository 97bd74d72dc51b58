package app.config.prod

import app.payment.config2.AmountLimits
import app.util.listOfVarargs
import java.math.BigDecimal

/**
 * Contains predefined amount options for transactions
 */
class ProdAmountConfig : AmountLimits {

    /**
     * Four preset amounts in ascending order. getDefaultAmounts returns this same list.
     */
    override fun getBasicAmounts(): List<BigDecimal> = listOfVarargs(
            BigDecimal.valueOf(100),
            BigDecimal.valueOf(200),
            BigDecimal.valueOf(500),
            BigDecimal.valueOf(1000)
    )

    /**
     * Upper bound, paired with getMinLength of 4.
     */
    override fun getMaxLength(): Int = 8

    override fun getPremiumAmounts(): List<BigDecimal> = listOfVarargs(
            BigDecimal.valueOf(10),
            BigDecimal.valueOf(50),
            BigDecimal.valueOf(100),
            BigDecimal.valueOf(200)
    )

    override fun getStandardAmounts(): List<BigDecimal> = listOfVarargs(
            BigDecimal.valueOf(20),
            BigDecimal.valueOf(50),
            BigDecimal.valueOf(100),
            BigDecimal.valueOf(200)
    )

    override fun getMicroAmounts(): List<BigDecimal> = listOfVarargs(
            BigDecimal.valueOf(10),
            BigDecimal.valueOf(20),
            BigDecimal.valueOf(50),
            BigDecimal.valueOf(100)
    )

    /**
     * Empty, so no amount is excluded. getOptionalAmounts is empty as well.
     */
    override fun getExcludedAmounts(): List<BigDecimal> = listOf()

    override fun getDefaultAmounts(): List<BigDecimal> = getBasicAmounts()

    override fun getMinLength(): Int = 4

    override fun getOptionalAmounts(): List<BigDecimal> = emptyList()
}
