/*
 * Drives one money-movement flow through its screens: a menu or form, a confirmation built after
 * restriction checks and detail lookups, a validating step while the request runs, then a
 * complete, reversal or mini-app result screen. Callers install the operation first through
 * onTransactionCreated, moveToConfirm or determineInitialScreen, and almost every method then
 * reads that shared transaction, so calling them before it is set fails on the lateinit. Answers
 * from the SDK and web services come in as EventBus events on the handleEvent overloads. Most
 * handlers first check screenState or a waiting flag, so they act only on answers the current step
 * asked for. The view model registers on the bus when it is built and leaves it in release or
 * onCleared.
 */
package app.movemoney.viewmodel

import android.content.ContentValues
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.core.ErrorCode as FlowError
import app.analytics.Analytics
import app.analytics.EventParam as AnalyticsKey
import app.analytics.event.BaseEvent
import app.analytics.event.SimpleEvent
import app.business.pickable.BusinessCategory
import d.a.a.a.a.picked.PickedBusinessData
import app.ui.LoadingState
import app.livedata.Event
import app.livedata.SingleLiveEvent
import app.ui.viewmodel.ActionRequestBus
import app.ui.base.BaseViewModel
import app.manager.AppManager
import app.miniapp.service.ContactManager
import app.util.executeConfigActionSet
import app.util.fromJson
import app.util.isNotNullOrEmpty
import app.util.isSimAllowed
import app.util.orEmpty2 as orEmptyValue
import app.util.performRequest
import app.storage.MutableMpesaRepository
import app.wallet.mobile.presentation.core.information.InformationType
import app.miniapp.MiniAppResult
import app.miniapp.permission.MiniAppRequest
import app.dashboard.transaction.form.ItemListener
import app.movemoney.result.TransactionReference
import app.movemoney.type.AppType
import app.movemoney.type.MoveMoneyType
import app.movemoney.viewmodel2.MoveMoneyViewModelContract
import d.a.a.a.a.b.f.prefilled.PreFilledRequest
import app.calllog.AppScreen as CallLogType
import app.calllog.CallLogHelper as CallLogs
import app.movemoney.model.BundleOffer
import app.movemoney.model.BundlePlan
import app.movemoney.model.BundleFee
import feature.movemoney.bundle.BundleFeeType
import app.movemoney.model.TransactionRequest
import app.config.entity.BundleItem
import app.config.entity.ContactBean
import app.config.entity.PickableContact
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity
import app.util.collection.CollectionUtils
import app.network.config.event.SlowSdkCallWarningEvent
import app.network.config.event.WsResponseEvent
import app.fcm.json.profile.ResultCode as DetailsStatus
import app.fcm.json.response.TransactionStatusResponse as TransactionResponse
import app.network.sdk.event.BundleTransactionEvent
import app.network.sdk.event.BundleUpsellEvent
import app.network.sdk.event.CurrencyExchangeEvent
import app.network.sdk.event.RequestTransactionEvent
import app.network.sdk.event.ReverseTransactionEvent
import app.network.sdk.event.SearchTransactionEvent
import app.sms.channel.event.WalletEvent
import app.sdk.listener.action.TransactionDetailsSdkListener.TransactionDetailsEvent as TransactionDetailsResultEvent
import app.service.ServiceRequest.RequestType as SdkRequestType
import app.json.business.Category
import app.home.content.CurrencyExchangeResponse
import app.payment.form.route.PrefilledForm
import app.qr.QrCode
import app.movemoney.AbstractPayPersonRequest
import app.movemoney.MoneyOperation
import app.movemoney.PayMerchant
import app.movemoney.AbstractPayPersonRequest as PayPersonRepo
import app.movemoney.ReverseTransactionOperation
import app.movemoney.model.Addressee
import app.movemoney.model.AddresseeType
import app.movemoney.model.PaymentItem
import app.movemoney.model.BundleInfo as BundleContent
import app.movemoney.model.BusinessValue as BusinessField
import app.movemoney.model.ContactField
import app.movemoney.model.Merchant as MerchantField
import app.movemoney.model.RecipientValidationError
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionConfirmation
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionField as TransactionIdField
import app.payment.menu.PaymentType
import app.config.model.ActionImpl as ConfigActionImpl
import app.feature.FeatureToggles
import app.dashboard.transactions.TransactionType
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
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

/**
 * Subclasses supply the contract members not defined here. The constructor type is copied into the
 * mutable moveMoneyType, which later calls can replace.
 */
