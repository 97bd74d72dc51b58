package miniapp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.miniapp.JsBridge
import app.calmelin.done.MoveMoneyConfirmationFragment
import app.calmelin.done.MoveMoneyFragment
import app.miniapp.MiniAppFragment
import app.sms.channel.event.ListEvent
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import d.a.a.a.a.b.c.ServicesFragment
import daldenix.list.DaldeNixListFragment
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pin.PinFlowTestBase

/**
 * The services entry of the dashboard lists the backend's mini apps; a mini app opens in
 * its web view and the page's calls on the bridge (AndroidNative) answer through
 * evaluateJavascript; navigation outside the mini app's hosts is refused. Robolectric's WebView
 * runs no JavaScript, so the tests call the bridge as the page (stubs/backend's mini app page) does.
 */
@RunWith(RobolectricTestRunner::class)
class MiniAppsTest : PinFlowTestBase() {

    private fun openServices(dashboard: DashboardActivity): DaldeNixListFragment {
        pickMenuEntry(dashboard, R.id.action_services)
        val services = topScreen(dashboard)
        assertTrue("shown: $services", services is ServicesFragment)
        val list = services!!.childFragmentManager.findFragmentById(R.id.fragmentContent)
        assertTrue("shown: $list", list is DaldeNixListFragment)
        return list as DaldeNixListFragment
    }

