package app.movemoney.viewmodel

import android.content.ContentValues
import android.text.TextUtils
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.FlowError
import app.analytics.Analytics
import app.analytics.AnalyticsKey
import app.analytics.event.BaseEvent
import app.analytics.event.SimpleEvent
import app.business.pickable.BusinessCategory
import d.a.a.a.a.picked.PickedBusinessData
import app.ui.LoadingState
import app.livedata.Event
import app.livedata.SingleLiveEvent
import app.common.viewmodel.ActionRequestBus
import app.common.viewmodel.BaseViewModel
import app.manager.AppManager
import app.miniapp.service.ContactManager
import app.core.service.util.buildDisplayName
import app.core.service.util.executeConfigActionSet
import app.core.service.util.getNetworkStatus
import app.core.service.util.getObjectFromJson
import app.core.service.util.isCompletedStatus
import app.core.service.util.isNotNullOrEmpty
import app.core.service.util.isRestrictedProfile
import app.core.service.util.orEmptyValue
import app.core.service.util.parseAmount
import app.core.service.util.parseJsonOrEmpty
import app.core.service.util.sendRequest
import app.core.service.util.toBigDecimalSafe
import app.core.service.util.toBusinessSubscription
import app.core.service.util.toPickableItem
import app.core.service.ws.ResponseMapType
import app.core.service.ws.WsResponseProcessor
import app.storage.MutableMpesaRepository
import app.core.ErrorCode
import app.json.ResponseParser
import app.miniapp.MiniAppRequest
import app.miniapp.MiniAppResult
import app.dashboard.transaction.form.ItemListener
import app.movemoney.result.TransactionReference
import app.movemoney.type.AppType
import app.movemoney.type.MoveMoneyType
import app.movemoney.viewmodel2.MoveMoneyViewModelContract
import d.a.a.a.a.b.f.prefilled.PreFilledRequest
import app.network.RegionConfig
import app.network.calllog.CallLog
import app.network.calllog.CallLogType
import app.network.calllog.CallLogs
import app.network.config.entity.BundleOffer
import app.config.entity.ContactBean
import app.config.entity.PickableContact
import app.network.config.event.SlowSdkCallWarningEvent
import app.network.config.event.WsResponseEvent
import app.network.fcm.json.sdk.model.DetailsStatus
import app.network.fcm.json.sdk.responses.TransactionResponse
import app.network.fcm.json.sdk.responses.customerApp.SearchCustomerTransactionResponse
import app.network.sdk.event.BundleTransactionEvent
import app.network.sdk.event.BundleUpsellEvent
import app.network.sdk.event.CurrencyExchangeEvent
import app.network.sdk.event.RequestMoneyEvent
import app.network.sdk.event.RequestTransactionEvent
import app.network.sdk.event.ReverseTransactionEvent
import app.network.sdk.event.SearchTransactionEvent
import app.network.sdk.event.details.TransactionDetailsResultEvent
import app.network.sdk.request.SdkRequestType
import app.json.business.Category
import app.home.content.CurrencyExchangeResponse
import app.home.content.CustomerDetailsRequest
import app.home.content.NameRequest
import app.network.ws.response.WsResponse
import app.payment.form.route.ContactsStep
import app.payment.form.route.PrefilledForm
import app.qr.QrCode
import app.movemoney.AbstractPayPersonRequest
import app.repository.movemoney.BundleRepo
import app.movemoney.MoneyOperation
import app.movemoney.PayBusinessBill
import app.movemoney.PayMerchant
import app.repository.movemoney.PayPersonRepo
import app.movemoney.ReverseTransactionOperation
import app.movemoney.SendMoneyRequest
import app.movemoney.SendMoneyToManyFlow
import app.repository.movemoney.TopUpRepo
import app.movemoney.model.Addressee
import app.repository.movemoney.model.BundleContent
import app.repository.movemoney.model.BusinessField
import app.movemoney.model.ContactField
import app.repository.movemoney.model.FundsInfo
import app.repository.movemoney.model.KycInfo
import app.repository.movemoney.model.MerchantField
import app.movemoney.model.PaymentItem
import app.movemoney.model.RecipientValidationError
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionConfirmation
import app.movemoney.model.TransactionDetails
import app.repository.movemoney.model.TransactionIdField
import app.repository.payment.PaymentType
import app.sdk.SdkHelper
import app.sdk.action.ConfigActionImpl
import app.feature.FeatureToggles
import app.transaction.history.details.TransactionType
import app.transaction.history.details.TransactionRecord
import com.ixvoza.mpesa.v2.MPesaApplication
import com.calmetra.ConfigurationManagerLib.entities.ConfigAction
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.qualifier.named

/**
 * Shared screen state machine for the move-money flows. screenState selects the visible screen,
 * transaction holds the current operation, and SDK results arrive through the EventBus handlers
 * below. init registers this instance on the default bus, so release() must be called to
 * unregister it.
 */
