/*
 * Names one party of a money request by name and phone number; both are nullable and filled in by
 * Gson.
 */
package app.config.entity

import com.google.gson.annotations.SerializedName

class RequestMoneyCustomer {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("phoneNumber")
    var phoneNumber: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestMoneyCustomer) return false

        if (name != other.name) return false
        if (phoneNumber != other.phoneNumber) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0, so two customers with both fields null are equal and share
        // hash 0.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RequestMoneyCustomer(name=$name, phoneNumber=$phoneNumber)"
    }
}
