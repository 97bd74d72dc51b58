package settings

import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import pin.PinFlowTestBase

/**
 * Error path: the backend refuses the language change; the progress dialog still
 * closes and the backend keeps no language for the customer.
 */
@RunWith(RobolectricTestRunner::class)
class ChangeLanguageRefusedTest : PinFlowTestBase() {

    @Test
    fun aRefusedChangeClosesTheProgressAndKeepsTheBackendsLanguage() {
        val dashboard = loginToDashboard()
        backend.refuse("/sdk/customer/language", "SERVICE_UNAVAILABLE")
        pickMenuEntry(dashboard, R.id.action_settings)
        tapRow(topScreen(dashboard)!!.requireView().findViewById<RecyclerView>(R.id.menu_list_content), "Language")
        val chooser = topScreen(dashboard)!!.childFragmentManager.findFragmentById(R.id.fragmentContent)!!
        tapRow(chooser.requireView().findViewById(R.id.listLanguage), "Português")

        // The refusal may come back before the progress dialog is looked at: it must be closed.
        val progress = ShadowDialog.getLatestDialog()
        waitFor("the backend's refusal") { !progress.isShowing }
        assertNull(backend.languageOf("258840000001"))
    }
}
