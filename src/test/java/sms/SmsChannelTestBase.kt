package sms

import android.Manifest
import android.content.ContentValues
import android.net.ConnectivityManager
import android.telephony.SmsManager
import app.network.sdk.event.RequestTransactionEvent
import app.service.ServiceRequest.RequestType
import app.util.collection.CollectionUtils
import app.util.performActionRequest
import app.util.storePin
import network.MobileNetwork
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pin.PinFlowTestBase
import sms.session.RequestKind

/**
 * The PIN tests' setup with the mobile network stand-in between the app's data SMS and the
 * backend replacement, for the customer Ana (258840000001) of the seed.
 */
abstract class SmsChannelTestBase : PinFlowTestBase() {

    protected lateinit var network: MobileNetwork
    protected val app get() = RuntimeEnvironment.getApplication()
    /** The data SMS the app sent, as carried to the gateway. */
    protected val carried = mutableListOf<ByteArray>()
    protected val transactions = mutableListOf<RequestTransactionEvent>()

    @Before
    fun startNetwork() {
        network = MobileNetwork(app, backend, "258840000001")
        // the SMS broadcasts come from the app's own context here, standing in for the telephony
        // service, which holds the permission they are sent with
        shadowOf(app).grantPermissions(Manifest.permission.BROADCAST_SMS)
        EventBus.getDefault().register(this)
    }

    @After
    fun stopNetwork() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransaction(event: RequestTransactionEvent) {
        transactions.add(event)
    }

    /** Mobile data and Wi-Fi off: no active network. */
    protected fun dataOff() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    /** Carries the data SMS the app sent last (if any) over the network to the gateway. */
    protected fun carrySms() {
        val sms = shadowOf(SmsManager.getDefault())
        val sent = sms.lastSentDataMessageParams ?: return
        sms.clearLastSentDataMessageParams()
        carried += sent.data
        network.send(sent.destinationAddress, sent.destinationPort.toInt(), sent.data)
    }

    /**
     * Sends amount to the customer receiver with the app's own request path, as Ana with the PIN
     * the ledger holds for her now (the dashboard's KYC query after login makes the backend issue a
     * temporary PIN).
     */
    protected fun sendMoney(amount: String, receiver: String): String {
        storePin(app, backend.pinOf("258840000001")!!.toCharArray())
        val requestId = CollectionUtils.generateId()
        performActionRequest(RequestType.REQUEST_TRANSACTION, ContentValues().apply {
            put("requestId", requestId)
            put("amount", amount)
            put("receiver", receiver)
            put("receiverIdentifier", receiver)
            put("currency", "MZN")
            put("operationType", RequestKind.MSISDN_TRANSFER.value)
            put("commandId", "TRANSFER")
        })
        return requestId
    }
}
