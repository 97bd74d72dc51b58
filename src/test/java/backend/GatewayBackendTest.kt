package backend

import android.content.ContentValues
import app.config2.NetworkManager
import app.home.content.GatewayKeyResponse
import app.home.content.SmsWhitelistResponse
import app.json.device.DeviceRegistrationRequest
import app.service.base.AbstractHttpResponseHandler
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.io.InputStream
import java.math.BigDecimal
import java.math.BigInteger
import java.security.KeyFactory
import java.util.concurrent.TimeUnit
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.interfaces.DHPublicKey
import javax.crypto.spec.DHPublicKeySpec
import javax.crypto.spec.SecretKeySpec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import security.crypto.CryptoUtils

/**
 * The app's network layer (NetworkManager, CryptoUtils, the gateway's request and response models)
 * against the backend replacement, reached through the mpesa.backend.url setting while the code
 * keeps naming its fixed hosts. The secure-channel steps here follow WitHttpsClient (exchangeKeys,
 * sendRequest); RequestPathTest sends through WitHttpsClient itself.
 */
@RunWith(RobolectricTestRunner::class)
class GatewayBackendTest {

    private lateinit var backend: BackendServer
    private lateinit var http: NetworkManager
    private val gson = Gson()

    @Before
    fun startBackend() {
        backend = BackendServer.start(File(System.getProperty("basedir", "."), "../stubs/backend/seed.json"))
        System.setProperty(NetworkManager.BACKEND_URL_PROPERTY, backend.baseUrl())
        http = NetworkManager(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopBackend() {
        System.clearProperty(NetworkManager.BACKEND_URL_PROPERTY)
        backend.close()
    }

    private class TextHandler : AbstractHttpResponseHandler("test") {
        var text: String? = null
        override fun parse(body: InputStream?) {
            text = body?.use { it.readBytes().toString(Charsets.UTF_8) }
        }
    }

    /** WitHttpsClient.exchangeKeys: DH on the app's group, the first 32 bytes of the secret. */
    private fun exchangeKeys(deviceToken: String): SecretKeySpec {
        val pair = CryptoUtils.generateKeyPair(2048)!!
        val body = gson.toJson(DeviceRegistrationRequest((pair.public as DHPublicKey).y.toString(), deviceToken))
        val handler = TextHandler()
        http.post("https://api.example:443/service/sdk/secureChannel/getGwPublicKey", "application/json", body, null, handler, true)
        val gwKey = gson.fromJson(handler.text, GatewayKeyResponse::class.java).gwPublicKey
        val agreement = KeyAgreement.getInstance("DH")
        agreement.init(pair.private)
        agreement.doPhase(KeyFactory.getInstance("DiffieHellman")
            .generatePublic(DHPublicKeySpec(BigInteger(gwKey), CryptoUtils.DH_PRIME, CryptoUtils.DH_GENERATOR)), true)
        return SecretKeySpec(agreement.generateSecret().copyOf(32), "AES")
    }

    /** WitHttpsClient.sendRequest's envelope; returns the decrypted reply and the decrypted push. */
    private fun send(session: SecretKeySpec, deviceToken: String, url: String, request: Map<String, String>): Pair<String, JsonObject> {
        val requestId = "req-" + System.nanoTime()
        val key = CryptoUtils.generateAesKey()
        val payload = CryptoUtils.encrypt(gson.toJson(request).toByteArray(), key)
        val ticket = CryptoUtils.encrypt(key.encoded, session)
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key.encoded, "HmacSHA256")) }
        val headers = ContentValues().apply {
            put("X-DEVICEID", "device-1"); put("DEVICE-TOKEN", deviceToken); put("REQUEST-ID", requestId)
            put("H1", ticket.cipherText); put("H2", payload.iv); put("H4", ticket.iv)
            put("H3", CryptoUtils.encode(mac.doFinal((payload.cipherText + requestId).toByteArray())))
        }
        val handler = TextHandler()
        http.send(url, "text/plain", payload.cipherText, headers, handler, false)
        val reply = String(CryptoUtils.decrypt(handler.text, payload.iv, key)!!)
        val push = backend.pushes().poll(5, TimeUnit.SECONDS)!!
        assertEquals(requestId, push["requestId"])
        val result = String(CryptoUtils.decrypt(push["payload"], payload.iv, key)!!)
        return reply to JsonParser.parseString(result).asJsonObject
    }

    @Test
    fun theGatewayAnswersTheWhitelistAndAnEncryptedKycQueryFromItsCustomers() {
        val whitelist = TextHandler()
        http.execute("https://gateway.payments.example:443/mobile_gateway/sms_whitelist", null, null, whitelist, true)
        assertEquals(listOf("M-PESA", "150", "84150"), gson.fromJson(whitelist.text, SmsWhitelistResponse::class.java).smsWhitelist)

        val session = exchangeKeys("fcm-token-1")
        val (reply, kyc) = send(session, "fcm-token-1", "https://gateway.example:443/api/sdk/spOperator/queryCustomerKYC",
            mapOf("msisdn" to "258840000001", "requestId" to "x"))
        assertEquals("{\"requestSubmitted\":true}", reply)
        assertEquals("Ana", kyc["firstName"].asString)
        assertEquals("Mabote", kyc["lastName"].asString)
    }

    @Test
    fun aPaymentWithAWrongPinIsRefusedAndMovesNoMoney() {
        val session = exchangeKeys("fcm-token-2")
        val (_, result) = send(session, "fcm-token-2",
            "https://gateway.example:443/api/sdk/customer/payment/individual/p1/confirm",
            mapOf("msisdn" to "258840000001", "pin" to "9999", "receiver" to "258840000002", "amount" to "100"))
        assertEquals(401, result["status"].asJsonObject["httpCode"].asInt)
        assertEquals("WRONG_PIN", result["status"].asJsonObject["message"].asString)
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }

    @Test
    fun anUnreachableBackendLeavesNoStatusAndTheConnectException() {
        backend.close()
        val handler = TextHandler()
        http.execute("https://gateway.payments.example:443/mobile_gateway/sms_whitelist", null, null, handler, true)
        assertNull(handler.status)
        assertNotNull(handler.exception)
        assertTrue(handler.exception is java.net.ConnectException)
    }
}
