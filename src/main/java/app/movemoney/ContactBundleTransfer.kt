/*
 * Prepares and submits the purchase of a data bundle for a phone number typed into a one-field
 * contact form. The constructor builds that form from the config's length limit, and the flow's
 * selected bundle supplies price, provider and transaction data. populateItems turns the form and
 * the lookup details into confirmation items, and buildRequests then reads those confirmation
 * items back into the request parameters. So the confirmation has to be submitted before
 * buildRequests, or the request carries only the id, receiver and operation type.
 */
package app.movemoney

import android.content.ContentValues
import app.analytics.ActionType
import app.analytics.ScreenName
import app.config3.NetworkFlavors
import app.util.collection.CollectionUtils
import app.movemoney.model.Addressee
import app.movemoney.model.Addressee.RegistrationStatus
import app.movemoney.model.AddresseeType
import app.movemoney.model.BundleInfo
import app.config.entity.BundleItem.BundleType
import app.movemoney.model.ContactField
import app.movemoney.model.PaymentItem
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionConfirmation
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.msisdn2.MsisdnUtils
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.service.ServiceRequest.RequestType
import app.util.notifyObserver
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException
import sms.session.RequestKind

class ContactBundleTransfer(
    configSettings: ConfigSettings,
    private var msisdn: String,
    private val isSelf: Boolean
) : MoneyOperation(PaymentType.BUNDLE) {

    override val addressee: Addressee.ContactAddressee = Addressee.ContactAddressee()

    override val contactMode: AddresseeType
        get() = AddresseeType.CNS_ONS

    private val msisdnKey: String = "MSISDN"
    override val identifierType: String get() = msisdnKey

    override val screenName: String get() = ScreenName.AirtimeBundle.name

    override val actionName: String get() = ActionType.BuyBundles.name

    override val requestKind: RequestKind get() = RequestKind.PAY_PERSON

    /** The bundle chosen on the bundle screens (the flow's selectedBundle). */
    val bundle: BundleInfo get() = checkNotNull(selectedBundle)

    /** No details are asked before a bundle is bought: the confirmation shows the form and the bundle. */
    override val needsValidation: Boolean get() = false

    /**
     * Holds the starting number only in the self flow; otherwise it stays empty.
     */
    var originalMsisdn: String = ""

    /**
     * In the self flow the number moves to originalMsisdn and msisdn becomes empty, so the form
     * opens blank and getContactValue, isSameContact and resetDetails compare against an empty
     * string.
     */
    init {
        if (isSelf) {
            originalMsisdn = msisdn
            msisdn = ""
        }
        formState.value = listOf(
            RequestField.Contact(
                "movemoney_contact",
                maxLength = configSettings.maxContactLength,
                value = ContactField(msisdn, ""),
                regex = "((\\+|00)?(258))?(8)\\d{8}"

            )
        )
    }

    /**
     * Builds exactly one bundles request, with parameters taken from the current confirmation
     * items.
     */
    override fun buildRequests(): List<TransactionRequest> {
        val parameters = ContentValues()
            .apply {
                put("requestId", CollectionUtils.generateId())
                // Only a fallback: a ContactItem in the confirmation later overwrites this key,
                // since ContentValues keeps the last value put per key.
                put("receiver", msisdn)
                put("operationType", requestKind.code)
                // With no confirmation yet, the loop does nothing and amount, currency,
                // transactionData and provider are left out.
                confirmation.value?.data?.transactionConfirmationItems?.forEach { paymentItem ->
                    when (paymentItem) {
                        is PaymentItem.TotalAmount -> {
                            // The price as the backend reads it, decimals kept (150.50 stays 150.5).
                            put("amount", formatAmount(paymentItem.amount))
                            put("currency", paymentItem.currency)
                        }
                        is PaymentItem.BundleItem -> {
                            put("transactionData", paymentItem.transactionData)
                            put("provider", paymentItem.provider)
                        }
                        is PaymentItem.ExternalBundleItem -> {
                            put("transactionData", paymentItem.transactionData)
                            put("provider", paymentItem.provider)
                        }
                        is PaymentItem.ContactItem -> {
                            put("receiver", paymentItem.msisdn)
                        }
                        else -> {}
                    }
                }
            }

        return listOf(
            TransactionRequest(
                actionRequest = RequestType.BUNDLES_TRANSACTION,
                values = parameters
            )
        )
    }

    /**
     * Both are needed: the app must be the Mozambique flavor, and the typed number must pass
     * MsisdnUtils validation.
     */
    fun canSendBundle(): Boolean {
        return NetworkFlavors.isMozambiqueApp() &&
                MsisdnUtils.isValidMsisdn(contactMsisdn())
    }

    /**
     * Outside the self flow this is always false; inside it, the typed number must match the
     * starting number by MsisdnUtils' comparison, not by plain string equality.
     */
    fun isSelfTransferAllowed(): Boolean {
        if (isSelf.not()) return false

        return MsisdnUtils.isSameMsisdn(contactMsisdn(), originalMsisdn)
    }

    /**
     * Plain string equality with msisdn, so in the self flow it is true only while the field is
     * empty.
     */
    fun isSameContact(): Boolean {
        return contactMsisdn() == msisdn
    }

    /**
     * Items are added in a fixed order: a ContactItem for each contact field, then the total, then
     * the bundle items.
     */
    override fun populateItems(details: Resource<TransactionDetails>) {
        val paymentItems = mutableListOf<PaymentItem>()

        // Only contact fields are expected; any other field type throws InvalidParameterException.
        formState.value?.forEach { field ->
            when (field) {
                is RequestField.Contact -> {
                    addressee.apply {
                        contactName = details.data?.destinationName.orEmpty()
                        msisdn = field.contact.value
                        registrationStatus =
                            RegistrationStatus.resolve(
                                details.data?.destinationName
                            )
                    }


                    addressee.apply {
                        paymentItems.add(
                            PaymentItem.ContactItem(
                                contactName,
                                msisdn,
                                addressee.registrationStatus
                            )
                        )
                    }
                }

                else -> throw InvalidParameterException("Invalid parameter $field")
            }
        }

        // A null or empty plan amount is priced as 0; any other text that is not a number makes
        // BigDecimal throw NumberFormatException.
        val totalAmount = PaymentItem.TotalAmount(
            BigDecimal(bundle.plan.amount.orEmpty().ifEmpty { "0" }),
            bundle.plan.currency,
            null
        )

        paymentItems += totalAmount

        // External bundles get a single ExternalBundleItem holding the plan description; other
        // bundles get a BundleItem keyed by bundle, network and frequency, plus the whole plan.
        if (bundle.bundleType == BundleType.EXTERNAL_BUNDLE) {
            paymentItems += PaymentItem.ExternalBundleItem(
                bundle.plan.description.orEmpty(),
                bundle.plan.provider,
                bundle.plan.transactionData.toString()
            )
        } else {
            paymentItems += PaymentItem.BundleItem(
                bundle.keyBundle,
                bundle.keyNetwork,
                bundle.keyFrequency,
                bundle.plan.provider,
                bundle.plan.transactionData.toString()
            )

            paymentItems += PaymentItem.BundlePlanItem(
                bundle.plan
            )
        }

        submitConfirmation(details, paymentItems)
    }

    /**
     * Puts msisdn back in the contact field, tells observers, and drops the confirmation, so a
     * later buildRequests falls back to the bare parameters.
     */
    override fun resetDetails() {
        findContactField()?.apply {
            value = ContactField(msisdn)
        }

        formState.notifyObserver()

        clearConfirmation()
    }

    /**
     * Joins the parts with no separators; for example, name "Daily", network "4G", frequency "1d",
     * amount "50" and currency "MZN" give "Daily4G1d50MZN".
     */
    fun buildTitle(): String {
        // The guard is needed because bundle throws IllegalStateException when nothing is
        // selected.
        if (selectedBundle == null) return actionName


        return if (bundle.bundleType == BundleType.EXTERNAL_BUNDLE) {
            with(StringBuilder()) {
                append(bundle.plan.provider)
                append(bundle.label)
                append(bundle.plan.amount)
                append(bundle.plan.currency)
                toString()
            }

        } else {
            with(StringBuilder()) {
                append(bundle.name)
                append(bundle.network)
                append(bundle.frequency)
                append(bundle.plan.amount)
                append(bundle.plan.currency)
                toString()
            }
        }
    }

    /**
     * Returns an empty string while the field still holds msisdn, so only a number the user
     * changed is reported.
     */
    fun getContactValue(): String {
        val contactField = findContactField()

        if (contactField?.contact?.value == msisdn) {
            return ""
        }

        // Throws only when the form has no contact field at all.
        return contactField?.contact?.value ?: throw RuntimeException("Not found contact field")
    }

    /**
     * The raw plan amount text, or an empty string when it is null; it is not formatted.
     */
    fun getAmountText(): String {
        return bundle.plan.amount.orEmpty()
    }

    /** The form's contact field (null when it has none). */
    private fun findContactField(): RequestField.Contact? =
        formState.value?.filterIsInstance<RequestField.Contact>()?.firstOrNull()

    /** Bought for the receiver the form names. */
    override fun buildSearchRequest(destination: String, msisdn: String?): TransactionRequest? = null
}