abstract class MoveMoneyViewModel(
    moveMoneyType: MoveMoneyType,
    val dashBoardViewModelInterface: ActionRequestBus,
    val storageManager: MutableMpesaRepository,
    val contactManager: ContactManager
) : BaseViewModel(), KoinComponent,
    MoveMoneyViewModelContract,
    ItemListener {

    var authorized = false

    var lastTransactionId: TransactionReference? = null

    var transactionDetails: TransactionRecord? = null
    var isReversing = false
    var bundleUpsellOffer: BundleOffer? = null

    var moveMoneyType: MoveMoneyType =
        moveMoneyType
    /**
     * Many methods read this without an isInitialized check. They may only run after
     * moveToConfirm, onTransactionCreated or a withdraw branch of determineInitialScreen has
     * assigned it. Only getTransactionKey, getPayerName, getTransactionOrNull and
     * determineInitialScreen guard against it being unset.
     */
    lateinit var transaction: MoneyOperation
    lateinit var dataConfirm: LiveData<Resource<TransactionConfirmation>>
    var contactListener: ((ContactBean) -> Unit)? = null
    var contacts: List<ContactBean>? = null
    lateinit var transactionSubType: MoveMoneyType
    var selectedSubscription: PickedBusinessData? = null

    lateinit var wsCurrencyProcessor: WsResponseProcessor<CurrencyExchangeResponse>
    var moveMoneyCategory: PaymentType? = null
    var bundle: BundleContent = BundleContent()
    var nativeFlow = true
    var miniAppResult = MiniAppResult()

    val screenState = MutableLiveData<ScreenState>()
    val screenStateLiveData: LiveData<ScreenState> = screenState
    val errorMessage = MutableLiveData<String>()
    val errorMessageLiveData: LiveData<String> = errorMessage
    val errorType = MutableLiveData<ErrorCode>()
    val errorTypeLiveData: LiveData<ErrorCode> = errorType
    val navigationCount = MutableLiveData<Int>()

    var resetCallbacks = ArrayList<(() -> Unit)?>()
    val contactTypeEvents = SingleLiveEvent<Event<ContactSource>>()
    val contactTypeEventsLiveData: LiveData<Event<ContactSource>> = contactTypeEvents
    val validationEvents = SingleLiveEvent<Event<PrefilledForm>>()
    val validationEventsLiveData: LiveData<Event<PrefilledForm>> = validationEvents
    val stepEvents = SingleLiveEvent<Event<ContactsStep>>()
    val stepEventsLiveData: LiveData<Event<ContactsStep>> = stepEvents
    val canProceed = MutableLiveData<Boolean>()
    val canProceedLiveData: LiveData<Boolean> = canProceed

    enum class ScreenState {
        CurrencySelector,
        Menu,
        Onboarding,
        Form,
        SelectSubscription,
        FormSubType,
        SelectBundle,
        Confirmation,
        Validating,
        Complete,
        Done,
        MiniApp,
        Reverse,
        ReverseCompleted,
        MultipleContactSelection,
        TransactionCompleteDetails,
        BundleUpsellOffer
    }

    enum class ContactSource {
        Contacts,
        Business,
        Banks,
        MultipleContacts
    }

    /**
     * Property initializers above run before this block, so the LiveData fields exist here.
     * ViewBalance sets no screen state; it only emits a prefilled form when the pending action
     * request is a Balance request.
     */
    init {
        when (this.moveMoneyType) {
            MoveMoneyType.None -> screenState.value =
                ScreenState.Menu

            MoveMoneyType.ViewBalance -> {
                val request = dashBoardViewModelInterface.getActionRequest().value
                if (request is ActionRequestBus.ActionRequest.Balance) {
                    validationEvents.value =
                        Event(
                            PrefilledForm(
                                msisdn = request.msisdn,
                                amount = request.amount
                            )
                        )
                }
            }

            else -> determineInitialScreen()
        }

        // Registration comes after the initial screen is chosen. Events posted before this point
        // are not delivered.
        EventBus.getDefault().register(this)
    }

    /**
     * Returns true when the back press was consumed by moving to an earlier screen, and false to
     * let the caller handle it.
     */
    fun onBackPressed(): Boolean {
        // Sub-type steps unwind first: Confirmation goes to FormSubType, then FormSubType goes to
        // Form and clears the sub-type.
        if (::transactionSubType.isInitialized && transactionSubType != MoveMoneyType.None) {
            if (screenState.value == ScreenState.Confirmation) {
                screenState.value =
                    ScreenState.FormSubType
                return true
            } else if (screenState.value == ScreenState.FormSubType) {
                transactionSubType =
                    MoveMoneyType.None
                screenState.value = ScreenState.Form
                return true
            }
        }
        // Mini-app flows never consume back presses past the sub-type steps.
        if (!nativeFlow) {
            return false
        }
        if (screenState.value == ScreenState.TransactionCompleteDetails) {
            onTransactionCompleteDetails()
            return true
        }
        // For the listed types, Confirmation is not stepped back to Form here. The withdraw types
        // enter Confirmation directly from determineInitialScreen.
        if (screenState.value == ScreenState.Confirmation &&
            moveMoneyType != MoveMoneyType.WithdrawAtm &&
            moveMoneyType != MoveMoneyType.WithdrawBciPos &&
            moveMoneyType != MoveMoneyType.Bundle &&
            moveMoneyType != MoveMoneyType.BundleOffer &&
            moveMoneyType != MoveMoneyType.ReverseTransaction
        ) {
            screenState.value = ScreenState.Form
        } else {
            return false
        }
        return true
    }

    fun submitTransaction() {
        transaction.reset()
        screenState.value = ScreenState.Done
    }

    /**
     * Returns the tracking tag plus a screen suffix. On Confirmation it is the tag followed by the
     * CONFIRMATION key; any state other than Confirmation or Complete uses the FORM key.
     */
    fun getTransactionKey(defaultTag: String): String {
        if (!::transaction.isInitialized) {
            return defaultTag
        }
        val logKey = when (screenStateLiveData.value) {
            ScreenState.Confirmation -> AnalyticsKey.CONFIRMATION.key
            ScreenState.Complete -> AnalyticsKey.DONE.key
            else -> AnalyticsKey.FORM.key
        }
        return transaction.getTrackingTag() + logKey
    }

    /**
     * Uses the first Contact field and gives "" when there is none. The stored user name is used
     * only when no operation was ever assigned.
     */
    fun getPayerName(): String {
        return if (::transaction.isInitialized) {
            (transaction.requestFields.value
                ?.firstOrNull { it is RequestField.Contact } as? RequestField.Contact)
                ?.contact?.value.orEmptyValue()
        } else {
            storageManager.getUserName()
        }
    }

    /**
     * Persons are saved without an account number. Organizations are tagged "Bank" for
     * PayIntoBank, otherwise "Business". Other addressees give null, so nothing is saved.
     */
    fun createContactFromTransaction(): ContactBean? {
        return when (val addressee = transaction.getAddressee()) {
            is Addressee.Person ->
                ContactBean(
                    buildDisplayName(
                        addressee.name,
                        addressee.number
                    ),
                    addressee.number,
                    false
                )

            is Addressee.Organization -> {
                if (moveMoneyType == MoveMoneyType.PayIntoBank) {
                    ContactBean(
                        buildDisplayName(
                            addressee.name,
                            addressee.number
                        ),
                        addressee.number,
                        addressee.accountNumber,
                        false,
                        "Bank"
                    )
                } else {
                    ContactBean(
                        buildDisplayName(
                            addressee.name,
                            addressee.number
                        ),
                        addressee.number,
                        addressee.accountNumber,
                        false,
                        "Business"
                    )
                }
            }

            else -> null
        }
    }

    /**
     * The first matching branch wins. The currency selector toggle overrides every type.
     */
    fun determineInitialScreen() {
        val screen = when {
            FeatureToggles.isCurrencySelectorEnabled() ->
                ScreenState.CurrencySelector

            MoveMoneyType.WithdrawAgent == moveMoneyType ->
                ScreenState.Onboarding

            MoveMoneyType.SendToMany == moveMoneyType ->
                ScreenState.MultipleContactSelection

            // These checks compare by position in MoveMoneyType, so inserting, removing or
            // reordering enum entries changes which types open the Menu.
            moveMoneyType == MoveMoneyType.None ||
                    moveMoneyType.ordinal == 11 ||
                    moveMoneyType.ordinal == 22 ->
                ScreenState.Menu

            moveMoneyType == MoveMoneyType.WithdrawAtm -> {
                // Withdraw types get their operation from Koin here and open Confirmation
                // directly, without a form.
                transaction = get(named(PaymentType.WITHDRAW_ATM.name))
                ScreenState.Confirmation
            }

            moveMoneyType == MoveMoneyType.WithdrawBciPos -> {
                transaction = get(named(PaymentType.WITHDRAW_BCI_POS.name))
                ScreenState.Confirmation
            }

            // International shows the Menu only until a category has been chosen.
            moveMoneyType == MoveMoneyType.International && moveMoneyCategory == null -> {
                ScreenState.Menu
            }

            moveMoneyType == MoveMoneyType.PayBusiness -> {
                ScreenState.Menu
            }

            else -> {
                // An existing operation is reused: navigation is reset and its fields are cleared
                // before the Form shows.
                if (::transaction.isInitialized) {
                    resetNavigation()
                    transaction.reset()
                }
                ScreenState.Form
            }
        }
        screenState.value = screen
    }

    /**
     * Unlocks and clears the operation, then calls the reset listeners in order before the Form is
     * shown.
     */
    fun onTransactionAuthorized() {
        transaction.setLocked(false)
        transaction.setEditable(true)
        transaction.reset()
        // Null entries in the list are skipped.
        resetCallbacks.forEach {
            it?.invoke()
        }
        screenState.value = ScreenState.Form
    }

    /**
     * Builds the operation from a prefilled request, then runs the same restriction checks as the
     * native form. A non-Native appType switches the flow to mini-app results.
     */
    fun moveToConfirm(request: PreFilledRequest) {
        logger().debug("moveToConfirm with $request")
        nativeFlow = request.appType == AppType.Native
        moveMoneyType = request.moveMoneyType
        val amount = BigDecimal(request.amount.toString())
        val item = request.recipient
        when (moveMoneyType) {
            MoveMoneyType.PayPerson -> {
                val contact = ContactField(item)
                transaction = get(named(PaymentType.PAY_PERSON.name))
                transaction.putAmount("movemoney_amount", amount)
                transaction.putContact("movemoney_contact", contact)
                (transaction as AbstractPayPersonRequest).applyContact(
                    contact,
                    amount
                )
            }

            MoveMoneyType.PayBusiness -> {
                // PayBusiness requests must be MiniAppRequest.PayBusinessRequest; any other type
                // throws ClassCastException.
                val businessRequest = request as MiniAppRequest.PayBusinessRequest
                val business = BusinessField(item)
                transaction = get(named(PaymentType.PAY_BUSINESS.name))
                transaction.putAmount("pay_business_amount", amount)
                transaction.putBusiness("business", business)
                transaction.putText("bill_Reference", businessRequest.billReference)
                (transaction as PayBusinessBill).initBusinessFields(
                    business,
                    businessRequest.billReference,
                    amount
                )
            }

            MoveMoneyType.PayMerchant -> {
                val merchant = MerchantField(item)
                transaction = get(named(PaymentType.PAY_MERCHANT.name))
                transaction.putAmount("pay_merchant_amount", amount)
                transaction.putMerchant("merchant", merchant)
                (transaction as PayMerchant).applyMerchant(
                    merchant,
                    amount
                )
            }

            else ->
                logger().error("moveToConfirm Unknown transactionType=$moveMoneyType")
        }
        // distinctUntilChanged, so observers are notified only when the confirmation value
        // actually changes.
        dataConfirm = Transformations.distinctUntilChanged(transaction.confirmationFields)
        checkTransactionRestrictions()
    }

    /**
     * The bundle is kept on the view model only for Bundle, but the operation always receives it
     * and must be a BundleRepo.
     */
    fun onBundleSelected(
        bundle: BundleContent,
        moveMoneyType: MoveMoneyType
    ) {
        logger().info("onBundleSelected bundle=$bundle, moveMoneyType=$moveMoneyType")
        if (moveMoneyType == MoveMoneyType.Bundle) {
            this.bundle = bundle
        }
        this.moveMoneyType = moveMoneyType
        (transaction as BundleRepo).bundle = bundle
        checkTransactionRestrictions()
        nativeFlow = true
    }

    fun onGovernmentPaymentContactSelected(contact: ContactBean) {
        selectedSubscription = contact.toPickableItem()
        transactionSubType =
            MoveMoneyType.GovernmentPayment
        screenState.value = ScreenState.FormSubType
    }

    fun onLukuContactSelected(contact: ContactBean) {
        selectedSubscription = contact.toPickableItem()
        transactionSubType = MoveMoneyType.Luku
        screenState.value = ScreenState.FormSubType
    }

    /**
     * The Reverse screen is set before sending, and the result arrives in
     * handleEvent(ReverseTransactionEvent). An existing reverse operation reuses its first
     * request. Otherwise a new one is built from lastTransactionId, with an empty id when there is
     * none.
     */
    fun reverseTransaction() {
        screenState.value = ScreenState.Reverse
        isReversing = true
        val current = transaction
        if (current is ReverseTransactionOperation) {
            sendRequest(current.getRequests().first())
        } else {
            val reverseOperation: MoneyOperation = get(named(PaymentType.REVERSE_TRANSACTION.name))
            reverseOperation.putTransactionId(
                "movemoney_transactionid",
                TransactionIdField(lastTransactionId?.transactionId.orEmptyValue())
            )
            sendRequest(reverseOperation.getRequests().first())
        }
    }

    /**
     * The ReverseTransaction flow stays on its current screen. Other flows go back to Complete.
     * The error is published either way.
     */
    fun onReverseTransactionFailed(errorCode: String?) {
        logger().debug("onReverseTransactionFailed $errorCode")
        if (moveMoneyType != MoveMoneyType.ReverseTransaction) {
            screenState.value = ScreenState.Complete
        }
        errorMessage.value = errorCode
    }

    override fun getContacts(): List<ContactBean>? = contacts

    /**
     * Handles company contacts; DSTV businesses open the subscription form instead of the listener.
     */
    fun handleCompanyContact(contact: ContactBean): Boolean {
        // A company matches only with a non-null code equal to the contact's code and a label
        // equal to its name.
        if (contact.type == ContactBean.ContactType.COMPANY) {
            val pickable = AppManager.getInstance().analyticsTracker
                .getDynamicList(ConfigDynamicListModule.ListItemType.BUSINESS)
                ?.firstOrNull {
                    it.code != null &&
                            it.code == contact.code &&
                            it.label == contact.name
                }

            var categoryTag: String? = null
            if (pickable is PickableContact) {
                val categoryId = pickable.categoryId
                categoryTag =
                    (AppManager.getInstance()
                        .analyticsTracker
                        .getDynamicList(ConfigDynamicListModule.ListItemType.BUSINESS_CATEGORY)
                        ?.firstOrNull {
                            it is Category && categoryId.equals(it.id, true)
                        } as Category?)
                        ?.categoryTag
            }

            // DSTV businesses return false and skip contactListener. If no matching business was
            // found, nothing else happens.
            if (categoryTag == BusinessCategory.DSTV.tag) {
                if (pickable != null) {
                    transactionSubType = MoveMoneyType.DsTv
                    val subscription = pickable.toBusinessSubscription()
                    subscription.reference = contact.reference.orEmptyValue()
                    selectedSubscription = subscription
                    screenState.value = ScreenState.FormSubType
                }
                return false
            }
            contactListener?.invoke(contact)
        } else {
            contactListener?.invoke(contact)
        }
        return true
    }

    /**
     * Native flow: shows Complete, saves recipients as contacts, writes a call log and logs a
     * purchase. Mini-app flow: only records a successful result and switches to MiniApp.
     */
    fun onTransactionCompleted() {
        logger().debug(
            "onTransactionCompleted nativeFlow=$nativeFlow"
        )
        dashBoardViewModelInterface.setLoadingState(LoadingState.NONE)
        if (nativeFlow) {
            screenState.value = ScreenState.Complete
            if (transaction is SendMoneyToManyFlow) {
                (transaction as SendMoneyToManyFlow)
                    .recipientsConfirmation
                    .value
                    ?.getContent()
                    ?.items
                    ?.filterIsInstance<PaymentItem.Recipient>()
                    ?.filter {
                        // Only recipients with no result error code and no validation error are
                        // saved.
                        it.result?.errorCode.isNullOrEmpty() &&
                                it.validationError == RecipientValidationError.NONE
                    }?.forEach {
                        contactManager.saveContact(
                            ContactBean(
                                buildDisplayName(
                                    it.name,
                                    it.msisdn
                                ),
                                it.msisdn, false
                            )
                        )
                    }
            } else {
                createContactFromTransaction()
                    ?.also {
                        contactManager.saveContact(it)
                    }
            }
            trackScreen()
            val reportParams = HashMap<String, String>()
            reportParams[CallLogs.Param.AMOUNT.key] = transaction.getAmount().orEmptyValue()
            reportParams[CallLogs.Param.FEES.key] = transaction.getCurrentDetails().fees.orEmptyValue()
            reportParams[CallLogs.Param.TRANSACTION_TYPE.key] = moveMoneyType.name
            reportParams[CallLogs.Param.RECEIVER.key] = transaction.getReceiver().orEmptyValue()
            val report =
                CallLogs.createReport(
                    CallLogType.TRANSACTION_INFO,
                    reportParams,
                    MPesaApplication.instance.applicationContext
                )
            logger().debug("saveTransactionCallLog report=$report")
            CallLogs.save(report, false)
            var eventName = transaction.getEventName()
            if (transaction is SendMoneyRequest) {
                // For SendMoneyRequest the partner country is appended to the event name.
                eventName += transaction.partner.country
            }
            // A purchase is logged only when an amount is present. Charges are null when there are
            // no fees.
            transaction.getAmount()?.also {
                val nAmount = parseAmount(
                    it, RegionConfig.getNumberFormat()
                )
                val charges = transaction.getCurrentDetails()
                    .fees?.let { charges ->
                        parseAmount(
                            charges, RegionConfig.getNumberFormat()
                        )
                    }
                logger().debug(
                    "sendPurchaseEvent sending purchase firebaseEventName=$eventName amount=$nAmount charges=$charges"
                )
                Analytics.logPurchase(
                    eventName,
                    nAmount,
                    charges,
                    RegionConfig.getCurrency()
                )
            }
            if (storageManager.getSecureString("\$LAST_KNOWN_GOOD_PIN_CODE").isNotBlank()) {
                AppManager.getInstance().analyticsTracker.setToken("LOGIN")
            }
        } else {
            miniAppResult = MiniAppResult(
                success = true,
                transaction = lastTransactionId
            )
            screenState.value = ScreenState.MiniApp
        }
    }

    fun onTransactionCompleteDetails() {
        screenState.value = ScreenState.Complete
    }

    /**
     * Native flow returns to Confirmation with the error. Mini-app flow ends with a failed result.
     */
    fun onTransactionFailed(errorCode: String?) {
        logger().debug(
            "onTransactionFailed $errorCode"
        )
        if (nativeFlow) {
            screenState.value = ScreenState.Confirmation
            errorMessage.value = errorCode
        } else {
            miniAppResult =
                MiniAppResult(
                    success = false,
                    message = errorCode
                )
            screenState.value = ScreenState.MiniApp
        }
    }

    fun showValidating() {
        screenState.value = ScreenState.Validating
    }

    /**
     * A restriction sets an error and returns early, leaving the screen unchanged.
     */
    fun checkTransactionRestrictions() {
        if (isRestrictedProfile() && transaction.isRestricted()) {
            errorMessage.value = FlowError.RESTRICTED_ACTION.name
            return
        }

        if (transaction.isRestrictedForOthers()) {
            errorMessage.value = FlowError.RESTRICTED_FOR_OTHERS_ACTION.name
            return
        }

        when {
            // Types that need the partner's currency exchange rates
            moveMoneyType.ordinal == 18 ->
                fetchCurrencyExchange(transaction.partner.name)

            // Returns before the pending requests are handled. The confirmation stays Loading
            // until handleEvent(CurrencyExchangeEvent) replaces it.
            moveMoneyType.ordinal == 19 -> {
                transaction.setConfirmation(Resource.Loading())
                fetchCurrencyExchange(transaction.partner.name)
                screenState.value = ScreenState.Confirmation
                trackScreen()
                return
            }

            // Clears the earlier search result before the confirmation is rebuilt.
            moveMoneyType == MoveMoneyType.ReverseTransaction -> transactionDetails = null
        }

        // With validation, every pending request is sent and the confirmation is Loading. If none
        // are pending it is Empty, and errors are checked below. Without validation the pending
        // list is cleared and the current details are shown directly.
        val requests = transaction.getPendingRequests()
        val resource: Resource<TransactionDetails> =
            if (transaction.needsValidation) {
                if (requests.isNotEmpty()) {
                    for (request in requests) {
                        sendRequest(request)
                    }
                    Resource.Loading()
                } else {
                    Resource.EmptyResource()
                }
            } else {
                requests.clear()
                Resource.KnownValue(transaction.getCurrentDetails())
            }

        transaction.setConfirmation(resource)
        val accounts = storageManager.getAccountInfoList()
        // Balance comes from the first stored account, and is null when there are no accounts.
        transaction.balance =
            if (accounts != null && accounts.isNotEmpty()) {
                storageManager.getAccountInfoList().get(0).availableBalance?.let { toBigDecimalSafe(it) }
            } else {
                null
            }
        // Proceeding is allowed when the operation does not wait for validation or no requests
        // were sent.
        canProceed.value = !transaction.waitsForValidation() || requests.isEmpty()

        screenState.value = ScreenState.Confirmation
        trackScreen()

        // Runs after Confirmation is set, so error state applies to the confirmation screen.
        if (resource is Resource.EmptyResource) {
            checkTransactionErrors()
        }
    }

    fun showInsufficientFunds() {
        transaction.getCurrentDetails().feeInfo?.insufficientFunds = true
        errorMessage.value = FlowError.INSUFFICIENT_FUNDS.name
    }

    /**
     * Returns true when proceeding is blocked. Pending validation is checked first, so a partial
     * result reports no recipient error. NONE and CAN_PROCEED_WITH_ERRORS do not block.
     */
    fun checkTransactionErrors(): Boolean {
        val result = transaction.getRecipientValidationError()
        if (transaction.waitsForValidation() &&
            transaction.transactionDetails.values.any { it.pending }
        ) {
            canProceed.value = false
            return true
        }
        if (result != RecipientValidationError.NONE &&
            result != RecipientValidationError.CAN_PROCEED_WITH_ERRORS
        ) {
            val type = when (result) {
                RecipientValidationError.INVALID_MSISDN ->
                    ErrorCode.InvalidMsisdns

                RecipientValidationError.NETWORK_NOT_SUPPORTED ->
                    ErrorCode.InvalidNetworks

                else -> ErrorCode.InvalidRecipients
            }
            canProceed.value = false
            setErrorType(type)
            return true
        }
        return false
    }

    fun setTransactionResponse(transactionResponse: TransactionResponse) {
        lastTransactionId =
            TransactionReference(
                transactionResponse.payload.transactionId,
                transactionResponse.payload.transactionStatus
            )
        setTransactionStatus(
            transactionResponse.payload.transactionStatus
        )
    }

    /**
     * Only these two exact strings count as authorized; any other value, including a different
     * case, gives false.
     */
    fun setTransactionStatus(transactionStatus: String) {
        authorized = when (transactionStatus) {
            "Authorized" -> true
            "Pending Authorization" -> true
            else -> false
        }
    }

    /**
     * Starts a synchronous web service call whose response is handled in
     * handleEvent(WsResponseEvent) through the processor created here.
     */
    fun fetchCurrencyExchange(currencyCode: String?) {
        var baseUrl =
            "%1s/mobile_gateway/currency_exchange".format(
                "https://gateway.example:443"
            )
        val requestId = SdkHelper.newRequestId()
        val contextMPesa =
            MPesaApplication
                .instance.applicationContext
        val netInfo = getNetworkStatus(contextMPesa, false)
        wsCurrencyProcessor =
            WsResponseProcessor(
                CurrencyExchangeResponse::class.java,
                ResponseParser(),
                "",
                contextMPesa
            )

        wsCurrencyProcessor.retryCount = 0
        val callLog =
            CallLogs.createGatewayLog(
                "gatewayCallLog",
                "REQUEST_CURRENCY_CONVERTER_TO_FOREIGN",
                requestId,
                baseUrl,
                CallLog.Status.PENDING,
                contextMPesa
            )
        callLog.setNetworkInfo(netInfo, contextMPesa)
        wsCurrencyProcessor.callLog = callLog
        // The partner query is appended after the call log was created, so the logged URL does not
        // include it.
        if (currencyCode != null) {
            baseUrl += "?partner=$currencyCode"
        }
        val smsCallBackData = ContentValues()
        val configAction = ConfigActionImpl()

        // The request id is passed only when it is non-empty.
        if (!TextUtils.isEmpty(requestId)) {
            smsCallBackData.put("\$REQUEST_ID", requestId)
        }
        configAction.setType(
            ConfigAction.ActionType.CALL_WEB_SERVICE
        )
        configAction.url = baseUrl
        configAction.synchronous = true

        val actionData = Pair(configAction, smsCallBackData)
        executeConfigActionSet(
            ConfigActionSet(actionData.first as ConfigAction), actionData.second,
            null, null, contextMPesa
        )
    }

    /**
     * Logs only on Confirmation or Complete, and returns silently when the state is unset. Bill
     * payments also get the business id.
     */
    fun trackScreen() {
        val eventName = transaction.getEventName()
        val event: BaseEvent = SimpleEvent(eventName)
        val state = screenState.value ?: return
        when (state) {
            ScreenState.Confirmation ->
                event.addParam(
                    AnalyticsKey.SCREEN.key,
                    transaction.getScreenName() + AnalyticsKey.CONFIRMATION.key
                )

            ScreenState.Complete ->
                event.addParam(
                    AnalyticsKey.SCREEN.key,
                    transaction.getScreenName() + AnalyticsKey.DONE.key
                )

            else -> return
        }
        if (transaction is PayBusinessBill) {
            event.addParam(
                AnalyticsKey.BUSINESS_ID.key,
                (transaction as PayBusinessBill).businessId
            )
        }
        Analytics.logEvent(event)
    }

    override fun getQrCode(): QrCode =
        dashBoardViewModelInterface.getQrCode()

    override fun resetNavigation() {
        navigationCount.value = -1
    }

    override fun setQrCode(qrCode: QrCode) =
        dashBoardViewModelInterface.setQrCode(qrCode)

    override fun setErrorType(type: ErrorCode) {
        errorType.value = type
    }

    /**
     * For Bundle only the restricted-for-others check runs here. The full restriction checks run
     * later in onBundleSelected.
     */
    override fun onTransactionCreated(formTransaction: MoneyOperation) {
        this.transaction = formTransaction
        dataConfirm = Transformations.distinctUntilChanged(formTransaction.confirmationFields)
        if (moveMoneyType == MoveMoneyType.Bundle) {
            if (transaction.isBundleRestrictedForOthers()) {
                errorMessage.value = FlowError.RESTRICTED_FOR_OTHERS_ACTION.name
                return
            }
            screenState.value = ScreenState.SelectBundle
        } else {
            checkTransactionRestrictions()
        }
        nativeFlow = true
    }

    override fun getTransactionOrNull(): MoneyOperation? =
        if (::transaction.isInitialized) transaction else null

    override fun showErrorMessage(errorCode: String) {
        errorMessage.value = errorCode
    }

    /**
     * Success copies the converted amount into the current details and publishes them. Failure
     * publishes EmptyResource.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: CurrencyExchangeEvent) {
        if (event.success) {
            val details = transaction.getCurrentDetails().copy(
                convertedAmount = event.amount.orEmptyValue()
            )
            transaction.updateDetails(details)
            transaction.setConfirmation(Resource.KnownValue(details))
        } else {
            transaction.setConfirmation(Resource.EmptyResource())
        }
    }

    /**
     * For TopUpRepo this returns the phone number, not a network name.
     */
    override fun getNetworkName(msisdn: String): String {
        val current = transaction
        return if (current is TopUpRepo) {
            current.phoneNumber
        } else {
            current.getDetailsFor(msisdn).network.orEmptyValue()
        }
    }

    override fun getBusinessSubscription(): PickedBusinessData? =
        selectedSubscription

    override fun addResetListener(reset: () -> Unit) {
        resetCallbacks.add(
            reset
        )
    }

    override fun clearBusinessSubscription(subscription: PickedBusinessData?) {
        selectedSubscription =
            null
    }

    override fun getNavigationEvents(): LiveData<Int> =
        navigationCount

    override fun openContacts(type: ContactSource) {
        contactTypeEvents.value = Event(type)
    }

    override fun registerContactListener(listener: (ContactBean) -> Unit) {
        this.contactListener = listener
    }

    override fun showTransactionDetails(
        transactionDetails: TransactionRecord,
        transactionResponse: TransactionResponse
    ) {
        this.transactionDetails = transactionDetails
        setTransactionResponse(transactionResponse)
        screenState.value =
            ScreenState.TransactionCompleteDetails
    }

    /**
     * Valid only when the operation is a PayPersonRepo. The current details are republished so the
     * fee choice shows.
     */
    override fun setIncludeFee(include: Boolean) {
        (transaction as PayPersonRepo).let {
            it.includeFee = include
            it.setConfirmation(Resource.KnownValue(it.getCurrentDetails()))
        }
    }

    override fun release() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * An error code is checked before the status. Only the first response entry whose transaction
     * id equals lastTransactionId gets the reverse status, and the screen moves to
     * ReverseCompleted even when no entry matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(reverseTransactionEvent: ReverseTransactionEvent) {
        val transactionStatus =
            reverseTransactionEvent.transactionResponse?.payload?.transactionStatus
        if (!reverseTransactionEvent.errorCode.isNullOrEmpty()) {
            onReverseTransactionFailed(reverseTransactionEvent.errorCode)
            return
        }
        if (!transactionStatus.isCompletedStatus()) {
            onReverseTransactionFailed(transactionStatus)
            return
        }
        setTransactionStatus(transactionStatus!!)
        val current = transaction
        val transactionId =
            lastTransactionId?.transactionId.orEmptyValue()
        val status = transactionStatus.orEmptyValue()

        current.transactionResponses.filter {
            it.value.response?.payload?.transactionId == transactionId
        }.keys.firstOrNull()?.also { key ->
            current.transactionResponses[key]?.also { result ->
                result.reverseStatus =
                    current.buildReverseStatus(
                        key,
                        status
                    )
            }
        }
        screenState.value = ScreenState.ReverseCompleted
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(requestMoneyEvent: RequestMoneyEvent) {
        if (!requestMoneyEvent.errorCode.isNullOrEmpty()) {
            onTransactionFailed(requestMoneyEvent.errorCode)
            return
        }
        onTransactionCompleted()
    }

    /**
     * An offer opens BundleUpsellOffer; without one the flow moves to Validating.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: BundleUpsellEvent) {
        dashBoardViewModelInterface.setLoadingState(LoadingState.NONE)
        logger().debug("handleEvent $event")
        event.bundleOffer?.also {
            screenState.value =
                ScreenState.BundleUpsellOffer
            bundleUpsellOffer = it
        } ?: showValidating()
    }

    /**
     * ASYNC, so this runs off the main thread. It reads wsCurrencyProcessor, which
     * fetchCurrencyExchange sets and replaces on every call. A WsResponseEvent that arrives before
     * the first fetch throws UninitializedPropertyAccessException.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun handleEvent(event: WsResponseEvent) {
        val message = Pair(
            "wsResponse", event.response
        )
        val processor = wsCurrencyProcessor
        if (processor.isCancelled) {
            return
        }

        val responseTag = message.first
        val responseContent = message.second
        if ("wsResponse" == responseTag) {
            processor.callLog.responseBody =
                String.format(
                    "{\"Synchronous Response\":%s}", responseContent
                )
            CallLogs.save(
                processor.callLog, true
            )
            val response = parseJsonOrEmpty(
                responseContent,
                WsResponse::class.java,
                "WSResponseProcessor", "processResponse"
            )
            // A body that parses to null is still posted as a successful CurrencyExchangeEvent
            // with an empty amount.
            if (response == null) {
                if (CurrencyExchangeResponse::class.java == processor.responseClass) {
                    EventBus.getDefault()
                        .post(CurrencyExchangeEvent(true, ""))
                }
            } else if (!response.asynchronous) {
                processor.onResponse(
                    parseJsonOrEmpty(
                        responseContent,
                        processor.responseClass,
                        "WSResponseProcessor", "processResponse-WS"
                    )
                )
            }
        } else if ("fcmResponse" == responseTag) {
            val callLog = processor.callLog
            callLog.responseBody =
                String.format(
                    "{%s,{\"Asynchronous Response\":%s}}",
                    callLog.responseBody, responseContent
                )
            CallLogs.save(
                processor.callLog, true
            )
            val responseMapType =
                ResponseMapType(processor)
            val responseType =
                SdkHelper.asMap(
                    getObjectFromJson(
                        message.second,
                        responseMapType,
                        "WSResponseProcessor",
                        "processResponse-FCM"
                    )
                )["responseType"] as String?

            if (processor.responseClass == NameRequest::class.java
                && "GW_ORG_INFO" == responseType ||
                processor.responseClass == CustomerDetailsRequest::class.java
                && "GW_CNS" == responseType
            ) {
                processor.onResponse(
                    parseJsonOrEmpty(
                        responseContent,
                        processor.responseClass,
                        "WSResponseProcessor", "processResponse-FCM"
                    )
                )
            }
        }
    }

    /**
     * Results are ignored unless the screen is Validating. The outcome is decided only once every
     * recorded response is present. An empty response map is decided at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(requestTransactionEvent: RequestTransactionEvent) {
        if (screenStateLiveData.value != ScreenState.Validating) {
            return
        }
        logger().debug(
            "handleEvent requestTransactionEvent=$requestTransactionEvent"
        )
        transaction.onRequestResult(
            requestTransactionEvent.requestId,
            requestTransactionEvent.errorCode,
            requestTransactionEvent.transactionResponse
        )

        val validations = transaction.transactionResponses.values
        val validationsDone =
            validations.isNotEmpty() &&
                    validations.all { it.response != null }

        if (validations.isNotEmpty() && !validationsDone) {
            return
        }

        // Hide loading
        dashBoardViewModelInterface.setLoadingState(LoadingState.NONE)
        if (transaction.isCompleted()) {
            onTransactionCompleted()
        } else {
            // Fallback order: an error code fails the flow, a payload completes it, and anything
            // else fails with "-3".
            val errorCode = requestTransactionEvent.errorCode
            if (isNotNullOrEmpty(errorCode)) {
                onTransactionFailed(errorCode)
                return
            }
            val response = requestTransactionEvent.transactionResponse
            if (response != null && response.payload != null) {
                setTransactionResponse(response)
                onTransactionCompleted()
                return
            }
            onTransactionFailed(
                "-3"
            )
        }
    }

    /**
     * Accepted only on Confirmation or Validating. An event whose requestId matches no pending
     * detail returns before any state changes, so that detail stays pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: TransactionDetailsResultEvent?) {
        if (screenStateLiveData.value != ScreenState.Confirmation &&
            screenStateLiveData.value != ScreenState.Validating
        ) {
            return
        }
        isReversing = false
        val current = transaction
        val requestId = event?.requestId.orEmptyValue()
        var details: TransactionDetails =
            current.transactionDetails.values.firstOrNull { requestId == it.requestId } ?: return
        details.pending = false
        logger().debug("handleEvent TransactionDetailsResultEvent event=$event")
        var canContinue = true
        val payload = event?.transactionResponse?.payload
        if (event != null && payload != null) {
            // The name is null when the event carries an error code, and "" when the payload has
            // no name.
            val recipientName =
                if (event.errorCode.isNullOrEmpty()) payload.recipientName ?: "" else null
            val kyc = payload.kyc
            val funds = payload.funds
            details = details.copy(
                requestId = event.requestId,
                amount = payload.amount.orEmptyValue(),
                fees = payload.fees.orEmptyValue(),
                total = payload.total.orEmptyValue(),
                recipientName = recipientName,
                network = payload.network.orEmptyValue(),
                registered = payload.registered,
                kyc = if (kyc != null) KycInfo(kyc.verified, kyc.message) else null,
                feeInfo = FundsInfo(
                    funds?.insufficientFunds,
                    funds?.balance,
                    funds?.requiredAmount,
                    funds?.currency,
                    funds?.message
                ),
                currency = payload.currency.orEmptyValue(),
                reference = payload.reference.orEmptyValue(),
                status = payload.status
            )
            transaction.updateDetails(details)
            transaction.setConfirmation(Resource.KnownValue(details))
        } else {
            transaction.setConfirmation(Resource.EmptyResource())
        }
        // Network and MSISDN checks apply only on Confirmation. On Validating only canProceed is
        // updated.
        if (screenState.value == ScreenState.Confirmation) {
            if (transaction.requiresNetwork() && details.network.isNullOrEmpty()) {
                onTransactionFailed(FlowError.INVALID_NETWORK.name)
                canContinue = true
            } else if (transaction.requiresNetwork() && transaction.isUnsupportedNetwork(details.network)) {
                onTransactionFailed(FlowError.UNSUPPORTED_NETWORK.name)
                canContinue = false
            } else {
                val status = details.status ?: DetailsStatus.UNKNOWN
                if (transaction.validatesMsisdn() && status == DetailsStatus.MSISDN_VALIDATION_ERROR) {
                    onTransactionFailed(FlowError.INVALID_MSISDN.name)
                    canContinue = false
                } else {
                    canContinue = !checkTransactionErrors()
                }
            }
        }
        canProceed.value = canContinue
    }

    /**
     * Only request-transaction and pay-person calls switch loading to TAKE_TO_LONG.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: SlowSdkCallWarningEvent) {
        if (screenStateLiveData.value != ScreenState.Confirmation &&
            screenStateLiveData.value != ScreenState.Validating
        ) {
            return
        }
        logger().debug("handleEvent slowSdKCallWarningEvent= $event")
        when (event.requestType) {
            SdkRequestType.REQUEST_TRANSACTION,
            SdkRequestType.PAY_PERSON ->
                dashBoardViewModelInterface.setLoadingState(
                    LoadingState.TAKE_TO_LONG
                )

            else -> {
                // DO nothing
            }
        }
    }

    /**
     * Ignored unless the screen is Validating. An error code wins, then a payload completes the
     * flow, otherwise it fails with "-3".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(bundleTransactionEvent: BundleTransactionEvent) {
        if (screenStateLiveData.value != ScreenState.Validating) {
            return
        }
        logger().debug(
            "handleEvent bundleTransactionEvent=$bundleTransactionEvent"
        )
        dashBoardViewModelInterface.setLoadingState(LoadingState.NONE)
        val errorCode = bundleTransactionEvent.errorCode
        if (!errorCode.isNullOrEmpty()) {
            onTransactionFailed(
                errorCode
            )
            return
        }

        val response = bundleTransactionEvent.transactionResponse
        if (response != null && response.payload != null) {
            onTransactionCompleted()
        } else {
            onTransactionFailed(
                "-3"
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun handleEvent(event: SearchTransactionEvent) {
        logger().info(
            "handleEvent: SearchTransactionEvent= $event"
        )
        isReversing = false
        if (!event.errorCode.isNullOrEmpty()) {
            // "-1" maps to SEARCH_TRANSACTION_FAILED. Every other code is passed through
            // unchanged.
            if (event.errorCode == "-1") {
                onReverseTransactionFailed(
                    FlowError.SEARCH_TRANSACTION_FAILED.name
                )
            } else {
                onReverseTransactionFailed(
                    event.errorCode
                )
            }
            return
        }

        val response = event.transactionResponse
        if (response != null && response.payload != null) {
            val searchTransactionResponse =
                event.transactionResponse.payload as SearchCustomerTransactionResponse.SearchTransactionResponsePayload
            lastTransactionId =
                TransactionReference(
                    searchTransactionResponse.receiptNumber
                )
            val numberFormat = RegionConfig.getNumberFormat()
            // Date pattern is yyyyMMddHHmmss. Only a null parse result falls back to the current
            // time; text that cannot be parsed makes parse throw.
            val date = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                .parse(
                    searchTransactionResponse.date
                ) ?: Date()
            var amount = parseAmount(searchTransactionResponse.amount, numberFormat)
            val type: TransactionType
            // The sign picks the type and the amount is stored positive. For example, -150 gives
            // Debit with 150, and 0 gives Neutral.
            if (amount > 0) {
                type = TransactionType.Credit
            } else if (amount < 0) {
                type = TransactionType.Debit
                amount = -amount
            } else {
                type = TransactionType.Neutral
            }
            // The receipt number is used first. If it is null, the reverse operation's id is used,
            // then "".
            val reference = searchTransactionResponse.receiptNumber
                ?: (transaction as? ReverseTransactionOperation)?.getTransactionId()
            transactionDetails = TransactionRecord(
                reference ?: "",
                searchTransactionResponse.counterpartyName.orEmptyValue(),
                searchTransactionResponse.counterpartyNumber.orEmptyValue(),
                type,
                date,
                amount,
                searchTransactionResponse.currency,
                searchTransactionResponse.isReversible
            )

            logger().debug(
                "onSearchTransactionCompleted"
            )
            dashBoardViewModelInterface.setLoadingState(LoadingState.NONE)
            screenState.value = ScreenState.Confirmation
            trackScreen()
            return
        }
        onReverseTransactionFailed(
            "-3"
        )
    }
}
