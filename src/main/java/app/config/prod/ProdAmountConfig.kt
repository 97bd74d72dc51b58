/*
 * Production amount options: four preset lists, with defaultAmounts reusing basicAmounts. It also
 * sets an input length range of 4 to 8 and leaves the excluded and optional lists empty.
 */
package app.config.prod

import app.payment.config2.AmountLimits
import app.util.listOfVarargs
import java.math.BigDecimal

/**
 * Contains predefined amount options for transactions
 */
class ProdAmountConfig : AmountLimits {

    /**
     * Each read runs the getter again, so listOfVarargs is called anew rather than a stored list
     * being returned.
     */
    override val basicAmounts: List<BigDecimal> get() = listOfVarargs(
            BigDecimal.valueOf(100),
            BigDecimal.valueOf(200),
            BigDecimal.valueOf(500),
            BigDecimal.valueOf(1000)
    )

    override val maxLength: Int get() = 8

    /**
     * Premium and standard differ only in their first value, 10 against 20. Micro inserts 20
     * between 10 and 50 and tops out at 100.
     */
    override val premiumAmounts: List<BigDecimal> get() = listOfVarargs(
            BigDecimal.valueOf(10),
            BigDecimal.valueOf(50),
            BigDecimal.valueOf(100),
            BigDecimal.valueOf(200)
    )

    override val standardAmounts: List<BigDecimal> get() = listOfVarargs(
            BigDecimal.valueOf(20),
            BigDecimal.valueOf(50),
            BigDecimal.valueOf(100),
            BigDecimal.valueOf(200)
    )

    override val microAmounts: List<BigDecimal> get() = listOfVarargs(
            BigDecimal.valueOf(10),
            BigDecimal.valueOf(20),
            BigDecimal.valueOf(50),
            BigDecimal.valueOf(100)
    )

    override val excludedAmounts: List<BigDecimal> get() = listOf()

    override val defaultAmounts: List<BigDecimal> get() = basicAmounts

    override val minLength: Int get() = 4

    override val optionalAmounts: List<BigDecimal> get() = emptyList()
}
