package app.movemoney

import android.content.ContentValues
import app.analytics.ActionType
import app.analytics.ScreenName
import app.config3.NetworkFlavors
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
import app.msisdn2.isSameMsisdn
import app.msisdn2.isValidMsisdn
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.service.ServiceRequest.RequestType
import app.util.createActionRequestWithDefaults
import app.util.notifyObserver
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import common.util.ids.generateRequestId
import java.math.BigDecimal
import java.security.InvalidParameterException
import sms.session.types.RequestKind

/**
 * Bundle purchase for a contact number or, when isSelf is set, for the user's own number.
 */
class ContactBundleTransfer(
    configSettings: ConfigSettings,
    private var msisdn: String,
    private val isSelf: Boolean
) : MoneyOperation(PaymentType.BUNDLE) {

    override val contactDetails: Addressee.ContactAddressee = Addressee.ContactAddressee()

    override val serviceType: AddresseeType
        get() = AddresseeType.CNS_ONS

    private val msisdnKey: String = "MSISDN"
    override val key: String get() = msisdnKey

    override val subtitle: String = FeatureGate.getTransactionTypes().description

    override val screenName: String get() = ScreenName.AirtimeBundle.name

    override val bundleTypeName: String get() = ActionType.BuyBundles.name

    override val requestKind: RequestKind get() = RequestKind.PAY_PERSON

    lateinit var bundle: BundleInfo

    var originalMsisdn: String = ""

    init {
        // For a self purchase the own number is kept only in originalMsisdn, so the contact field
        // starts empty and msisdn stays "" from here on.
        if (isSelf) {
            originalMsisdn = msisdn
            msisdn = ""
        }
        // The pattern accepts an optional "+" or "00" plus "258", then "8" and eight digits, so
        // both "841234567" and "+258841234567" match.
        fields.value = listOf(
            RequestField.Contact(
                id = "movemoney_contact",
                maximumLength = configSettings.maxContactLength,
                contactField = ContactField(msisdn),
                regex = "((\\+|00)?(258))?(8)\\d{8}"

            )
        )
    }

    override fun buildTransactions(): List<TransactionRequest> {
        val parameters = ContentValues()
            .apply {
                put("requestId", generateRequestId())
                // This receiver is a fallback. ContentValues.put replaces by key, so a ContactItem
                // in the confirmation overwrites it below.
                put("receiver", msisdn)
                put("operationType", requestKind.code)
                // With no confirmation data, only requestId, receiver and operationType are sent.
                confirmationState.value?.data?.transactionConfirmationItems?.forEach { paymentItem ->
                    when (paymentItem) {
                        is PaymentItem.TotalAmount -> {
                            // Zero decimal places, so 150.0 is sent as "150".
                            put("amount", "%.0f".format(paymentItem.amount))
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
                    }
                }
            }

        return listOf(
            TransactionRequest(
                actionRequest = createActionRequestWithDefaults(
                    RequestType.BUNDLES_TRANSACTION
                ),
                parameters = parameters
            )
        )
    }

    override fun canSendBundle(): Boolean {
        return NetworkFlavors.isMozambiqueApp() &&
                selectedMsisdn().isValidMsisdn().not()
    }

    /**
     * Only a purchase created as self can pass, and only while the selected number still matches
     * the stored own number.
     */
    override fun isSelfTransferAllowed(): Boolean {
        if (isSelf.not()) return false

        return selectedMsisdn().isSameMsisdn(originalMsisdn)
    }

    override fun isSameContact(): Boolean {
        // Plain string comparison. For a self purchase msisdn is "", so only an empty selection
        // counts as the same contact.
        return selectedMsisdn() == msisdn
    }

    override fun applyDetails(details: Resource<TransactionDetails>) {
        val paymentItems = mutableListOf<PaymentItem>()

        // Only contact fields are expected here; any other field type throws.
        fields.value?.forEach { field ->
            when (field) {
                is RequestField.Contact -> {
                    contactDetails.apply {
                        contactName = details.data?.details.orEmpty()
                        msisdn = field.contactField?.value
                        registrationStatus =
                            RegistrationStatus.resolve(
                                details.data?.details
                            )
                    }


                    contactDetails.apply {
                        paymentItems.add(
                            PaymentItem.ContactItem(
                                contactName,
                                msisdn,
                                contactDetails.registrationStatus
                            )
                        )
                    }
                }

                else -> throw InvalidParameterException("Invalid parameter $field")
            }
        }

        // Going through toString keeps the printed value. BigDecimal(0.1) would carry the full
        // binary expansion of the double, while BigDecimal("0.1") is exactly 0.1.
        val totalAmount = PaymentItem.TotalAmount(
            BigDecimal(bundle.plan.amount.toString()),
            bundle.plan.currency,
            null
        )

        // The confirmation is published before the total amount is appended to the shared list
        transactionState.value = TransactionConfirmation(serviceType, paymentItems).toResourceKnownValue()

        paymentItems += totalAmount

        // An external bundle carries a single item. Any other type carries both the bundle keys
        // and the whole plan.
        if (bundle.bundleType == BundleType.EXTERNAL_BUNDLE) {
            paymentItems += PaymentItem.ExternalBundleItem(
                bundle.plan.description,
                bundle.plan.provider,
                bundle.plan.transactionData
            )
        } else {
            paymentItems += PaymentItem.BundleItem(
                bundle.keyBundle,
                bundle.keyNetwork,
                bundle.keyFrequency,
                bundle.plan.provider,
                bundle.plan.transactionData
            )

            paymentItems += PaymentItem.BundlePlanItem(
                bundle.plan
            )
        }

        showConfirmation(details, paymentItems)
    }

    override fun resetState() {
        // Puts back the constructor number (empty for a self purchase), then notifies so observers
        // re-read the fields before details reload.
        findContactField()?.apply {
            contactField = ContactField(msisdn)
        }

        fields.notifyObserver()

        reloadDetails()
    }

    override fun buildTitle(): String {
        // bundle is lateinit, so the title falls back to the action name until a bundle is set.
        if (::bundle.isInitialized.not()) return bundleTypeName


        return if (bundle.bundleType == BundleType.EXTERNAL_BUNDLE) {
            // Parts are joined with no separators.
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

    override fun getContactValue(): String {
        val contactField = findContactField()

        // Returns "" while the field still holds the constructor number. Throws when there is no
        // contact field or it has no value.
        if (contactField?.contactField?.value == msisdn) {
            return ""
        }

        return contactField?.contactField?.value ?: throw RuntimeException("Not found contact field")
    }

    override fun getAmountText(): String {
        // Throws UninitializedPropertyAccessException if bundle has not been set yet.
        return bundle.plan.amount.toString()
    }
}
