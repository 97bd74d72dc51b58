/*
 * Gson model of a customer profile in which every field is a nullable string mapped from its JSON
 * key. toString joins two formatted halves inside braces, and TrustLevel pairs a text form with a
 * numeric rank.
 */
package app.fcm.json.profile

import com.google.gson.annotations.SerializedName

class CustomerProfile {
    @SerializedName("customerType")
    var customerType: String? = null

    @SerializedName("identityStatus")
    var identityStatus: String? = null

    @SerializedName("registrationDate")
    var registrationDate: String? = null

    @SerializedName("registeredBy")
    var registeredBy: String? = null

    @SerializedName("primaryMSISDN")
    var primaryMsisdn: String? = null

    @SerializedName("languageCode")
    var languageCode: String? = null

    @SerializedName("trustLevel")
    var trustLevel: String? = null

    @SerializedName("trustLevelName")
    var trustLevelName: String? = null

    @SerializedName("ruleProfileID")
    var ruleProfileId: String? = null

    @SerializedName("ruleProfileName")
    var ruleProfileName: String? = null

    @SerializedName("chargeProfileID")
    var chargeProfileId: String? = null

    @SerializedName("chargeProfileName")
    var chargeProfileName: String? = null

    /**
     * Each %s prints null for an unset field, and the first half ends with ", " so the halves join
     * into one list, e.g. {customerType:null, ..., chargeProfileName:null}.
     */
    override fun toString(): String {
        val firstLine = String.format(
            "customerType:%s, identityStatus:%s, registrationDate:%s, registeredBy:%s, primaryMsisdn:%s, languageCode:%s, ",
            customerType,
            identityStatus,
            registrationDate,
            registeredBy,
            primaryMsisdn,
            languageCode
        )

        val secondLine = String.format(
            "trustLevel:%s, trustLevelName:%s, ruleProfileID:%s, ruleProfileName:%s, chargeProfileId:%s, chargeProfileName:%s",
            trustLevel,
            trustLevelName,
            ruleProfileId,
            ruleProfileName,
            chargeProfileId,
            chargeProfileName
        )

        return String.format("{%s%s}", firstLine, secondLine)
    }

    /**
     * Ranks run 0 to 4 in declaration order, so a tier's rank is one above its number: TIER_2 has
     * text "2" and rank 3, while PENDING is "-" with rank 1.
     */
    enum class TrustLevel(val stringRepresentation: String, val trustLevel: Int) {
        UNKNOWN("", 0), PENDING("-", 1), TIER_1("1", 2), TIER_2("2", 3), TIER_3("3", 4);

        companion object
    }
}