    private fun names(list: RecyclerView): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10_000)
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    }

    /** Logs in, waits for the catalogue asked for after the login and opens the services. */
    private fun catalogue(): Pair<DashboardActivity, RecyclerView> {
        val dashboard = loginToDashboard()
        waitFor("the catalogue") { EventBus.getDefault().getStickyEvent(ListEvent.Success::class.java) != null }
        val grid = openServices(dashboard).requireView().findViewById<RecyclerView>(R.id.daldeNixListRecyclerView)
        return dashboard to grid
    }

    private fun openBills(): Triple<DashboardActivity, MiniAppFragment, WebView> {
        val (dashboard, grid) = catalogue()
        waitFor("the mini apps") { (grid.adapter?.itemCount ?: 0) > 0 }
        tapRow(grid, "Bills")
        val services = topScreen(dashboard) as ServicesFragment
        waitFor("the mini app") { services.childFragmentManager.findFragmentById(R.id.fragmentContent) is MiniAppFragment }
        val miniApp = services.childFragmentManager.findFragmentById(R.id.fragmentContent) as MiniAppFragment
        return Triple(dashboard, miniApp, miniApp.requireView().findViewById(R.id.miniAppWebView))
    }

    @Test
    fun theServicesEntryListsTheBackendsMiniApps() {
        val (dashboard, grid) = catalogue()
        waitFor("the mini apps") { (grid.adapter?.itemCount ?: 0) > 0 }
        // by name; the catalogue's draft (placeholder root, no images) is left out
        assertEquals(listOf("Bills", "Tickets"), names(grid))
        val strip = topScreen(dashboard)!!.requireView().findViewById<RecyclerView>(R.id.daldeNixListHighlightedRecyclerView)
        assertEquals(listOf("Bills"), names(strip))
        // the loaded list is not hidden behind the progress bar again
        assertEquals(android.view.View.GONE, topScreen(dashboard)!!.requireView().findViewById<android.view.View>(R.id.daldeNixListProgressBar).visibility)
    }

    @Test
    fun aMiniAppRestoredWithTheScreenStillClosesToTheList() {
        val (first, _, _) = openBills()
        // the dashboard is re-created (a rotation), the mini app restored with it
        val controller = started.single { it.get() === first }
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val services = topScreen(controller.get() as DashboardActivity) as ServicesFragment
        val miniApp = services.childFragmentManager.findFragmentById(R.id.fragmentContent) as MiniAppFragment
        val webView = miniApp.requireView().findViewById<WebView>(R.id.miniAppWebView)
        (shadowOf(webView).getJavascriptInterface("AndroidNative") as JsBridge).close()
        waitFor("the list again") { services.childFragmentManager.findFragmentById(R.id.fragmentContent) is DaldeNixListFragment }
    }

    @Test
    fun aCatalogueThatFailsShowsNoServices() {
        backend.refuse("/v1/manager/getByMsisdn/258840000001", "SERVICE_UNAVAILABLE")
        val (dashboard, grid) = catalogue()
        val error = EventBus.getDefault().getStickyEvent(ListEvent.Success::class.java).error
        assertEquals("SERVICE_UNAVAILABLE", error)
        val empty = topScreen(dashboard)!!.requireView().findViewById<android.widget.TextView>(R.id.daldeNixListEmptyView)
        waitFor("the empty list") { empty.visibility == android.view.View.VISIBLE }
        assertEquals(0, grid.adapter!!.itemCount)
        assertEquals(dashboard.getString(R.string.daldenix_empty_message), empty.text.toString())
    }

    @Test
    fun aMiniAppOpensAndItsBridgeAnswersThePage() {
        val (dashboard, _, webView) = openBills()
        assertEquals(backend.baseUrl() + "/miniapps/bills/index.html", shadowOf(webView).lastLoadedUrl)
        val bridge = shadowOf(webView).getJavascriptInterface("AndroidNative") as JsBridge

        bridge.setNavBarTitle("Bills")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Bills", dashboard.supportActionBar!!.title)

        bridge.getCachedBalance("onBalance")
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("onBalance(") && script.endsWith(")"))
        val answer = JSONObject(script.removePrefix("onBalance(").removeSuffix(")"))
        assertTrue(answer.getBoolean("success"))
        assertEquals(2500.0, answer.getJSONObject("result").getDouble("availableBalance"), 0.001)

        // the page closes itself: the services list is shown again
        bridge.close()
        val services = topScreen(dashboard) as ServicesFragment
        waitFor("the list again") { services.childFragmentManager.findFragmentById(R.id.fragmentContent) is DaldeNixListFragment }
    }

    @Test
    fun thePagesCallsFromTheWebViewsThreadAnswerOnTheMainThread() {
        val (_, _, webView) = openBills()
        val bridge = shadowOf(webView).getJavascriptInterface("AndroidNative") as JsBridge
        var failure: Throwable? = null
        val page = Thread { bridge.getCachedBalance("onBalance") }
        page.setUncaughtExceptionHandler { _, e -> failure = e }
        page.start()
        page.join()
        assertNull(failure)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.startsWith("onBalance({\"success\":true"))
    }

    /** The page's makeRequest with the PIN: the PIN pad first, then the request's answer to the page. */
    private fun makeStatementRequest(dashboard: DashboardActivity, bridge: JsBridge) {
        while (shadowOf(dashboard).nextStartedActivityForResult != null) Unit
        bridge.makeRequest("/customer/statements", "{\"msisdn\":\"\",\"pin\":\"\"}", arrayOf("msisdn", "pin"), "onStatement", "{}")
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(dashboard).nextStartedActivityForResult
        assertEquals(PinPadActivity::class.java.name, asked.intent.component!!.className)
        val pad = launch(PinPadActivity::class.java, asked.intent)
        typePin(pad, "1234")
        waitFor("the PIN check") { pad.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(pad).resultCode)
        destroy(pad)
        shadowOf(dashboard).receiveResult(asked.intent, shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
    }

    @Test
    fun aGenericRequestAsksThePinAndAnswersThePage() {
        val (dashboard, _, webView) = openBills()
        val bridge = shadowOf(webView).getJavascriptInterface("AndroidNative") as JsBridge
        makeStatementRequest(dashboard, bridge)
        waitFor("the answer") { shadowOf(webView).lastEvaluatedJavascript?.startsWith("onStatement(") == true }
        val answer = JSONObject(shadowOf(webView).lastEvaluatedJavascript.removePrefix("onStatement(").removeSuffix(")"))
        assertTrue(answer.toString(), answer.getBoolean("success"))
        val items = answer.getJSONObject("result").getJSONObject("accountStatementListData").getJSONArray("accountStatementItem")
        assertEquals("TX0904", items.getJSONObject(0).getString("receiptNumber"))
    }

    @Test
    fun aRefusedGenericRequestAnswersThePageWithItsError() {
        val (dashboard, _, webView) = openBills()
        val bridge = shadowOf(webView).getJavascriptInterface("AndroidNative") as JsBridge
        backend.refuse("/sdk/customer/statements", "SERVICE_UNAVAILABLE")
        makeStatementRequest(dashboard, bridge)
        waitFor("the answer") { shadowOf(webView).lastEvaluatedJavascript?.startsWith("onStatement(") == true }
        val answer = JSONObject(shadowOf(webView).lastEvaluatedJavascript.removePrefix("onStatement(").removeSuffix(")"))
        assertFalse(answer.toString(), answer.getBoolean("success"))
        assertEquals("SERVICE_UNAVAILABLE", answer.getJSONObject("error").getString("message"))
    }

    @Test
    fun aMiniAppsPaymentIsConfirmedWithThePinAndAnswersThePage() {
        val (dashboard, miniApp, webView) = openBills()
        val bridge = shadowOf(webView).getJavascriptInterface("AndroidNative") as JsBridge
        bridge.payPerson(100.0, "258840000002", "onPaid")
        shadowOf(Looper.getMainLooper()).idle()

        // The payment flow opens at its confirmation, with the page's number and amount.
        val flow = topScreen(dashboard) as MoveMoneyFragment
        fun screen() = flow.childFragmentManager.findFragmentById(R.id.fragmentContent).also { shadowOf(Looper.getMainLooper()).idle() }
        waitFor("the confirmation") { screen() is MoveMoneyConfirmationFragment && "Joao Sitoe" in texts(screen()!!.requireView()) }
        assertTrue(texts(screen()!!.requireView()).containsAll(listOf("258840000002", "100.00")))

        // Pay now: the PIN pad, then the payment.
        while (shadowOf(dashboard).nextStartedActivityForResult != null) Unit
        screen()!!.requireView().findViewById<View>(R.id.buttonPayNow).performClick()
        givePin(dashboard)

        // The mini app is shown again and its page's callback gets the success.
        waitFor("the mini app again") { topScreen(dashboard) is ServicesFragment && miniApp.view != null }
        assertEquals(BigDecimal("2395.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("250.00"), backend.balanceOf("258840000002"))
        val page = miniApp.requireView().findViewById<WebView>(R.id.miniAppWebView)
        waitFor("the answer") { shadowOf(page).lastEvaluatedJavascript?.startsWith("onPaid(") == true }
        assertEquals("onPaid({\"success\":true})", shadowOf(page).lastEvaluatedJavascript)
        // the page's request is not made again now that the mini app shows once more
        assertTrue(topScreen(dashboard) is ServicesFragment)
    }

    @Test
    fun navigationOutsideTheMiniAppsHostsIsRefused() {
        val (_, _, webView) = openBills()
        val client = shadowOf(webView).webViewClient
        // its own pages and its whitelist are allowed, any other host is not
        assertFalse(client.shouldOverrideUrlLoading(webView, backend.baseUrl() + "/miniapps/bills/pay.html"))
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://api.bills.example/v1/invoices"))
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://evil.example/steal"))
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://api.bills.example/v2/invoices"))
        // a resource from another host is answered with nothing
        assertNull(client.shouldInterceptRequest(webView, "https://evil.example/script.js")!!.data)
    }
}
