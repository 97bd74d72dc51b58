package app.movemoney

import android.content.ContentValues
import app.movemoney.model.Addressee
import app.movemoney.model.Addressee.ContactAddressee
import app.movemoney.model.Addressee.RegistrationStatus
import app.movemoney.model.AddresseeType
import app.movemoney.model.ContactField
import app.movemoney.model.NetworkValue
import app.movemoney.model.PaymentItem
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.payment.config.MobileNetwork
import app.payment.config2.FeatureGate
import app.settings2.AppSettings
import app.util.filterNotNullVarargs
import app.util.listOfSingle
import app.util.createActionRequestWithDefaults
import app.util.orDefault
import app.util.notifyObserver
import app.msisdn2.MsisdnUtils
import app.config3.NetworkFlavors
import app.config2.AppConfig
import app.service.ServiceRequest
import app.payment.menu.PaymentType
import common.util.CollectionUtils
import sms.session.RequestKind
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException

/**
 * Airtime top-up operation. The form holds a contact field, an amount field and, only when bill
 * pay is enabled, a network field. The user's own number separates self top-ups from top-ups for
 * others.
 */
class BuyAirtimeRequest(
    configSettings: ConfigSettings, msisdn: String,
    hasEmptyContact: Boolean,
    networkLibStorageManager: AppSettings
) : MoneyOperation(PaymentType.TOP_UP) {
    private val storageManager: AppSettings

    private val addressee: Addressee? = ContactAddressee()
    private val addresseeType: AddresseeType = AddresseeType.CNS_ONS
    private val destinationType = "MSISDN"
    private val transactionName: String = FeatureGate.transactionTypes.airtime
    private val detailName = "BuyAirtime"
    private val actionName = "AirtimeSingleTopUp"
    private val useEmptyContact: Boolean
    private val operationType: RequestKind = RequestKind.BUY_AIRTIME
    override fun getAddressee(): Addressee? {
        return addressee
    }

    override fun getAddresseeType(): AddresseeType {
        return addresseeType
    }

    override fun getDestinationType(): String {
        return destinationType
    }

    override fun getTransactionName(): String {
        return transactionName
    }

    override fun getOperationType(): RequestKind {
        return operationType
    }

    override fun getDetailName(): String {
        return detailName
    }

    override fun getActionName(): String {
        return actionName
    }

    override fun getContactNumber(): String {
        // Throws when the form has no ContactInput. Callers rely on init always adding one.
        return formState.value?.find { it is RequestField.ContactInput }?.let {
            it as RequestField.ContactInput? }
            ?.contactField?.value ?: throw RuntimeException("Not found contact field")
    }


    /**
     * The user's own number. It prefills the contact field and is what isSelfNumber compares
     * against. It is blank when the screen opens with an empty contact.
     */
    private var msisdn: String = msisdn
    /**
     * Written by buildDetails and resolveRecipient. Read by buildRequestValues only when a
     * NetworkItem was confirmed.
     */
    private var selectedNetwork: String = ""

    init {
        this.storageManager = networkLibStorageManager
        // Blanking before the form is built makes the contact field start empty. clearFields then
        // also resets it to empty rather than to the own number.
        if (hasEmptyContact) {
            this.msisdn = ""
        }
        useEmptyContact = hasEmptyContact
        formState.value =
            filterNotNullVarargs(
                RequestField.ContactInput(
                    "airtime_contact",
                    maxLength = configSettings.maxContactLength,
                    contactField = ContactField(this.msisdn, ""),
                    pattern = "((\\+|00)?(258))?(8)\\d{8}"
                ),
                RequestField.AmountInput(
                    "airtime_amount",
                    maxLength = configSettings.maxAmountLength,
                    predefinedAmounts = FeatureGate.amountLimits.airtimeAmounts
                ),
                if (FeatureGate.instance.isBillPayEnabled()) {
                    // filterNotNullVarargs drops the null branch, so with bill pay off the form
                    // holds only contact and amount.
                    RequestField.NetworkInput(
                        "movemoney_network",
                        maxLength = 0,
                        networks = getNetworks(storageManager),
                    )
                } else null
            )
    }

    override fun clearFields() {
        formState.value?.let { fields ->
            fields.forEach {
                when (it) {
                    is RequestField.ContactInput -> {
                        // Resets to msisdn, which is either the own number or blank, as decided in
                        // init.
                        it.contactField = ContactField(msisdn)
                    }
                    is RequestField.AmountInput -> {
                        it.amount = BigDecimal.ZERO
                        it.loading = it.selectedAmount != null
                    }
                    is RequestField.NetworkInput -> {
                        it.loading = false
                        it.value = NetworkValue()
                    }
                    else -> {}
                }
            }
        }
        // Fields are changed in place, so observers are notified explicitly after the loop.
        formState.notifyObserver()
        resetConfirmation()
        resetDetails()
    }

    override fun isTopUpEnabled(): Boolean {
        return FeatureGate.instance.isVoucherEnabled()
    }

    override fun isAirtimeEnabled(): Boolean {
        return FeatureGate.instance.isAtmVoucherEnabled()
    }

    override fun isAnyAirtimeOptionEnabled(): Boolean {
        return FeatureGate.instance.isAirtimeEnabled() || FeatureGate.instance.isAtmVoucherEnabled()
    }

    override fun hasNetwork(networkName: String?): Boolean {
        val networks = getNetworks(storageManager)
        return !networks.any { it.name == networkName }
    }

    override fun isContactInvalid(): Boolean {
        formState.value?.forEach { requestField ->
            if (requestField is RequestField.ContactInput) {
                // Only the first ContactInput is checked. When validation is switched off, any
                // value passes.
                return NetworkFlavors.isMsisdnValidationEnabled() &&
                    !MsisdnUtils.isValidMsisdn(requestField.contactField.value)
            }
        }

        return false
    }

    override fun isSelfContact(): Boolean {
        formState.value?.forEach { requestField ->
            if (requestField is RequestField.ContactInput) {
                return isSelfNumber(requestField.contactField.value)
            }
        }

        return false
    }

    override fun buildDetails(result: Resource<TransactionDetails>) {
        var paymentItems = mutableListOf<PaymentItem>()

        formState.value?.let { fields ->
            fields.forEach {
                when (it) {
                    is RequestField.ContactInput -> {
                        // The addressee is always created as a ContactAddressee, so this cast
                        // holds for this class.
                        val contact = addressee as ContactAddressee
                        contact.contactName = result.value()?.contactName.orEmpty()
                        contact.msisdn = it.contactField.value
                        // The status follows from whether the details result carried a contact
                        // name.
                        contact.registrationStatus = RegistrationStatus.resolve(result.value()?.contactName)
                        paymentItems.add(
                            PaymentItem.ContactItem(
                                contact = contact.contactName,
                                msisdn = contact.msisdn,
                                registrationStatus = contact.registrationStatus
                            )
                        )
                        // The network item comes from the details result only when both the
                        // airtime and bill pay flags are on. Otherwise only the NetworkInput
                        // branch can add one.
                        if (FeatureGate.instance.isAirtimeEnabled() && FeatureGate.instance.isBillPayEnabled()) {
                            selectedNetwork = MobileNetwork.getNameByDescription(result.value()?.destinationName.orDefault())
                            paymentItems.add(
                                PaymentItem.NetworkItem(resolveRecipient(result))
                            )
                        }
                    }
                    is RequestField.AmountInput -> {
                        paymentItems.add(
                            PaymentItem.TotalAmount(
                                amount = it.amount,
                                currency = AppConfig.getCurrency()
                            )
                        )
                    }
                    is RequestField.NetworkInput -> {
                        // On a NetworkInput, loading marks that a network was picked. clearFields
                        // sets it to false, so a cleared form adds no network item.
                        if (it.loading) {
                            selectedNetwork = it.value.value
                            paymentItems = addNetworkItem(selectedNetwork, paymentItems, null)
                        }
                    }
                    else -> throw InvalidParameterException("Invalid parameter $it")
                }
            }
        }


        resetFields(result, paymentItems)
    }

    override fun resolveRecipient(result: Resource<TransactionDetails>): Resource<String> {
        // A self top-up always reports the VODACOM description and records it as the selected
        // network, without consulting the result.
        return if (isSelfNumber(getContactNumber())) {
            val vodacom = MobileNetwork.VODACOM.description
            this.selectedNetwork = vodacom
            Resource.Known(vodacom)
        } else {
            super.resolveRecipient(result)
        }
    }

    override fun buildRequests(destination: String, description: String?): TransactionRequest? {
        val number: String = getContactNumber()
        val isSelfNumber = isSelfNumber(number)
        val commandId = if (isSelfNumber) FeatureGate.transactionTypes.selfCommandId else FeatureGate.transactionTypes.airtime
        // No details request is made for the own number, and the caller receives null.
        if (isSelfNumber) {
            return null
        }
        val values = ContentValues()
        values.put("requestId", CollectionUtils.newRequestId())
        values.put("amount", amount)
        values.put("destinationType", destinationType)
        values.put("destination", number)
        values.put("commandId", commandId)
        values.put("operationType", operationType.code)
        return TransactionRequest(
            actionRequest = createActionRequestWithDefaults(ServiceRequest.TRANSACTION_DETAILS),
            values = values
        )
    }

    override fun buildRequestValues(): List<TransactionRequest> {
        val defaults = ContentValues()
        defaults.put("requestId", CollectionUtils.newRequestId())
        defaults.put("operationType", operationType.code)
        // Values come from the confirmation items stored by buildDetails, not from the live form,
        // so they match what the user confirmed.
        detailsRef.value?.value()?.transactionConfirmationItems?.forEach { paymentItem ->
            when (paymentItem) {
                is PaymentItem.TotalAmount -> defaults.apply {
                    put(
                        "amount",
                        formatAmount(paymentItem.amount)
                    )
                    put(
                        "currency",
                        paymentItem.currency
                    )
                }
                is PaymentItem.ContactItem -> {

                    defaults.apply {
                        put(
                            "receiver",
                            paymentItem.msisdn
                        )
                        put(
                            "receiverIdentifierType",
                            FeatureGate.menuOptions.msisdnType
                        )
                        put(
                            "receiverIdentifier",
                            FeatureGate.menuOptions.msisdnValue()
                        )
                        // Sent as a brace-wrapped text, "{RechargedMSISDN: " plus the normalized
                        // number plus "}". No quotes are added around the key or the value.
                        put(
                            "transactionParams",
                            "{RechargedMSISDN: " + MsisdnUtils.normalizeMsisdn(
                                paymentItem.msisdn
                            ) + "}"
                        )
                    }



                    // Self and other top-ups are sent with different command ids.
                    if (isSelfNumber(paymentItem.msisdn)) {
                        defaults.put("commandId", FeatureGate.transactionTypes.selfCommand)
                    } else {
                        defaults.put("commandId", FeatureGate.transactionTypes.otherCommand)
                    }
                }
                is PaymentItem.NetworkItem -> MobileNetwork.getDescriptionByName(selectedNetwork).takeIf { it.isNotBlank() }?.let {
                    defaults.put(
                        "receiverNetwork",
                        it
                    )
                }
                else -> {}
            }
        }


        // Always exactly one request, carrying every collected value.
        return listOfSingle(TransactionRequest(values = defaults))
    }

    /**
     * Compares against the number stored at construction, which is blank when the screen opened
     * with an empty contact.
     */
    fun isSelfNumber(contactNumber: String?): Boolean {
        return MsisdnUtils.isSameMsisdn(contactNumber, msisdn)
    }

}
