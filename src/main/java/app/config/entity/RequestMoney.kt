/*
 * Describes one money request between a sender and a receiver, parsed by Gson from the JSON keys
 * named in SerializedName. Equality, hashing and toString cover all nine fields. Receiver and
 * sender are compared through RequestMoneyCustomer's own equals, so two requests match only when
 * every field matches, including the nested customers.
 */
package app.config.entity

import com.google.gson.annotations.SerializedName

class RequestMoney(
    @SerializedName("amount")
    val amount: String,

    @SerializedName("currency")
    val currency: String,

    @SerializedName("description")
    val description: String?,

    @SerializedName("expiredDate")
    val expiredDate: String,

    @SerializedName("receiver")
    val receiver: RequestMoneyCustomer,

    @SerializedName("requestDate")
    val requestDate: String,

    @SerializedName("requestMoneyId")
    val requestMoneyId: String,

    @SerializedName("sender")
    val sender: RequestMoneyCustomer,

    @SerializedName("status")
    val status: RequestMoneyStatus
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestMoney) return false

        if (amount != other.amount) return false
        if (currency != other.currency) return false
        if (description != other.description) return false
        if (expiredDate != other.expiredDate) return false
        if (receiver != other.receiver) return false
        if (requestDate != other.requestDate) return false
        if (requestMoneyId != other.requestMoneyId) return false
        if (sender != other.sender) return false
        if (status != other.status) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier fold in field order and agrees with equals because both read
     * the same fields.
     */
    override fun hashCode(): Int {
        var result = amount.hashCode()
        result = 31 * result + currency.hashCode()
        // description is nullable, but Kotlin's hashCode extension on a nullable receiver returns
        // 0 for null, so a missing description does not throw.
        result = 31 * result + description.hashCode()
        result = 31 * result + expiredDate.hashCode()
        result = 31 * result + receiver.hashCode()
        result = 31 * result + requestDate.hashCode()
        result = 31 * result + requestMoneyId.hashCode()
        result = 31 * result + sender.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "RequestMoney(amount=$amount, currency=$currency, description=$description, expiredDate=$expiredDate, receiver=$receiver, requestDate=$requestDate, requestMoneyId=$requestMoneyId, sender=$sender, status=$status)"
    }

    /**
     * Gson maps the status string onto these constants by SerializedName, and a value outside this
     * list leaves status null at runtime despite its non-null type.
     */
    enum class RequestMoneyStatus {
        @SerializedName("CANCELED")
        CANCELED,

        @SerializedName("EXPIRED")
        EXPIRED,

        @SerializedName("MARKED_AS_PAID")
        MARKED_AS_PAID,

        @SerializedName("PAID")
        PAID,

        @SerializedName("PENDING")
        PENDING,

        @SerializedName("REJECTED")
        REJECTED
    }
}
