package backend

import android.Manifest
import android.content.ContentValues
import android.os.Looper
import android.telephony.TelephonyManager
import app.config2.AppCore
import app.config2.NetworkManager
import app.core.ErrorCode
import app.core.ErrorCodeMapper
import app.fcm.FcmTokenListener
import app.language.event.CustomerLoginEvent
import app.manager.AppManager
import app.network.sdk.event.RequestTransactionEvent
import app.service.ServiceRequest.RequestType
import app.settings2.AppSettingsStore
import app.sms.channel.event.BalanceUpdatedEvent
import app.sms.whitelist.StartupProcedure
import app.util.collection.CollectionUtils
import app.util.performActionRequest
import app.util.saveSubscriberInfo
import app.util.storePin
import firebase.PlayServicesMessaging
import java.io.File
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Requests sent with the app's own helper (performActionRequest) travel the whole path: the secure
 * channel's key exchange, the encrypted request to the backend replacement, its ledger, the result
 * pushed through the Firebase stand-in to the app's messaging service, FcmResponseProcessor, and
 * the request's listener, whose event arrives on EventBus.
 */
@RunWith(RobolectricTestRunner::class)
class RequestPathTest {

    private lateinit var backend: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val received = mutableListOf<Any>()

    @Before
    fun startAsTheAppDoes() {
        backend = BackendServer.start(File(System.getProperty("basedir", "."), "../stubs/backend/seed.json"))
        System.setProperty(NetworkManager.BACKEND_URL_PROPERTY, backend.baseUrl())
        val messaging = PlayServicesMessaging(app, "sender-1")
        backend.setPushSink { messaging.deliver(it) }

        // A device with a SIM of the app's network, the permissions granted, the FCM token that
        // Play services handed over and a registered customer.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperator("64304")
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS)
        FcmTokenListener.INSTANCE.onSuccess("fcm-token-1")
        assertTrue(saveSubscriberInfo("258840000001", "89258010000000000011", "643040000000011"))

        assertEquals("none", runBlocking { StartupProcedure.CHECK_CONNECTION_STATUS.doProcedure(app) }.type)
        waitFor("the secure channel") { AppCore.getInstance().eventLog!!.httpService.status == 2 }
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        AppCore.getInstance().eventLog?.httpService?.release()
        System.clearProperty(NetworkManager.BACKEND_URL_PROPERTY)
        backend.close()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBalance(event: BalanceUpdatedEvent) {
        received.add(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransaction(event: RequestTransactionEvent) {
        received.add(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: CustomerLoginEvent) {
        received.add(event)
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private inline fun <reified T> nextEvent(): T {
        waitFor("the result event") { received.isNotEmpty() }
        return received.removeAt(0) as T
    }

    private fun sendMoney(pin: String, amount: String, receiver: String): RequestTransactionEvent {
        storePin(app, pin.toCharArray())
        val requestId = CollectionUtils.generateId()
        performActionRequest(RequestType.REQUEST_TRANSACTION, ContentValues().apply {
            put("requestId", requestId)
            put("amount", amount)
            put("receiver", receiver)
            put("currency", "MZN")
        })
        val event = nextEvent<RequestTransactionEvent>()
        assertEquals(requestId, event.requestId)
        return event
    }

    @Test
    fun aBalanceQueryStoresTheLedgersBalance() {
        storePin(app, "1234".toCharArray())
        performActionRequest(RequestType.QUERY_CUSTOMER_BALANCE)

        assertEquals(BalanceUpdatedEvent.STATE_UPDATED, nextEvent<BalanceUpdatedEvent>().state)
        val accounts = (AppManager.getInstance().storageManager as AppSettingsStore).actionList
        assertEquals("2500.00", accounts.single().availableBalance)
        assertEquals("MZN", accounts.single().currency)
    }

    @Test
    fun sendingMoneyMovesItOnTheLedger() {
        val event = sendMoney("1234", "100", "258840000002")

        assertNull(event.errorCode)
        assertEquals("COMPLETED", event.transactionResponse!!.transactionStatusPayload.transactionStatus)
        assertEquals(BigDecimal("2400.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("250.00"), backend.balanceOf("258840000002"))
    }

    @Test
    fun aWrongPinComesBackAsTheAppsWrongPinError() {
        val event = sendMoney("9999", "100", "258840000002")

        assertNull(event.transactionResponse)
        assertEquals(ErrorCode.WRONG_PIN, ErrorCodeMapper.fromServerCode(event.errorCode))
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }

    @Test
    fun aWrongPinAtLoginComesBackAsTheAppsWrongPinError() {
        // The PIN pad's login: the typed PIN stored, then the balance query with the activation token.
        storePin(app, "9999".toCharArray())
        performActionRequest(RequestType.QUERY_CUSTOMER_BALANCE, extras = mapOf("sendActivationToken" to "true"),
            forAuthorizedUserOnly = true)

        assertEquals(BalanceUpdatedEvent.STATE_FAILED, nextEvent<BalanceUpdatedEvent>().state)
        val login = nextEvent<CustomerLoginEvent>()
        assertFalse(login.success)
        assertEquals(ErrorCode.WRONG_PIN, ErrorCodeMapper.fromServerCode(login.errorCode))
    }
}
