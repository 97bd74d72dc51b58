/*
 * Holds one logged call, meaning a request and its response, as a record that Gson serializes
 * through the SerializedName keys. The three Transient properties (uuid, extraInfo and
 * networkStatusInfo) are left out of Gson output. toPairs flattens the set properties into
 * short-key pairs, and setProperty reads values back by the same keys, so the two key lists must
 * change together. populateDeviceInfo fills the connection and carrier fields from the Android
 * Context. equals and hashCode use the same 21 properties, so they stay consistent with each
 * other.
 */
package app.calllog

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Pair
import app.util.addIfNotNull
import app.util.getNetworkTypeLabel
import app.util.getSimOperatorNames
import app.util.networkStatusName
import app.util.nullToEmpty
import com.google.gson.annotations.SerializedName

 /**
  * Every constructor parameter has a default and is a var, so an empty record can be created first
  * and filled later through setProperty or populateDeviceInfo.
  */
 class GenericCallLog(

        @Transient
        var uuid: String = "",

        @SerializedName("sid")
        var sessionId: String? = null,

        @SerializedName("msisdn")
        var msisdn: String? = null,

        @SerializedName("environment")
        var applicationEnvironment: String? = null,

        @SerializedName("appConfigId")
        var configAppId: String? = null,

        @SerializedName("apkVersion")
        var apkVersion: String? = null,

        @SerializedName("deviceId")
        var deviceId: String? = null,

        @SerializedName("deviceModel")
        var deviceModel: String? = null,

        @SerializedName("sdkOperation")
        var genericOperation: String? = null,

        @SerializedName("request")
        var genericRequestProperties: String? = null,

        @SerializedName("requestTime")
        var genericRequestTimestamp: Long? = null,

        @SerializedName("response")
        var genericResponseProperties: String? = null,

        @SerializedName("responseTime")
        var genericResponseTimestamp: Long? = null,

        @SerializedName("status")
        var genericCallStatus: CallStatus? = null,

        @SerializedName("connectionStatus")
        var connectionStatus: String? = null,

        @SerializedName("connectionType")
        var connectionType: String? = null,

        @SerializedName("cardCarrier")
        var cardCarrier: String? = null,

        @SerializedName("networkCarrier")
        var networkCarrier: String? = null,

        @SerializedName("requestId")
        var requestId: String? = null,

        @Transient
        var extraInfo: String? = null,

        @Transient
        var networkStatusInfo: String? = null,

        ) {

    /**
     * Status of the call
     */
    enum class CallStatus (val code: Int) {
        /**
         * Gson writes and reads each status as the quoted digit instead of the constant name, and
         * the digit matches the code that toPairs emits.
         */
        @SerializedName(value = "0")
        SUCCESS(code = 0),

        @SerializedName(value = "1")
        FAILURE(code = 1),

        @SerializedName(value = "2")
        TIMEOUT(code = 2),

        @SerializedName(value = "3")
        PENDING(code = 3),
        ;

        companion object {

            /**
             * Gets the matching CallStatus object for a given integer status code.
             * It returns enum value or `null`.
             */
            fun fromCode(code: Int?): CallStatus? {
                // Does a linear scan of the four constants. A null code never matches, so
                // fromCode(2) gives TIMEOUT while fromCode(null) and fromCode(9) both fall
                // through.
                for (type in CallStatus.values()) {
                    if (code != null && type.code == code) {
                        return type
                    }
                }

                // Reached when the code is null or matches no constant.
                return null
            }

        }

    }

    /**
     *  Packs properties to be logged as String into list of Pairs
     *
     * @return list of pairs of KEY and VALUE. Key is the property's short name and the value is a String
     */
    fun toPairs(): List<Pair<String, Any?>> {
        // Pairs are added in a fixed order, and absent properties leave no entry at all.
        val tuples: MutableList<Pair<String, Any?>> = mutableListOf()
        // uid is added directly and not through addIfNotNull, since uuid is non-null and defaults
        // to an empty string.
        tuples.add(Pair("uid", this.uuid))
        addIfNotNull(tuples, "sid", this.sessionId)
        addIfNotNull(tuples, "mdn", this.msisdn)
        addIfNotNull(tuples, "env", this.applicationEnvironment)
        addIfNotNull(tuples, "cid", this.configAppId)
        addIfNotNull(tuples, "apv", this.apkVersion)
        addIfNotNull(tuples, "did", this.deviceId)
        addIfNotNull(tuples, "dm", this.deviceModel)
        addIfNotNull(tuples, "sop", this.genericOperation)
        addIfNotNull(tuples, "rqp", this.genericRequestProperties)
        // Timestamps go out as decimal strings, so 1700000000000L becomes "1700000000000", which
        // setProperty parses back with toLongOrNull.
        this.genericRequestTimestamp?.let { addIfNotNull(tuples, "rqt", it.toString()) }
        addIfNotNull(tuples, "rpp", this.genericResponseProperties)
        this.genericResponseTimestamp?.let { addIfNotNull(tuples, "rpt", it.toString()) }
        // The status is written as its numeric code, so TIMEOUT becomes "2", and setProperty maps
        // that back through fromCode.
        this.genericCallStatus?.let { addIfNotNull(tuples, "rps", it.code.toString()) }
        // This key is a spaced phrase rather than a short code, and setProperty matches the same
        // literal.
        addIfNotNull(tuples, "Network Status Info", this.networkStatusInfo)
        addIfNotNull(tuples, "connst", this.connectionStatus)
        addIfNotNull(tuples, "conntp", this.connectionType)
        addIfNotNull(tuples, "crdcar", this.cardCarrier)
        addIfNotNull(tuples, "netcar", this.networkCarrier)
        addIfNotNull(tuples, "reqid", this.requestId)

        return tuples
    }

    /**
     * Sets a property value by its short name, as used in [toPairs].
     *
     * @param propertyName short name of the property to set
     *
     * @param value of the property to set value.
     */
    fun setProperty(propertyName: String, value: String?) {
        // Names that match no branch are ignored. For sid through rpp, a null value clears the
        // property, and a null uid becomes an empty string. For rqt, rpt, rps and the last six
        // keys, a null value leaves the current value as it is. An unparseable timestamp such as
        // "abc" is stored as 0L. A non-numeric status gives fromCode(null), which sets the status
        // to null.
        when(propertyName){
            "uid" -> this.uuid = value ?: ""
            "sid" -> this.sessionId = value
            "mdn" -> this.msisdn = value
            "env" -> this.applicationEnvironment = value
            "cid" -> this.configAppId = value
            "apv" -> this.apkVersion = value
            "did" -> this.deviceId = value
            "dm" -> this.deviceModel = value
            "sop" -> this.genericOperation = value
            "rqp" -> this.genericRequestProperties = value
            "rqt" -> if (value != null) this.genericRequestTimestamp = value.toLongOrNull() ?: 0L
            "rpp" -> this.genericResponseProperties = value
            "rpt" -> if (value != null) this.genericResponseTimestamp= value.toLongOrNull() ?: 0L
            "rps" -> if (value != null) this.genericCallStatus = CallStatus.fromCode(value.toIntOrNull())
            "Network Status Info" -> if (value != null) this.networkStatusInfo = value
            "connst" -> if (value != null) this.connectionStatus = value
            "conntp" -> if (value != null) this.connectionType = value
            "crdcar" -> if (value != null) this.cardCarrier = value
            "netcar" -> if (value != null) this.networkCarrier = value
            "reqid" -> if (value != null) this.requestId = value
        }
    }

    // Throws NullPointerException if the request timestamp was never set.
    fun getRequestTime(): Long {
        return this.genericRequestTimestamp!!
    }

    fun setResponseTime(timeStamp: Long){
        this.genericResponseTimestamp = timeStamp
    }

    fun populateDeviceInfo(
        networkStatus: Int,
        applicationContext: Context
    ){
        // The Int status is turned into a name that later feeds both connectionStatus and the
        // combined networkStatusInfo.
        val networkStatusString = networkStatusName(networkStatus)

        val networkStatusInfo = getNetworkTypeLabel(applicationContext)

        // The SIM operator names are joined with the default ", " separator, so the list ["A",
        // "B"] becomes "A, B".
        var cardCarrierString = getSimOperatorNames(applicationContext).joinToString()

        // Stays empty when the telephony service is missing or the lookup throws.
        var networkCarrierString = ""
        // Any exception is swallowed here, so the fields below are still assigned even when the
        // telephony lookup fails.
        try {
            val telephonyManager =
                applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

            if (telephonyManager != null) {
                networkCarrierString = telephonyManager.simOperatorName.nullToEmpty()
            }
        } catch (e: Exception) { }



        this.connectionStatus = networkStatusString
        this.connectionType = networkStatusInfo
        this.cardCarrier = cardCarrierString
        this.networkCarrier = networkCarrierString
        // Combines the status name and the network type label, so "X" and "LTE" give "X: LTE".
        this.networkStatusInfo = "$networkStatusString: $networkStatusInfo"
    }

    // extraInfo is the only property left out of this text.
    override fun toString(): String {
        return "GenericCallLog{" +
                "UUID=" + this.uuid +
                ", sessionId=" + this.sessionId +
                ", MSISDN=" + this.msisdn +
                ", applicationEnvironment=" + this.applicationEnvironment +
                ", configAppId=" + this.configAppId +
                ", apkVersion=" + this.apkVersion +
                ", deviceId=" + this.deviceId +
                ", deviceModel=" + this.deviceModel +
                ", genericOperation=" + this.genericOperation +
                ", genericRequestProperties=" + this.genericRequestProperties +
                ", genericRequestTimestamp=" + this.genericRequestTimestamp +
                ", genericResponseProperties=" + this.genericResponseProperties +
                ", genericResponseTimestamp=" + this.genericResponseTimestamp +
                ", genericCallStatus=" + this.genericCallStatus +
                ", requestId=" + this.requestId +
                ", connectionStatus=" + this.connectionStatus +
                ", connectionType=" + this.connectionType +
                ", cardCarrier=" + this.cardCarrier +
                ", networkCarrier=" + this.networkCarrier +
                ", networkStatusInfo=" + this.networkStatusInfo +
                "}"
    }

    // The Transient properties take part here as well, so two records that serialize the same can
    // still compare unequal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is app.calllog.GenericCallLog) return false
        return this.uuid == other.uuid &&
                this.sessionId == other.sessionId &&
                this.msisdn == other.msisdn &&
                this.applicationEnvironment == other.applicationEnvironment &&
                this.configAppId == other.configAppId &&
                this.apkVersion == other.apkVersion &&
                this.deviceId == other.deviceId &&
                this.deviceModel == other.deviceModel &&
                this.genericOperation == other.genericOperation &&
                this.genericRequestProperties == other.genericRequestProperties &&
                this.genericRequestTimestamp == other.genericRequestTimestamp &&
                this.genericResponseProperties == other.genericResponseProperties &&
                this.genericResponseTimestamp == other.genericResponseTimestamp &&
                this.genericCallStatus == other.genericCallStatus &&
                this.connectionStatus == other.connectionStatus &&
                this.connectionType == other.connectionType &&
                this.cardCarrier == other.cardCarrier &&
                this.networkCarrier == other.networkCarrier &&
                this.requestId == other.requestId &&
                this.extraInfo == other.extraInfo &&
                this.networkStatusInfo == other.networkStatusInfo
    }

    // Uses the usual multiply-by-31 fold over the same properties that equals compares, with 0 for
    // each null.
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        result = 31 * result + (msisdn?.hashCode() ?: 0)
        result = 31 * result + (applicationEnvironment?.hashCode() ?: 0)
        result = 31 * result + (configAppId?.hashCode() ?: 0)
        result = 31 * result + (apkVersion?.hashCode() ?: 0)
        result = 31 * result + (deviceId?.hashCode() ?: 0)
        result = 31 * result + (deviceModel?.hashCode() ?: 0)
        result = 31 * result + (genericOperation?.hashCode() ?: 0)
        result = 31 * result + (genericRequestProperties?.hashCode() ?: 0)
        result = 31 * result + (genericRequestTimestamp?.hashCode() ?: 0)
        result = 31 * result + (genericResponseProperties?.hashCode() ?: 0)
        result = 31 * result + (genericResponseTimestamp?.hashCode() ?: 0)
        result = 31 * result + (genericCallStatus?.hashCode() ?: 0)
        result = 31 * result + (connectionStatus?.hashCode() ?: 0)
        result = 31 * result + (connectionType?.hashCode() ?: 0)
        result = 31 * result + (cardCarrier?.hashCode() ?: 0)
        result = 31 * result + (networkCarrier?.hashCode() ?: 0)
        result = 31 * result + (requestId?.hashCode() ?: 0)
        result = 31 * result + (extraInfo?.hashCode() ?: 0)
        result = 31 * result + (networkStatusInfo?.hashCode() ?: 0)
        return result
    }

}
