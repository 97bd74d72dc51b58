package home

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.ministatements.MiniStatementsAdapter
import app.dashboard.ministatements.MiniStatementsFragment
import app.dashboard.ministatements.model.MiniStatementItem
import app.dashboard.transactions.TransactionType
import app.home.dashboard.HomeFragment
import app.system.LanguagePrefs
import app.util.formatAmount
import app.util.formatDate
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import java.text.SimpleDateFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import pin.PinFlowTestBase
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * From the dashboard, the mini statement shows Ana's transfers that the backend holds
 * (seed.json) with their amounts, days and her balance; a failing statements service shows the
 * error screen.
 */
@RunWith(RobolectricTestRunner::class)
class MiniStatementsTest : PinFlowTestBase() {

    private fun openMiniStatements(dashboard: DashboardActivity): MiniStatementsFragment {
        val home = dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content) as HomeFragment
        home.requireView().findViewById<View>(R.id.homeCardMiniStatement).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content)
        assertTrue("shown: $fragment", fragment is MiniStatementsFragment)
        return fragment as MiniStatementsFragment
    }

    @Test
    fun theMiniStatementShowsTheBackendsTransactions() {
        val dashboard = loginToDashboard()
        val fragment = openMiniStatements(dashboard)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the statement") { (list.adapter?.itemCount ?: 0) > 0 }
        val items = (list.adapter as MiniStatementsAdapter).currentList

        val time = SimpleDateFormat("yyyyMMddHHmmss")
        fun tx(id: String, type: TransactionType, amount: Double, at: String) =
            listOf(id, type, amount, time.parse(at), "MZN")
        val transactions = items.filterIsInstance<MiniStatementItem.TransactionItem>()
            .map { listOf(it.transactionId, it.transactionType, it.amount, it.date, it.currency) }
        // newest first; Ana received 125.75 and 300.00 from Joao and paid two businesses
        assertEquals(listOf(
            tx("TX0904", TransactionType.CreditType, 125.75, "20261218110500"),
            tx("TX0903", TransactionType.DebitType, 75.25, "20261216200000"),
            tx("TX0902", TransactionType.DebitType, 450.50, "20261216181500"),
            tx("TX0901", TransactionType.CreditType, 300.00, "20261214093000")), transactions)
        // one separator per day, before its first transaction
        val day = SimpleDateFormat("yyyyMMdd")
        assertEquals(listOf("S20261218", "TX0904", "S20261216", "TX0903", "TX0902", "S20261214", "TX0901"), items.map {
            when (it) {
                is MiniStatementItem.SeparatorDateItem -> "S" + day.format(it.date)
                is MiniStatementItem.TransactionItem -> it.transactionId
            }
        })

        // the rows as shown
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val texts = texts(list)
        val locale = LanguagePrefs.getLocale(dashboard)
        assertTrue(texts.toString(), texts.contains(time.parse("20261216181500").formatDate("EEEE, d MMMM yyyy", locale)))
        assertTrue(texts.toString(), texts.contains("MZN " + 450.50.formatAmount()))
        assertTrue(texts.toString(), texts.contains("Transfer to Electricidade"))
        assertTrue(texts.toString(), texts.contains("Transfer from Joao Sitoe"))
        assertTrue(texts.toString(), texts.contains("20:00"))
        // the current balance: what the backend holds for Ana
        assertEquals("2,500.00", 2500.00.formatAmount())
        assertEquals(2500.00.formatAmount(), fragment.requireView().findViewById<TextView>(R.id.currentBalance).text.toString())
    }

    @Test
    fun theDownloadWritesTheBackendsPdf() {
        val dashboard = loginToDashboard()
        val fragment = openMiniStatements(dashboard)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the statement") { (list.adapter?.itemCount ?: 0) > 0 }
        shadowOf(dashboard.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.action_download))
        val downloads = dashboard.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS)!!
        val file = java.io.File(downloads, dashboard.getString(R.string.mini_statements_pdf_file_name,
            SimpleDateFormat("yyyy_MM_dd").format(java.util.Date())))
        val notifications = shadowOf(dashboard.getSystemService(android.app.NotificationManager::class.java))
        val downloaded = dashboard.getString(R.string.mini_statements_notification_downloaded_title)
        waitFor("the downloaded notification") {
            notifications.allNotifications.any { shadowOf(it).contentTitle == downloaded }
        }
        // the PDF the backend made of the statement the app sent: its title and transactions
        val pdf = String(file.readBytes(), Charsets.ISO_8859_1)
        assertTrue(pdf, pdf.startsWith("%PDF-1.4") && pdf.trimEnd().endsWith("%%EOF"))
        assertTrue(pdf, pdf.contains(dashboard.getString(R.string.mini_statements_pdf_file_title)))
        for (id in listOf("TX0904", "TX0903", "TX0902", "TX0901")) assertTrue(pdf, pdf.contains("\"transactionId\":\"$id\""))
        assertTrue(pdf, pdf.contains("\"amount\":\"450.5\""))
    }

    @Test
    fun aBackendErrorShowsTheErrorScreen() {
        val dashboard = loginToDashboard()
        backend.refuse("/sdk/customer/statements", "SERVICE_UNAVAILABLE")
        openMiniStatements(dashboard)
        // the first activity started for a result after the query that is the error screen
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor("the error screen") {
            generateSequence { shadowOf(dashboard).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == ErrorActivity::class.java.name }?.let { started = it }
            started != null
        }
        val error = launch(ErrorActivity::class.java, started!!.intent)
        shadowOf(Looper.getMainLooper()).idle()
        val texts = texts(error.window.decorView)
        assertTrue(texts.toString(), texts.contains(error.getString(R.string.error_unable_to_retrieve_mini_statements_description)))
    }
}
