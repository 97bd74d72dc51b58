/*
 * Gson model for a bundle offer response whose payload holds a list of BundleItem entries. The
 * payload type is reported as GetBundleOfferResponsePayload, and setPayload casts to it, so
 * another Payload subclass throws ClassCastException.
 */
package app.fcm.json.response

import app.config.entity.BundleItem
import com.google.gson.annotations.SerializedName

class GetBundleOfferResponse : BaseResponse() {
    @JvmField
    @SerializedName("payload")
    var payload: GetBundleOfferResponsePayload? = null

    override fun getPayload(): Payload? {
        return payload
    }

    override fun getPayloadClass(): Class<GetBundleOfferResponsePayload> {
        return GetBundleOfferResponsePayload::class.java
    }

    override fun setPayload(payload: Payload?) {
        this.payload = payload as GetBundleOfferResponsePayload
    }

    class GetBundleOfferResponsePayload : Payload() {
        @SerializedName("bundles")
        var bundles: List<BundleItem>? = null

        /**
         * A null list prints as "GetBundleOfferResponsePayload bundles=null".
         */
        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("GetBundleOfferResponsePayload").append(" bundles=").append(bundles)
            return sb.toString()
        }
    }
}
