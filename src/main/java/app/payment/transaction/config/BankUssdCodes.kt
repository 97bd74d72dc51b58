/*
 * Supplies a fixed table that maps short bank names to USSD dial strings for the UssdCodes
 * contract. Each read of the getter builds a new TreeMap, so callers get a fresh map whose keys
 * run in ascending String order.
 */
package app.payment.transaction.config

import app.payment.config2.UssdCodes
import java.util.TreeMap

/**
 * Implementation of UssdCodes.
 * Contains bank-related USSD codes.
 */
class BankUssdCodes : UssdCodes {
    /**
     * String order is case-sensitive, with uppercase before lowercase, so iteration runs ACB,
     * AMANA, BoA, CRDB and on to SCB, Stanbic, TPB; SCB comes before Stanbic because 'C' sorts
     * below 't'.
     */
    override val ussdCodes: Map<String, String>
        get() = TreeMap<String, String>().apply {
            putAll(
                arrayOf(
                    Pair("EXIM", "*150*11#"),
                    Pair("TPB", "*150*21#"),
                    Pair("NBC", "*150*55#"),
                    Pair("DCB", "*150*51#"),
                    Pair("ACB", "*150*10#"),
                    Pair("PBZ", "*150*40#"),
                    Pair("NMC", "*150*66#"),
                    Pair("AMANA", "*150*12#"),
                    Pair("Stanbic", "*150*48#"),
                    Pair("BoA", "*150*13#"),
                    Pair("SCB", "*150*65#"),
                    Pair("CRDB", "*150*03#"),
                    Pair("KCB", "*150*22#")
                )
            )
        }
}
