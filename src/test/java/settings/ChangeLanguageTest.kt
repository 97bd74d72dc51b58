package settings

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.locale.LocaleHelper
import app.settings.SettingsFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pin.PinFlowTestBase

/**
 * From the settings the user picks Portuguese; the backend stores the customer's new
 * language, its answer closes the progress dialog, and the dashboard comes back in Portuguese;
 * English picked there brings the English texts back.
 */
@RunWith(RobolectricTestRunner::class)
class ChangeLanguageTest : PinFlowTestBase() {

    @Test
    fun theChosenLanguageIsStoredAndTheTextsFollow() {
        val dashboard = loginToDashboard()
        pickMenuEntry(dashboard, R.id.action_settings)
        pickLanguage(dashboard, "Language", "Português")
        assertEquals("pt", backend.languageOf("258840000001"))
        assertEquals("pt", LocaleHelper.getSavedLanguage(dashboard))

        // the recreated dashboard, then back to English on it
        val recreated = dashboardShown()
        assertEquals("Definições", recreated.getString(R.string.title_settings))
        pickLanguage(recreated, "Idioma", "English")
        assertEquals("en", backend.languageOf("258840000001"))
        assertEquals("Settings", dashboardShown().getString(R.string.title_settings))
    }

    /** Settings' language row (named row), then language in the chooser, until the backend has answered. */
    private fun pickLanguage(dashboard: DashboardActivity, row: String, language: String) {
        tapRow(settingsRows(dashboard), row)
        val chooser = topScreen(dashboard)!!.childFragmentManager.findFragmentById(R.id.fragmentContent)!!
        tapRow(chooser.requireView().findViewById(R.id.listLanguage), language)
        // The progress dialog stays until the backend has answered (which may come back before
        // the dialog is looked at).
        val progress = ShadowDialog.getLatestDialog()
        waitFor("the backend's answer") { !progress.isShowing }
    }

    /** The dashboard shown now: recreate() gives its controller a new activity. */
    private fun dashboardShown(): DashboardActivity {
        shadowOf(Looper.getMainLooper()).idle()
        return started.last().get() as DashboardActivity
    }

    private fun settingsRows(dashboard: DashboardActivity): RecyclerView {
        val settings = topScreen(dashboard)
        assertTrue("top is $settings", settings is SettingsFragment)
        return settings!!.requireView().findViewById(R.id.menu_list_content)
    }
}
