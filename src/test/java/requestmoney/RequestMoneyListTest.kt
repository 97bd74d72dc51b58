package requestmoney

import app.config.entity.RequestMoney.RequestMoneyStatus
import app.config2.AppConfig
import app.manager.AppManager
import app.requestmoney.RequestMoneyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pin.PinFlowTestBase
import java.math.BigDecimal

/**
 * RequestMoneyListListener: after login the app asks for the money requests, and those
 * Ana made and those made of her are kept for the request money screens.
 */
@RunWith(RobolectricTestRunner::class)
class RequestMoneyListTest : PinFlowTestBase() {

    @Test
    fun theMoneyRequestsAreKeptAfterLogin() {
        val pinPad = startToPinPad()
        // the operator's configuration: money requests are offered
        AppConfig.appPropertiesMap["REQUEST_MONEY_ENABLED"] = "true"
        // Joao asks Ana for 100; Ana asks Joao for 40
        backend.requestMoney("258840000002", "258840000001", BigDecimal("100"))
        backend.requestMoney("258840000001", "258840000002", BigDecimal("40"))
        typePin(pinPad, "1234")

        val storage = AppManager.getInstance().storageManager
        waitFor("the money requests") { storage.requestList().isNotEmpty() }
        assertEquals(setOf(Triple("258840000002", "258840000001", "100"), Triple("258840000001", "258840000002", "40")),
            storage.requestList().map { Triple(it.sender.phoneNumber, it.receiver.phoneNumber, it.amount) }.toSet())
        assertTrue(storage.requestList().all { it.status == RequestMoneyStatus.PENDING })
        // one request made of Ana is waiting for her
        assertEquals("Requests (1)", RequestMoneyManager.appendPendingCount("Requests", 1))
    }
}
