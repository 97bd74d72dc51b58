/*
 * Answers the AmountLimits contract with fixed BigDecimal amount lists and two length bounds.
 * Every list getter builds a new list on each access. defaultAmounts, standardAmounts and
 * premiumAmounts all return basicAmounts, so editing basicAmounts changes all four.
 */
package app.payment.transaction.config

import app.payment.config2.AmountLimits
import app.util.listOfVarargs
import java.math.BigDecimal

/**
 * Implementation of AmountLimits.
 * Contains predefined amount options for various transaction types.
 */
class MarketAmountLimits : AmountLimits {
    override val defaultAmounts: List<BigDecimal>
        get() = basicAmounts

    /**
     * Three of these four values (50000, 100000 and 200000) also appear in basicAmounts; 500000
     * appears in no other list here.
     */
    override val excludedAmounts: List<BigDecimal>
        get() = listOfVarargs(
            BigDecimal.valueOf(50000),
            BigDecimal.valueOf(100000),
            BigDecimal.valueOf(200000),
            BigDecimal.valueOf(500000)
        )

    override val maxLength: Int = 6

    override val minLength: Int = 0

    override val microAmounts: List<BigDecimal>
        get() = listOfVarargs(
            BigDecimal.valueOf(500),
            BigDecimal.valueOf(1000),
            BigDecimal.valueOf(2000),
            BigDecimal.valueOf(5000)
        )

    override val standardAmounts: List<BigDecimal>
        get() = basicAmounts

    override val premiumAmounts: List<BigDecimal>
        get() = basicAmounts

    /**
     * BigDecimal.valueOf on a whole number gives scale 0, so equals matches 20000 but not
     * 20000.00, while compareTo treats the two as equal.
     */
    override val basicAmounts: List<BigDecimal>
        get() = listOfVarargs(
            BigDecimal.valueOf(20000),
            BigDecimal.valueOf(50000),
            BigDecimal.valueOf(100000),
            BigDecimal.valueOf(200000)
        )

    override val optionalAmounts: List<BigDecimal>
        get() = listOfVarargs(
            BigDecimal.valueOf(5000),
            BigDecimal.valueOf(10000),
            BigDecimal.valueOf(20000),
            BigDecimal.valueOf(50000)
        )
}