abstract class MoveMoneyViewModel(
    moveMoneyType: MoveMoneyType,
    val dashBoardViewModelInterface: ActionRequestBus,
    val storageManager: MutableMpesaRepository,
    val contactManager: ContactManager
) : BaseViewModel(), KoinComponent,
    MoveMoneyViewModelContract,
    ItemListener {

    /**
     * Set by setTransactionStatus: true only for the statuses "Authorized" and "Pending
     * Authorization", false for any other status.
     */
    var authorized = false

    /**
     * Written from a transaction response (setTransactionResponse) or from a search result's
     * receipt number. Read by reverseTransaction, by the reversal handler to find the recipient,
     * and by the mini-app result.
     */
    var lastTransactionId: TransactionReference? = null

    /**
     * The record on the details screen, or the one built from a search answer.
     * checkTransactionRestrictions clears it in the ReverseTransaction flow before a new lookup.
     */
    var transactionDetails: TransactionRecord? = null
    /**
     * Set by reverseTransaction, cleared by the details and search handlers; while it is true,
     * WalletEvents are treated as reversal answers.
     */
    var isReversing = false
    /**
     * The offer from the latest BundleUpsellEvent. acceptBundleOffer buys it, and
     * declineBundleOffer clears it.
     */
    var bundleUpsellOffer: BundleOffer? = null
    /** True from getBundleOffer until its answer (BundleUpsellEvent) came. */
    private var awaitsBundleOffer = false

    /**
     * moveToConfirm and onBundleSelected replace it, so checks further on see the request's type,
     * not the constructor's.
     */
    var moveMoneyType: MoveMoneyType =
        moveMoneyType
    /**
     * The flow's operation. It is reached through lateinit, so code that can run before it is set
     * guards with ::transaction.isInitialized or uses getTransactionOrNull.
     */
    lateinit var transaction: MoneyOperation
    /**
     * Rebuilt whenever a new operation is installed; distinctUntilChanged keeps observers from
     * seeing the same confirmation twice in a row.
     */
    lateinit var dataConfirm: LiveData<Resource<TransactionConfirmation>>
    /**
     * Registered by the form; handleCompanyContact hands each picked contact to it, except DSTV
     * businesses.
     */
    var contactListener: ((ContactBean) -> Unit)? = null
    override var contacts: List<ContactBean>? = null
    /**
     * Only set for sub-type steps (GovernmentPayment, Luku, DsTv). onBackPressed checks
     * isInitialized before reading it.
     */
    lateinit var transactionSubType: MoveMoneyType
    /**
     * The business picked for a sub-type form. clearBusinessSubscription resets it to null
     * whatever it is given.
     */
    var selectedSubscription: PickedBusinessData? = null

    /** True from fetchCurrencyExchange until its web-service answer arrived (read off the main thread). */
    @Volatile
    var awaitsCurrencyExchange = false
    /**
     * Only determineInitialScreen reads it: an International flow without a category stays on the
     * menu.
     */
    var moveMoneyCategory: PaymentType? = null
    /**
     * onBundleSelected writes it only for MoveMoneyType.Bundle, so after an offer is accepted it
     * still holds the bundle the user chose.
     */
    var bundle: BundleContent = BundleContent()
    /** The number the flow's operation is for (the form's contact). */
    val recipientNumber: String get() = transaction.contactMsisdn()
    /**
     * False for flows started from a mini app. Results then go to miniAppResult and the MiniApp
     * screen, and onBackPressed leaves the back press to the caller.
     */
    var nativeFlow = true
    /**
     * Read once the screen is MiniApp; onTransactionCompleted and onTransactionFailed replace it.
     */
    var miniAppResult = MiniAppResult()

    /**
     * The mutable value is written only inside this class. Observers use the read-only alias
     * below.
     */
    val screenState = MutableLiveData<ScreenState>()
    val screenStateLiveData: LiveData<ScreenState> = screenState
    /**
     * Holds either an ErrorCode name (for example RESTRICTED_ACTION) or a raw code from an answer,
     * unchanged.
     */
    val errorMessage = MutableLiveData<String>()
    val errorMessageLiveData: LiveData<String> = errorMessage
    val errorType = MutableLiveData<InformationType>()
    val errorTypeLiveData: LiveData<InformationType> = errorType
    /**
     * resetNavigation posts -1 here; getNavigationEvents exposes it.
     */
    val navigationCount = MutableLiveData<Int>()

    /**
     * Run in order by onTransactionAuthorized so form parts can clear their own input; null
     * entries are skipped.
     */
    var resetCallbacks = ArrayList<(() -> Unit)?>()
    /**
     * Asks the screen to open a contact picker of the given source.
     */
    val contactTypeEvents = SingleLiveEvent<Event<ContactSource>>()
    val contactTypeEventsLiveData: LiveData<Event<ContactSource>> = contactTypeEvents
    /**
     * In the ViewBalance flow the constructor posts a prefilled form here.
     */
    val validationEvents = SingleLiveEvent<Event<PrefilledForm>>()
    val validationEventsLiveData: LiveData<Event<PrefilledForm>> = validationEvents
    /**
     * Whether the confirmation may be submitted. Restriction checks, detail answers and
     * checkTransactionErrors recompute it.
     */
    val canProceed = MutableLiveData<Boolean>()
    val canProceedLiveData: LiveData<Boolean> = canProceed

    /**
     * The screens the flow can show. The view maps each value to a screen, and onBackPressed and
     * the handlers move between them.
     */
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

    /**
     * Which picker openContacts asks the view to show.
     */
    enum class ContactSource {
        Contacts,
        Business,
        Banks,
        MultipleContacts
    }

    /**
     * Picks the first screen from the constructor type. For ViewBalance no screen state is set
     * here; a Balance action request on the bus is only turned into a prefilled form.
     */
    init {
        when (this.moveMoneyType) {
            MoveMoneyType.None -> screenState.value =
                ScreenState.Menu

            MoveMoneyType.ViewBalance -> {
                // Reads the action request currently held by the shared bus; any other request
                // kind is ignored.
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

        // Registration happens during construction, so the @Subscribe handlers can receive events
        // from then until release.
        EventBus.getDefault().register(this)
    }

    /**
     * Returns true when the back press was used inside the flow. Sub-type steps go back first:
     * Confirmation to FormSubType, then FormSubType to Form with the sub-type cleared. Otherwise a
     * PayPerson flow on Confirmation returns to Form and gives true, while a WithdrawAtm flow on
     * Confirmation gives false and leaves the flow.
     */
    fun onBackPressed(): Boolean {
        // MoveMoneyType.None marks "no sub-type step", so a flow that has left a sub-type form
        // falls through to the main rules.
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
        // A mini-app flow never handles back itself after the sub-type steps; the caller closes
        // it.
        if (!nativeFlow) {
            return false
        }
        // The details screen goes back to the done screen instead of leaving.
        if (screenState.value == ScreenState.TransactionCompleteDetails) {
            onTransactionCompleteDetails()
            return true
        }
        // These types open directly on Confirmation (ATM, BCI POS, bundles, reversal) and have no
        // form to return to.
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

    /**
     * Clears the operation's details before the Done screen, so a reused operation starts with no
     * stale lookups.
     */
    fun submitTransaction() {
        transaction.resetDetails()
        screenState.value = ScreenState.Done
    }

    /**
     * Builds the analytics screen key from the operation's screen name and the current step. For
     * example, a screen name "pay" on Complete gives "pay" followed by the DONE key. Screens other
     * than Confirmation and Complete use the FORM key, and without an operation defaultTag is
     * returned as it is.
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
        return transaction.screenName + logKey
    }

    /**
     * Takes the value of the first Contact field in the form state. With no such field the result
     * is orEmpty2's value for null, and without an operation it uses the stored user name.
     */
    fun getPayerName(): String {
        return if (::transaction.isInitialized) {
            (transaction.formState.value
                ?.firstOrNull { it is RequestField.Contact } as? RequestField.Contact)
                ?.contact?.value.orEmptyValue()
        } else {
            storageManager.getUserName().orEmptyValue()
        }
    }

    /**
     * The contact saved after a successful transaction. A contact addressee keeps its number; a
     * business keeps its short code and reference and is tagged "Bank" for PayIntoBank, "Business"
     * otherwise. Any other addressee gives null, so nothing is saved.
     */
    fun createContactFromTransaction(): ContactBean? {
        return when (val addressee = transaction.addressee) {
            is Addressee.ContactAddressee ->
                ContactBean(
                    buildDisplayName(
                        addressee.contactName,
                        addressee.msisdn
                    ),
                    addressee.msisdn,
                    false
                )

            is Addressee.BusinessAddressee -> {
                if (moveMoneyType == MoveMoneyType.PayIntoBank) {
                    ContactBean(
                        buildDisplayName(
                            addressee.businessName,
                            addressee.shortCode
                        ),
                        addressee.shortCode,
                        addressee.reference,
                        false,
                        "Bank"
                    )
                } else {
                    ContactBean(
                        buildDisplayName(
                            addressee.businessName,
                            addressee.shortCode
                        ),
                        addressee.shortCode,
                        addressee.reference,
                        false,
                        "Business"
                    )
                }
            }

            else -> null
        }
    }

    /**
     * The order of the cases matters: the currency-selector toggle wins over every type, and ATM
     * and BCI POS build their operation here and go straight to confirmation. Types not listed
     * fall to the form, which first resets navigation and any details of an existing operation.
     */
    fun determineInitialScreen() {
        val screen = when {
            FeatureToggles.isCurrencySelectorEnabled() ->
                ScreenState.CurrencySelector

            MoveMoneyType.WithdrawAgent == moveMoneyType ->
                ScreenState.Onboarding

            MoveMoneyType.SendToMany == moveMoneyType ->
                ScreenState.MultipleContactSelection

            moveMoneyType == MoveMoneyType.None ||
                    moveMoneyType == MoveMoneyType.Airtime ||
                    moveMoneyType == MoveMoneyType.WithdrawCash ->
                ScreenState.Menu

            moveMoneyType == MoveMoneyType.WithdrawAtm -> {
                // The operation is resolved from Koin by the payment type's name, as in the other
                // branches that create one.
                transaction = get(named(PaymentType.WITHDRAW_ATM.name))
                // Nothing is looked up first: the checks allow the confirmation (canProceed) at once.
                checkTransactionRestrictions()
                ScreenState.Confirmation
            }

            // Same path as the ATM case, with the BCI POS operation.
            moveMoneyType == MoveMoneyType.WithdrawBciPos -> {
                transaction = get(named(PaymentType.WITHDRAW_BCI_POS.name))
                checkTransactionRestrictions()
                ScreenState.Confirmation
            }

            // Once a category is set, International falls through to the form branch.
            moveMoneyType == MoveMoneyType.International && moveMoneyCategory == null -> {
                ScreenState.Menu
            }

            moveMoneyType == MoveMoneyType.PayBusiness -> {
                ScreenState.Menu
            }

            else -> {
                // Only an operation left from an earlier pass is reset; on the first pass there is
                // none yet.
                if (::transaction.isInitialized) {
                    resetNavigation()
                    transaction.resetDetails()
                }
                ScreenState.Form
            }
        }
        // Every branch ends here, so the screen is set once per call, after any restriction check
        // has already set Confirmation.
        screenState.value = screen
    }

    /**
     * Used after an authorization step: it turns contact and amount input back on, clears details,
     * runs the reset listeners in the order they were added, and returns to the form.
     */
    fun onTransactionAuthorized() {
        transaction.contactsEnabled = true
        transaction.setAmountsEnabled(true)
        transaction.resetDetails()
        resetCallbacks.forEach {
            it?.invoke()
        }
        screenState.value = ScreenState.Form
    }

    /**
     * Starts the flow from a prefilled request (a deep link or mini app). It takes the type and
     * flow kind from the request, builds the matching operation with amount and addressee, and
     * runs the restriction checks, which normally lead to Confirmation.
     */
    fun moveToConfirm(request: PreFilledRequest) {
        logger.debug("moveToConfirm with $request")
        // Any flow type other than AppType.Native routes results back to the mini app.
        nativeFlow = request.flowType == AppType.Native
        moveMoneyType = request.requestType
        // The amount is passed through its text form, so the BigDecimal keeps that decimal text
        // (for example "25.5" stays 25.5) rather than a binary expansion.
        val amount = BigDecimal(request.amount.toString())
        val item = request.msisdn
        when (moveMoneyType) {
            MoveMoneyType.PayPerson -> {
                val contact = ContactField(item)
                transaction = get(named(PaymentType.PAY_PERSON.name))
                // The string keys name the operation's form fields that the values fill.
                transaction.putAmount("movemoney_amount", amount)
                // The contact is both stored as a field and passed to setupFields so the
                // pay-person operation can prepare its details from it.
                transaction.putContact("movemoney_contact", contact)
                (transaction as AbstractPayPersonRequest).setupFields(
                    contact,
                    amount
                )
            }

            MoveMoneyType.PayBusiness -> {
                // A prefilled request names the business by its short code; only a mini app's
                // carries a bill reference, else that field stays empty for the user to fill in.
                val business = BusinessField(item)
                transaction = get(named(PaymentType.PAY_BUSINESS.name))
                // Fields are filled in the order amount, business, bill reference; an empty bill
                // reference is still stored.
                transaction.putAmount("pay_business_amount", amount)
                transaction.putBusiness("business", business)
                transaction.putText("bill_Reference", (request as? MiniAppRequest.PayBusinessRequest)?.billReference.orEmpty())
            }

            MoveMoneyType.PayMerchant -> {
                // For merchants the request's number is the till number.
                val merchant = MerchantField(tillNumber = item)
                transaction = get(named(PaymentType.PAY_MERCHANT.name))
                transaction.putAmount("pay_merchant_amount", amount)
                transaction.putMerchant("merchant", merchant)
                (transaction as PayMerchant).applyMerchant(
                    merchant,
                    amount
                )
            }

            else ->
                logger.error("moveToConfirm Unknown transactionType=$moveMoneyType")
        }
        // The confirmation stream is rebuilt for the newly created operation.
        dataConfirm = Transformations.distinctUntilChanged(transaction.confirmation)
        checkTransactionRestrictions()
    }

    /**
     * Stores the chosen bundle on the operation and re-runs the restriction checks for it. Only a
     * Bundle selection replaces the bundle field, so a BundleOffer keeps the user's original
     * choice there; the flow is then treated as native.
     */
    fun onBundleSelected(
        bundle: BundleContent,
        moveMoneyType: MoveMoneyType
    ) {
        logger.info("onBundleSelected bundle=$bundle, moveMoneyType=$moveMoneyType")
        if (moveMoneyType == MoveMoneyType.Bundle) {
            this.bundle = bundle
        }
        this.moveMoneyType = moveMoneyType
        transaction.selectedBundle = bundle
        checkTransactionRestrictions()
        nativeFlow = true
    }

    /**
     * Asks for the bundle offer (GET_BUNDLE_OFFER) to the flow's number, in place of the plan of
     * shortCode; the answer comes as a BundleUpsellEvent.
     */
    fun getBundleOffer(shortCode: String) {
        // Set before the request so the BundleUpsellEvent handler accepts only the answer to this
        // call.
        awaitsBundleOffer = true
        // The loading state is cleared by the BundleUpsellEvent handler when the answer arrives.
        dashBoardViewModelInterface.setLoadingState(LoadingState.LOADING)
        // The receiver is the flow operation's contact number, so the operation must already be
        // set.
        performRequest(TransactionRequest(SdkRequestType.GET_BUNDLE_OFFER, ContentValues().apply {
            put("receiver", recipientNumber)
            put("shortCode", shortCode)
        }))
    }

    /**
     * The offer taken ("see offer"): its bundle is confirmed (BundleOffer) and bought in place of
     * the one chosen, which stays in bundle. Without an offer the chosen one is paid.
     */
    fun acceptBundleOffer() {
        // Without an offer the flow goes straight to Validating, paying the bundle already chosen.
        val offered = bundleUpsellOffer?.bundle ?: return showValidating()
        // Maps the offer onto a bundle. Missing texts become empty strings and a missing type
        // becomes SUB_BUNDLE; fees are made only for the content parts present, so an offer with
        // sms and data but no calls gets two fees.
        onBundleSelected(BundleContent().apply {
            bundleTypeName = offered.bundleTypeName.orEmpty()
            planType = offered.planType.orEmpty()
            frequencyType = offered.frequencyType.orEmpty()
            type = offered.type ?: BundleItem.BundleType.SUB_BUNDLE
            plan = BundlePlan(
                amount = offered.amount,
                label = offered.name,
                fees = listOfNotNull(
                    offered.content?.sms?.let { BundleFee(BundleFeeType.SMS, it) },
                    offered.content?.calls?.let { BundleFee(BundleFeeType.CALLS, it) },
                    offered.content?.data?.let { BundleFee(BundleFeeType.DATA, it) }
                ),
                name = offered.name,
                duration = offered.frequencyType,
                transactionData = offered.transactionData,
                currency = offered.currency.orEmpty(),
                provider = offered.provider.orEmpty(),
                description = offered.content?.description,
                providerData = offered.providerData,
                id = offered.id.toString()
            )
        }, MoveMoneyType.BundleOffer)
    }

    /**
     * The offer declined ("not now"): the customer opts out of the offers (BUNDLE_OFFER_OPT_OUT)
     * and the bundle chosen is paid.
     */
    fun declineBundleOffer() {
        // Cleared before the opt-out request so acceptBundleOffer can no longer use the declined
        // offer.
        bundleUpsellOffer = null
        performRequest(TransactionRequest(SdkRequestType.BUNDLE_OFFER_OPT_OUT, ContentValues().apply {
            // The opt-out is sent for the stored user name.
            put("msisdn", storageManager.getUserName())
        }))
        // No answer is waited for; the chosen bundle goes on to Validating at once.
        showValidating()
    }

    /**
     * Opens the sub-type form for the picked business; a back press from FormSubType returns to
     * the main form and clears the sub-type.
     */
    fun onGovernmentPaymentContactSelected(contact: ContactBean) {
        selectedSubscription = contact.toPickableItem()
        transactionSubType =
            MoveMoneyType.GovernmentPayment
        screenState.value = ScreenState.FormSubType
    }

    /**
     * Same as the government payment case, with the Luku sub-type.
     */
    fun onLukuContactSelected(contact: ContactBean) {
        selectedSubscription = contact.toPickableItem()
        transactionSubType = MoveMoneyType.Luku
        screenState.value = ScreenState.FormSubType
    }

    /**
     * Starts a reversal and waits on the Reverse screen. A reversal operation sends its own first
     * request; any other operation builds a reversal operation for lastTransactionId, with an
     * empty id when there is none. Only the first request of either list is sent.
     */
    fun reverseTransaction() {
        screenState.value = ScreenState.Reverse
        isReversing = true
        val current = transaction
        if (current is ReverseTransactionOperation) {
            performRequest(current.transactionRequests.first())
        } else {
            val reverseOperation: MoneyOperation = get(named(PaymentType.REVERSE_TRANSACTION.name))
            reverseOperation.putTransactionId(
                "movemoney_transactionid",
                TransactionIdField(lastTransactionId?.transactionId.orEmptyValue())
            )
            performRequest(reverseOperation.transactionRequests.first())
        }
    }

    /**
     * In the ReverseTransaction flow the screen stays as it is. Other flows reverse from the done
     * screen and return to Complete. The message is set in both cases.
     */
    fun onReverseTransactionFailed(errorCode: String?) {
        logger.debug("onReverseTransactionFailed $errorCode")
        if (moveMoneyType != MoveMoneyType.ReverseTransaction) {
            screenState.value = ScreenState.Complete
        }
        errorMessage.value = errorCode
    }

    /**
     * Handles company contacts; DSTV businesses open the subscription form instead of the listener.
     */
    fun handleCompanyContact(contact: ContactBean): Boolean {
        // Non-company contacts and companies outside DSTV go to the listener, and the call returns
        // true. A DSTV business opens the subscription form instead and returns false.
        if (contact.contactType == ContactBean.ContactType.COMPANY) {
            // Looks up the configured business entry that has both the contact's short code and
            // label; an entry with no code never matches.
            val pickable = AppManager.getInstance().analyticsTracker
                .getItemsByType(ConfigDynamicListModule.ListItemType.BUSINESS)
                .firstOrNull {
                    it.code != null &&
                            it.code == contact.shortCode &&
                            it.label == contact.label
                }

            var categoryTag: String? = null
            if (pickable is PickableContact) {
                // A business names its category by the category's code (see businessesByCategory),
                // and the category's label is its tag.
                val categoryId = pickable.id
                categoryTag =
                    (AppManager.getInstance()
                        .analyticsTracker
                        .getItemsByType(ConfigDynamicListModule.ListItemType.BUSINESS_CATEGORY)
                        .firstOrNull {
                            // The category code is compared without regard to case.
                            it is Category && categoryId.equals(it.code, true)
                        } as Category?)
                        ?.label
            }

            // A DSTV company whose entry was not found still returns false but changes no screen.
            if (categoryTag == BusinessCategory.DSTV.tag) {
                if (pickable != null) {
                    transactionSubType = MoveMoneyType.DsTv
                    val subscription = pickable.toBusinessSubscription()
                    // The subscription takes the bill reference from the contact, since the
                    // configured entry has none.
                    subscription.billReference = contact.billReference.orEmptyValue()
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
     * Native flows show Complete, save the contacts paid, log the screen, send an operation call
     * log and log a purchase. Mini-app flows only store a successful result with the last
     * transaction reference and show the MiniApp screen.
     */
    fun onTransactionCompleted() {
        logger.debug(
            "onTransactionCompleted nativeFlow=$nativeFlow"
        )
        dashBoardViewModelInterface.setLoadingState(LoadingState.NONE)
        if (nativeFlow) {
            screenState.value = ScreenState.Complete
            // For send-to-many every accepted recipient is saved under its own number; other types
            // save the single addressee, if any.
            if (moveMoneyType == MoveMoneyType.SendToMany) {
                transaction.recipients
                    .filter {
                        // Only recipients whose request was not refused are saved.
                        it.value.reason.isNullOrEmpty()
                    }.forEach { (msisdn, recipient) ->
                        contactManager.saveContact(
                            ContactBean(
                                buildDisplayName(
                                    recipient.name.orEmptyValue(),
                                    msisdn
                                ),
                                msisdn, false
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
            // The call-log report uses the formatted amount, the current charges, the type name
            // and the contact number.
            reportParams[CallLogs.LogKey.AMOUNT.key] = transaction.formatAmount(transaction.amount())
            reportParams[CallLogs.LogKey.FEES.key] = transaction.currentDetails().charges.orEmptyValue()
            reportParams[CallLogs.LogKey.TRANSACTION_TYPE.key] = moveMoneyType.name
            reportParams[CallLogs.LogKey.RECEIVER.key] = transaction.contactMsisdn()
            val report =
                CallLogs.buildOperationLog(
                    CallLogType.TRANSACTION_INFO,
                    reportParams,
                    MPesaApplication.instance.applicationContext
                )
            logger.debug("saveTransactionCallLog report=$report")
            CallLogs.sendLog(report, false)
            val eventName = transaction.actionName
            // A zero amount sends no purchase event. Charges that are missing or not numeric are
            // sent as null.
            transaction.amount().takeIf { it.signum() != 0 }?.also {
                val nAmount = it.toDouble()
                val charges = transaction.currentDetails()
                    .charges?.let { charges ->
                        charges.toBigDecimalOrNull()?.toDouble()
                    }
                logger.debug(
                    "sendPurchaseEvent sending purchase firebaseEventName=$eventName amount=$nAmount charges=$charges"
                )
                Analytics.logPurchase(
                    eventName,
                    nAmount,
                    charges,
                    transaction.currency
                )
            }
            // The token is set only when this stored secure string is not blank.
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

    /**
     * Leaving the details screen returns to the done screen.
     */
    fun onTransactionCompleteDetails() {
        screenState.value = ScreenState.Complete
    }

    /**
     * A native failure goes back to Confirmation with the code as the message, so the user can
     * retry; a mini-app failure is handed back with the code.
     */
    fun onTransactionFailed(errorCode: String?) {
        logger.debug(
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

    /**
     * The screen that the RequestTransaction and BundleTransaction handlers require before they
     * accept an answer.
     */
    fun showValidating() {
        screenState.value = ScreenState.Validating
    }

    /**
     * Checks run in order, and the first refusal stops the rest: an off-net profile and a
     * restricted operation, then an operation restricted for others. Type-specific steps follow,
     * then detail lookups, the balance and canProceed, and the screen moves to Confirmation. For
     * example, needsValidation with two detail requests sends both and shows loading; without
     * needsValidation the current details are shown and canProceed is true.
     */
    fun checkTransactionRestrictions() {
        if (isRestrictedProfile() && transaction.isRestricted()) {
            // On a refusal only the message is set; the screen and canProceed keep their values.
            errorMessage.value = FlowError.RESTRICTED_ACTION.name
            return
        }

        if (transaction.isRestrictedForOthers()) {
            errorMessage.value = FlowError.RESTRICTED_FOR_OTHERS_ACTION.name
            return
        }

        when {
            // Types that need the partner's currency exchange rates
            moveMoneyType == MoveMoneyType.International ->
                fetchCurrencyExchange(transaction.partnerCode)

            // The converter needs only the rate: it shows loading and returns before any detail
            // request. canProceed is left as it was, and the CurrencyExchangeEvent handler fills
            // the details in.
            moveMoneyType == MoveMoneyType.CurrencyConverter -> {
                transaction.populateItems(Resource.Loading())
                fetchCurrencyExchange(transaction.partnerCode)
                screenState.value = ScreenState.Confirmation
                trackScreen()
                return
            }

            // International goes on to the normal details after starting the rate fetch; a
            // reversal clears the record before the search answer sets it.
            moveMoneyType == MoveMoneyType.ReverseTransaction -> transactionDetails = null
        }

        // Requests are built only when the operation needs validation, so the canProceed rule
        // below sees an empty list otherwise.
        val requests =
            if (transaction.needsValidation) transaction.getDetailsRequests() else emptyList()
        val resource: Resource<TransactionDetails> =
            if (transaction.needsValidation) {
                if (requests.isNotEmpty()) {
                    for (request in requests) {
                        performRequest(request)
                    }
                    Resource.Loading()
                } else {
                    // Validation is needed but nothing can be asked, so no answer will come and
                    // the errors are checked at the end of this call.
                    Resource.EmptyResource()
                }
            } else {
                Resource.KnownValue(transaction.currentDetails())
            }

        transaction.populateItems(resource)
        // The balance is the first account's available balance parsed as a number; no accounts or
        // an unparsable value gives null.
        val accounts = storageManager.getAccountInfoList()
        transaction.balance =
            if (accounts != null && accounts.isNotEmpty()) {
                storageManager.getAccountInfoList().get(0).availableBalance?.let { it.toBigDecimalOrNull() }
            } else {
                null
            }
        // Submission waits only when the operation waits for validation and requests were actually
        // sent; the details handler sets it again when the answers arrive.
        canProceed.value = !transaction.waitsForValidation() || requests.isEmpty()

        screenState.value = ScreenState.Confirmation
        trackScreen()

        // With no pending lookups the recipient errors are shown now instead of after an answer.
        if (resource is Resource.EmptyResource) {
            checkTransactionErrors()
        }
    }

    fun showInsufficientFunds() {
        errorMessage.value = FlowError.INSUFFICIENT_FUNDS.name
    }

    /**
     * Returns true when the confirmation must stay blocked. That is the case while details are
     * still loading and the operation waits for them, which sets no error type, or when the
     * recipient error is real. For example, INVALID_NETWORKS sets InvalidNetworks, and any other
     * error besides the number and network ones sets InvalidRecipients. On false canProceed is
     * left for the caller to set.
     */
    fun checkTransactionErrors(): Boolean {
        val result = transaction.getRecipientValidationError()
        if (transaction.waitsForValidation() &&
            transaction.transactionDetails.values.any { it.isLoading }
        ) {
            canProceed.value = false
            return true
        }
        if (result != RecipientValidationError.NONE &&
            result != RecipientValidationError.CAN_PROCEED_WITH_ERRORS
        ) {
            val type = when (result) {
                RecipientValidationError.INVALID_NUMBER,
                RecipientValidationError.INVALID_NUMBERS ->
                    InformationType.InvalidMsisdns

                RecipientValidationError.INVALID_NETWORK,
                RecipientValidationError.INVALID_NETWORKS ->
                    InformationType.InvalidNetworks

                else -> InformationType.InvalidRecipients
            }
            canProceed.value = false
            setErrorType(type)
            return true
        }
        return false
    }

    /**
     * Keeps the id and status of the response for the done screen and reversal, then derives
     * authorized from the status.
     */
    fun setTransactionResponse(transactionResponse: TransactionResponse) {
        lastTransactionId =
            TransactionReference(
                transactionResponse.transactionStatusPayload.transactionId,
                transactionResponse.transactionStatusPayload.transactionStatus
            )
        setTransactionStatus(
            transactionResponse.transactionStatusPayload.transactionStatus
        )
    }

    /**
     * Matching is exact and case-sensitive; any other text, including an empty one, gives false.
     */
    fun setTransactionStatus(transactionStatus: String) {
        authorized = when (transactionStatus) {
            "Authorized" -> true
            "Pending Authorization" -> true
            else -> false
        }
    }

    /**
     * Asks the currency exchange web service for rates, adding the value passed (partnerCode at
     * both call sites) as the partner query parameter when it is not null. The answer comes back
     * through the WsResponseEvent handler.
     */
    fun fetchCurrencyExchange(currencyCode: String?) {
        var baseUrl =
            "%1s/mobile_gateway/currency_exchange".format(
                "https://gateway.example:443"
            )
        // A fresh id for each fetch, put in the callback data under the request-id key only when
        // it is not empty.
        val requestId = CollectionUtils.generateId()
        val contextMPesa =
            MPesaApplication
                .instance.applicationContext
        // Set before the action runs so the async handler cannot miss a fast answer.
        awaitsCurrencyExchange = true
        if (currencyCode != null) {
            baseUrl += "?partner=$currencyCode"
        }
        val smsCallBackData = ContentValues()
        val configAction = ConfigActionImpl()

        if (!TextUtils.isEmpty(requestId)) {
            smsCallBackData.put("\$REQUEST_ID", requestId)
        }
        configAction.setType(
            ConfigAction.ActionType.CALL_WEB_SERVICE
        )
        // The web-service task calls the URL the action's value holds, and answers with a
        // WsResponseEvent.
        configAction.value = baseUrl

        // The action set is run with the callback data and the application context; the two nulls
        // pass no further arguments.
        executeConfigActionSet(
            ConfigActionSet(configAction), smsCallBackData,
            null, null, contextMPesa
        )
    }

    /**
     * Logs the operation's action event only on Confirmation and Complete, with the screen key.
     * Other screens, or no screen yet, log nothing.
     */
    fun trackScreen() {
        val eventName = transaction.actionName
        val event: BaseEvent = SimpleEvent(eventName)
        val state = screenState.value ?: return
        when (state) {
            ScreenState.Confirmation ->
                event.putParameter(
                    AnalyticsKey.SCREEN.key,
                    transaction.screenName + AnalyticsKey.CONFIRMATION.key
                )

            ScreenState.Complete ->
                event.putParameter(
                    AnalyticsKey.SCREEN.key,
                    transaction.screenName + AnalyticsKey.DONE.key
                )

            else -> return
        }
        // Bill payments name the business paid (its short code).
        val business = transaction.addressee
        // Only pay-business operations with a business addressee add the business id parameter.
        if (transaction.paymentType == PaymentType.PAY_BUSINESS && business is Addressee.BusinessAddressee) {
            event.putParameter(
                AnalyticsKey.BUSINESS_ID.key,
                business.shortCode
            )
        }
        Analytics.logEvent(event)
    }

    override fun getQrCode(): QrCode =
        dashBoardViewModelInterface.getQrCode()

    /**
     * -1 is what the navigation observers receive as the reset value.
     */
    override fun resetNavigation() {
        navigationCount.value = -1
    }

    override fun setQrCode(qrCode: QrCode) =
        dashBoardViewModelInterface.setQrCode(qrCode)

    override fun setErrorType(type: InformationType) {
        errorType.value = type
    }

    /**
     * Installs the operation created by the form and rebuilds dataConfirm. Bundle flows check only
     * the bundle restriction for others and go to SelectBundle; other types run the full
     * restriction checks, which lead to Confirmation. On the bundle refusal the call returns
     * early, so nativeFlow keeps its earlier value.
     */
    override fun onTransactionCreated(formTransaction: MoneyOperation) {
        this.transaction = formTransaction
        dataConfirm = Transformations.distinctUntilChanged(formTransaction.confirmation)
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
     * Posted by the WsResponseEvent handler on the main thread. A rate updates a copy of the
     * current details; without one the items become empty and the flow shows a service error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: CurrencyExchangeEvent) {
        if (event.success) {
            val details = transaction.currentDetails().copy(
                rate = event.amount.orEmptyValue()
            )
            transaction.updateDetails(Resource.KnownValue(details))
        } else {
            transaction.populateItems(Resource.EmptyResource())
            // No rate, nothing to convert at: the flow shows its error.
            errorMessage.value = FlowError.SERVICE_UNAVAILABLE.name
        }
    }

    /**
     * For TOP_UP this returns the phone number, not a network name.
     */
    override fun getNetworkName(msisdn: String): String {
        // Other types read the network from the details looked up for msisdn; a number with no
        // details gives orEmpty2's value.
        val current = transaction
        return if (current.paymentType == PaymentType.TOP_UP) {
            current.contactMsisdn()
        } else {
            current.transactionDetails[msisdn]?.network.orEmptyValue()
        }
    }

    /** The network name of msisdn, for the recipient rows of a send-to-many confirmation. */
    override fun applyNameRules(msisdn: String): String = getNetworkName(msisdn)

    override fun getBusinessSubscription(): PickedBusinessData? =
        selectedSubscription

    /**
     * Listeners add up across calls and are all run on each authorization.
     */
    override fun addResetListener(reset: () -> Unit) {
        resetCallbacks.add(
            reset
        )
    }

    /**
     * The selection is cleared whatever subscription is passed.
     */
    override fun clearBusinessSubscription(subscription: PickedBusinessData?) {
        selectedSubscription =
            null
    }

    override fun getNavigationEvents(): LiveData<Int> =
        navigationCount

    /**
     * The view consumes the event once, so a later observer does not reopen the picker.
     */
    override fun openContacts(type: ContactSource) {
        contactTypeEvents.value = Event(type)
    }

    override fun registerContactListener(listener: (ContactBean) -> Unit) {
        this.contactListener = listener
    }

    /**
     * Keeps the record and the response's id and status, then shows the details screen; back from
     * there returns to Complete.
     */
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
     * Precondition: the operation is a pay-person request. The confirmation items are rebuilt from
     * the current details so the fee choice shows at once.
     */
    override fun setIncludeFee(include: Boolean) {
        (transaction as PayPersonRepo).let {
            it.feeIncluded = include
            it.populateItems(Resource.KnownValue(it.currentDetails()))
        }
    }

    override fun release() {
        // After this no more handler calls reach the view model.
        EventBus.getDefault().unregister(this)
    }

    /** A view model that is done with takes no more results. */
    override fun onCleared() {
        // release may already have run, so it is only called while the view model is still
        // registered.
        if (EventBus.getDefault().isRegistered(this)) release()
    }

    /**
     * The answer to a reversal. An error code, or a status other than "Completed" (a missing
     * response gives a null status), fails the reversal. A success sets authorized, marks the
     * recipient whose transaction id equals lastTransactionId, and shows ReverseCompleted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(reverseTransactionEvent: ReverseTransactionEvent) {
        dashBoardViewModelInterface.setLoadingState(LoadingState.NONE)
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
        // transactionStatus is non-null here, because only "Completed" passes the check above.
        setTransactionStatus(transactionStatus!!)
        val current = transaction
        val transactionId =
            lastTransactionId?.transactionId.orEmptyValue()
        val status = transactionStatus.orEmptyValue()

        // Only the first recipient whose response carries the reversed id gets the status. When
        // none matches, no recipient is marked, and the screen still moves on.
        current.recipients.filter {
            it.value.response?.transactionStatusPayload?.transactionId == transactionId
        }.keys.firstOrNull()?.also { key ->
            current.recipients[key]?.also { result ->
                result.reverseStatus = status
            }
        }
        screenState.value = ScreenState.ReverseCompleted
    }

    /** The reversal's answer as ReverseTransactionListener posts it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: WalletEvent) {
        // Wallet events outside a reversal are ignored; inside one they are handled as a reversal
        // answer with no response body.
        if (isReversing || moveMoneyType == MoveMoneyType.ReverseTransaction)
            handleEvent(ReverseTransactionEvent(null, event.wallet, event.errorCode))
    }

    /**
     * Takes only the answer that getBundleOffer waits for. An offer shows the upsell screen; no
     * offer continues to Validating with the chosen bundle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: BundleUpsellEvent) {
        // only the answer this flow asked for
        if (!awaitsBundleOffer) return
        awaitsBundleOffer = false
        dashBoardViewModelInterface.setLoadingState(LoadingState.NONE)
        logger.debug("handleEvent $event")
        // The screen is set before the offer is stored, so an observer reacting to
        // BundleUpsellOffer at once may not see the offer yet.
        event.bundleOffer?.also {
            screenState.value =
                ScreenState.BundleUpsellOffer
            bundleUpsellOffer = it
        } ?: showValidating()
    }

    /**
     * ASYNC, so this runs off the main thread. Only the answer fetchCurrencyExchange waits for is
     * taken: it becomes a CurrencyExchangeEvent with the rate, or a failed one when there is no
     * readable answer.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun handleEvent(event: WsResponseEvent) {
        // The flag is @Volatile because this handler runs on a background thread while
        // fetchCurrencyExchange writes it on the main one; the first response after a fetch clears
        // it.
        if (!awaitsCurrencyExchange) {
            return
        }
        awaitsCurrencyExchange = false
        // An answer that cannot be read as a CurrencyExchangeResponse gives null, and so a failed
        // event.
        val response = fromJson(
            event.response,
            CurrencyExchangeResponse::class.java,
            "WSResponseProcessor", "processResponse"
        ) as CurrencyExchangeResponse?
        val rate = response?.currencyExchangeRate
        // Posting hands the result to the main-thread CurrencyExchangeEvent handler, which may
        // touch the operation and the LiveData.
        EventBus.getDefault()
            .post(CurrencyExchangeEvent(!rate.isNullOrEmpty(), rate.orEmptyValue()))
    }

    /**
     * Accepted only on the Validating screen. The operation records each answer; the flow finishes
     * only when every recipient has a response or a refusal reason. For example, with three
     * recipients and two answered it returns and keeps loading. With no recipients the outcome is
     * decided at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(requestTransactionEvent: RequestTransactionEvent) {
        if (screenStateLiveData.value != ScreenState.Validating) {
            return
        }
        logger.debug(
            "handleEvent requestTransactionEvent=$requestTransactionEvent"
        )
        // The operation must record the answer before the checks below read its recipients.
        transaction.onRequestResult(
            requestTransactionEvent.requestId,
            requestTransactionEvent.errorCode,
            requestTransactionEvent.transactionResponse
        )
        // A money request makes no transaction: answered without an error code, it was sent to the payer.
        if (moveMoneyType == MoveMoneyType.RequestMoney && transaction.recipients.values.any { it.requestId == requestTransactionEvent.requestId }) {
            dashBoardViewModelInterface.setLoadingState(LoadingState.NONE)
            requestTransactionEvent.errorCode.let { if (it.isNullOrEmpty()) onTransactionCompleted() else onTransactionFailed(it) }
            return
        }

        // A request is answered once it has a response or was refused.
        val validations = transaction.recipients.values
        val validationsDone =
            validations.isNotEmpty() &&
                    validations.all { it.response != null || !it.reason.isNullOrEmpty() }

        // Leaves the loading state on until the last answer arrives.
        if (validations.isNotEmpty() && !validationsDone) {
            return
        }

        // Hide loading
        dashBoardViewModelInterface.setLoadingState(LoadingState.NONE)
        // A completed operation wins over any error code on this answer.
        if (transaction.isCompleted()) {
            // The done screen and a later reversal name the transaction this answer made.
            requestTransactionEvent.transactionResponse?.let { setTransactionResponse(it) }
            onTransactionCompleted()
        } else {
            val errorCode = requestTransactionEvent.errorCode
            if (errorCode.isNotNullOrEmpty()) {
                onTransactionFailed(errorCode)
                return
            }
            val response = requestTransactionEvent.transactionResponse
            // Without a completed operation, a response with a status payload still counts as
            // done.
            if (response != null && response.transactionStatusPayload != null) {
                setTransactionResponse(response)
                onTransactionCompleted()
                return
            }
            // Neither an error code nor a usable response: the flow fails with the code "-3".
            onTransactionFailed(
                "-3"
            )
        }
    }

    /**
     * Detail answers count only on Confirmation or Validating. onDetailsResult returns null for an
     * answer to none of the operation's requests, which ends the call. On Confirmation the network
     * and number checks then decide canProceed; on Validating only the error code can block.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: TransactionDetailsResultEvent?) {
        if (screenStateLiveData.value != ScreenState.Confirmation &&
            screenStateLiveData.value != ScreenState.Validating
        ) {
            return
        }
        isReversing = false
        logger.debug("handleEvent TransactionDetailsResultEvent event=$event")
        // The operation takes the details (and builds the confirmation from them) when the answer
        // is for one of its pending requests; an answer for none of them changes nothing.
        val errorCode = event?.let { transaction.onDetailsResult(it) } ?: return
        var canContinue = true
        // The details are matched by request id. With no match a non-loading empty value is used,
        // so the network checks see no network.
        val details = transaction.transactionDetails.values
            .firstOrNull { it.requestId == event.requestId } ?: TransactionDetails(isLoading = false)
        // An error code blocks even if the screen checks below would pass.
        if (errorCode.isNotEmpty()) {
            onTransactionFailed(errorCode)
            canProceed.value = false
            return
        }
        if (screenState.value == ScreenState.Confirmation) {
            // A required network that is missing fails before the supported-network check, which
            // receives orEmpty2's value when the network is null.
            if (transaction.requiresNetwork() && details.network.isNullOrEmpty()) {
                onTransactionFailed(FlowError.INVALID_NETWORK.name)
                canContinue = false
            } else if (transaction.requiresNetwork() && transaction.isUnsupportedNetwork(details.network.orEmptyValue())) {
                onTransactionFailed(FlowError.UNSUPPORTED_NETWORK.name)
                canContinue = false
            } else {
                // A missing status counts as UNKNOWN, which passes the number check.
                val status = details.status ?: DetailsStatus.UNKNOWN
                if (transaction.validatesMsisdn() && status == DetailsStatus.MSISDN_VALIDATION_ERROR) {
                    onTransactionFailed(FlowError.INVALID_MSISDN.name)
                    canContinue = false
                } else {
                    // The last check decides from the recipient validation error.
                    canContinue = !checkTransactionErrors()
                }
            }
        }
        // On Validating canContinue stays true when there was no error code.
        canProceed.value = canContinue
    }

    /**
     * Warns that a call is slow only during Confirmation or Validating, and only for transaction
     * and pay-person requests, by switching the loading state to TAKE_TO_LONG.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: SlowSdkCallWarningEvent) {
        if (screenStateLiveData.value != ScreenState.Confirmation &&
            screenStateLiveData.value != ScreenState.Validating
        ) {
            return
        }
        logger.debug("handleEvent slowSdKCallWarningEvent= $event")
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
     * The bundle purchase answer, accepted only on the Validating screen. An error code fails the
     * flow; a response with a payload completes it; otherwise it fails with "-3".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(bundleTransactionEvent: BundleTransactionEvent) {
        if (screenStateLiveData.value != ScreenState.Validating) {
            return
        }
        logger.debug(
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
        if (response?.payload != null) {
            onTransactionCompleted()
        } else {
            onTransactionFailed(
                "-3"
            )
        }
    }

    /**
     * The answer to a transaction search, used only by the ReverseTransaction flow. It fills the
     * reversal's record and confirmation from the transaction found, or fails the reversal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun handleEvent(event: SearchTransactionEvent) {
        logger.info(
            "handleEvent: SearchTransactionEvent= $event"
        )
        if (moveMoneyType != MoveMoneyType.ReverseTransaction) return
        isReversing = false
        if (!event.errorCode.isNullOrEmpty()) {
            // The code "-1" is shown as SEARCH_TRANSACTION_FAILED; other codes are passed on as
            // they are.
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
        if (response?.payload != null) {
            val searchTransactionResponse = response.payload
            // The receipt number becomes the id that a later reversal refers to.
            lastTransactionId =
                TransactionReference(
                    searchTransactionResponse.receiptNumber
                )
            // The search date is read in the form yyyyMMddHHmmss with the device locale; a null
            // result falls back to the current time.
            val date = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                .parse(
                    searchTransactionResponse.date
                ) ?: Date()
            // The sign gives the type and the shown amount is its size: "-150.00" gives DebitType
            // and 150.0; a missing or non-numeric amount gives 0.0 and UnknownType.
            var amount = searchTransactionResponse.amount?.toDoubleOrNull() ?: 0.0
            val type: TransactionType
            if (amount > 0) {
                type = TransactionType.CreditType
            } else if (amount < 0) {
                type = TransactionType.DebitType
                amount = -amount
            } else {
                type = TransactionType.UnknownType
            }
            // The reference is the receipt number, else the reversal operation's transaction id,
            // else an empty string.
            val reference = searchTransactionResponse.receiptNumber
                ?: (transaction as? ReverseTransactionOperation)?.transactionId
            transactionDetails = TransactionRecord(
                reference ?: "",
                date,
                type,
                searchTransactionResponse.addresseeName.orEmptyValue(),
                searchTransactionResponse.addresseeCode.orEmptyValue(),
                amount,
                searchTransactionResponse.currency.orEmptyValue(),
                searchTransactionResponse.isReversible == true
            )

            logger.debug(
                "onSearchTransactionCompleted"
            )
            dashBoardViewModelInterface.setLoadingState(LoadingState.NONE)
            // The confirmation shows the transaction found: the other party and the amount.
            transaction.confirmation.value = Resource.KnownValue(TransactionConfirmation(AddresseeType.NONE, listOf(
                PaymentItem.ContactItem(transactionDetails!!.addresseeName, transactionDetails!!.addresseeMsisdn, Addressee.RegistrationStatus.Registered),
                PaymentItem.TotalAmount(amount.toBigDecimal(), transactionDetails!!.currency))))
            // Unlike the detail-lookup path, a found transaction makes the confirmation
            // submittable at once.
            canProceed.value = true
            screenState.value = ScreenState.Confirmation
            trackScreen()
            return
        }
        // A search answer with neither an error code nor a payload fails the reversal with the
        // code "-3".
        onReverseTransactionFailed(
            "-3"
        )
    }
}

/** The label a saved contact gets: the name, or the number when there is no name. */
private fun buildDisplayName(name: String?, number: String): String =
    if (name.isNullOrBlank()) number else name

/**
 * Whether the customer uses the app off-net (OTT): the market serves off-net customers and no SIM
 * of the app's own network is in the device.
 */
private fun isRestrictedProfile(): Boolean =
    FeatureToggles.DeviceConfig.isOttActive() && !MPesaApplication.instance.isSimAllowed()

/** Whether a transaction status says the transaction went through. */
private fun String?.isCompletedStatus(): Boolean = this == "Completed"

/** The business of a picked company contact, with its bill reference. */
private fun ContactBean.toPickableItem(): PickedBusinessData =
    PickedBusinessData(label.orEmptyValue(), shortCode.orEmptyValue(), billReference.orEmptyValue(), "")

/** The business a configured business entry describes (no reference yet). */
private fun PickableEntity.toBusinessSubscription(): PickedBusinessData =
    PickedBusinessData(label.orEmptyValue(), code.orEmptyValue(), "", "")
