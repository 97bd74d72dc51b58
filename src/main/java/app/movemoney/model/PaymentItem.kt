/*
 * Defines the sealed set of value types that describe one payment's details: who is paid, which
 * reference or account applies, and what amounts, fees and rates are shown. Every variant passes a
 * fixed id string up to the base, so the id names the kind of item rather than a single instance.
 * Three sealed groups sort the variants: NamedItem for parties that carry a name, IdentifiedItem
 * for references and details, and AmountItem for sums. Most variants are data classes, so equality
 * and hashing come from their constructor properties, including the var ones that can change after
 * creation.
 */
package app.movemoney.model

import java.math.BigDecimal

sealed class PaymentItem {
    /**
     * The id is shared by every instance of a subclass, so two ContactItems with different names
     * still report the same id "ContactItem".
     */
    abstract val id: String

    /**
     * Subclasses must supply a name, which lets callers read a display name from any party item
     * without checking its concrete type.
     */
    sealed class NamedItem(override val id: String) : PaymentItem() {
        abstract val name: String
    }

    data class ContactItem(
            override val name: String,
            val msisdn: String,
            val registrationStatus: Addressee.RegistrationStatus
    ) : NamedItem("ContactItem")

    data class AgentItem(
            override val name: String,
            val agentId: String
    ) : NamedItem("AgentItem")

    data class BusinessItem(
            override val name: String,
            val shortCode: String
    ) : NamedItem("BusinessItem")

    data class MerchantItem(
            override val name: String,
            val tillNumber: String
    ) : NamedItem("MerchantItem")

    data class BankItem(
            override val name: String,
            val bankId: String
    ) : NamedItem("BankItem")

    data class SubscriptionItem(
        override val name: String,
        val subscriptionId: String,
    ) : NamedItem("SubscriptionItem") {
        /**
         * Replaces the data-class default, so the printed prefix is "Subscription" rather than the
         * class name.
         */
        override fun toString(): String = "Subscription(name=$name, subscriptionId=$subscriptionId)"
    }

    sealed class IdentifiedItem(override val id: String) : PaymentItem()

    data class BillReferenceItem(
            val reference: String
    ) : IdentifiedItem("BillReferenceItem")

    data class AccountNumberItem(
            val accountNumber: String
    ) : IdentifiedItem("AccountNumberItem")

    data class NetworkItem(
        var network: Resource<String>
    ) : IdentifiedItem("NetworkItem")

    /**
     * All five fields are var and sit in the constructor, so changing one after creation also
     * changes equals and hashCode.
     */
    data class BundleItem(
        var keyBundle: String,
        var keyNetwork: String,
        var keyFrequency: String,
        var provider: String,
        var transactionData: String
    ) : IdentifiedItem("bundle_item")

    data class ExternalBundleItem(
        var description: String,
        var provider: String,
        var transactionData: String
    ) : IdentifiedItem("external_bundle_item")

    data class ReasonItem(
            val reasonCode: Int,
            val reasonName: String
    ) : IdentifiedItem("ReasonItem")

    data class MeterNumberItem(
        val meterNumber: String
    ) : IdentifiedItem("MeterNumberItem")

    data class ControlNumberItem(
            val controlNumber: String
    ) : IdentifiedItem("ControlNumber") {
        override fun toString(): String = "ControlNumber(controlNumber=$controlNumber)"
    }

    data class DescriptionItem(
            val description: String
    ) : IdentifiedItem("Description") {
        override fun toString(): String = "Description(description=$description)"
    }

// Items for multiple recipients accounts

    data class ManyRecipientContactItem(
        override val name: String = ""
    ) : NamedItem("ManyRecipientContactItem")

    /**
     * name, network, transactionResponse and isLoading can all be reassigned, and since they are
     * constructor properties, doing so changes equality and the hash of an item already stored in
     * a hash-based collection.
     */
    data class RecipientContactItem(
        override var name: String,
        val msisdn: String,
        val registrationStatus: Addressee.RegistrationStatus,
        val amount: BigDecimal?,
        val fee: BigDecimal?,
        val currency: String,
        var network: String?,
        val errorState: RecipientValidationError,
        var transactionResponse: Recipient?,
        var isLoading: Boolean
    ) : NamedItem("RecipientContactItem")

    sealed class AmountItem(override val id: String) : PaymentItem()

    /**
     * amount may be null, and loading defaults to null, so leaving it out yields a third state
     * besides true and false.
     */
    data class PartialAmount(
            val amount: BigDecimal?,
            val currency: String,
            var loading: Boolean? = null
    ) : AmountItem("PartialAmount")

    data class PartialInternationalAmount(
            val amount: BigDecimal?,
            val currency: String
    ) : AmountItem("PartialInternationalAmount")

    data class FeeAmount(
            val amount: BigDecimal?,
            val currency: String,
            var loading: Boolean? = null
    ) : AmountItem("FeeAmount")

    data class TotalAmount(
            val amount: BigDecimal?,
            val currency: String,
            var loading: Boolean? = null
    ) : AmountItem("TotalAmount")

    /**
     * Unlike the other amounts, loading here has no default and must always be passed.
     */
    data class ConvertedAmount(
            val amount: BigDecimal?,
            val currency: String,
            var loading: Boolean
    ) : AmountItem("ConvertedAmount")

    /**
     * id is declared in the body rather than the constructor, so the generated equals and hashCode
     * compare only bundlePlan.
     */
    data class BundlePlanItem(
        var bundlePlan: BundlePlan?
    ) : PaymentItem() {
        override val id: String = "bundle_plan_item"

        override fun toString(): String = "BundlePlanItems(bundlePlan=$bundlePlan)"
    }

    /**
     * The id passed up is an empty string, and converted starts as null until assigned.
     */
    class ConvertedItem protected constructor() : IdentifiedItem("") {
        var converted: String? = null

        override fun equals(other: Any?): Boolean {
            // Two ConvertedItems compare equal when their converted values are equal.
            return this === other || other is ConvertedItem && converted == other.converted
        }

        /**
         * A constant hash stays consistent with equals even after converted is reassigned, at the
         * cost of every instance landing in the same hash bucket.
         */
        override fun hashCode(): Int {
            return 0
        }

        /**
         * Prints whatever converted currently holds.
         */
        override fun toString(): String = "ConvertedItem(converted=$converted)"
    }

    data class RateItem(
            val rate: String?,
            val currency: String,
            var loading: Boolean
    ) : IdentifiedItem("Rate")

    /**
     * payFee defaults to false, and both it and loading are part of equality because they are
     * constructor properties.
     */
    data class WithdrawFeeAmount(
            val amount: BigDecimal?,
            val currency: String,
            var loading: Boolean? = null,
            var payFee: Boolean = false,
    ) : AmountItem("WithDrawFeeAmount")
}
