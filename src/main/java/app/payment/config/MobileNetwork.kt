/*
 * Lists the mobile networks with their display descriptions and converts between enum names and
 * descriptions.
 */
package app.payment.config

import app.util.orDefault

enum class MobileNetwork(val description: String) {
    AIRTEL("Airtel"),
    HALOTEL("HaloTel"),
    SMILE("Smile"),
    TIGO("Tigo"),
    TTCL("TTCL"),
    VODACOM("Vodacom"),
    ZANTEL("Zantel");

    companion object {
        /**
         * Matching is exact and case-sensitive. An unknown name or description yields whatever
         * orDefault returns for null.
         */
        fun getDescriptionByName(name: String): String =
            values().firstOrNull { it.name == name }?.description.orDefault()

        fun getNameByDescription(description: String): String =
            values().firstOrNull { it.description == description }?.name.orDefault()
    }
}
