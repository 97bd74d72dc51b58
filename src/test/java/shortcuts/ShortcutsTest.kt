package shortcuts

import android.content.pm.ShortcutManager
import app.config2.AppConfig
import app.dashboard.DashboardViewModel
import app.movemoney.type.MoveMoneyType
import app.ui.viewmodel.ActionRequestBus.DashboardAction
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pin.PinFlowTestBase

/**
 * A login publishes the launcher shortcuts, and a shortcut started from the launcher
 * opens its action once the customer has logged in again.
 */
@RunWith(RobolectricTestRunner::class)
class ShortcutsTest : PinFlowTestBase() {

    @Test
    fun loginPublishesTheShortcutsAndOneOpensItsActionAfterTheNextLogin() {
        val shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager::class.java)
        val pinPad = startToPinPad()
        // the operator's configuration: the launcher shortcuts are offered
        AppConfig.appPropertiesMap["SHORTCUTS_ENABLED"] = "true"
        assertTrue(shortcuts.dynamicShortcuts.isEmpty())
        val dashboard = login(pinPad)
        // started from the app icon: the home screen alone
        assertNull(dashboard.getViewModel<DashboardViewModel>().currentAction.value)
        waitFor("the shortcuts") { shortcuts.dynamicShortcuts.isNotEmpty() }
        assertEquals(setOf("pay_merchant", "pay_person", "pay_bill", "withdraw_cash"), shortcuts.dynamicShortcuts.map { it.id }.toSet())

        // The launcher starts the shortcut's intent in a new task, in place of the app's screens.
        val payPerson = shortcuts.dynamicShortcuts.single { it.id == "pay_person" }.intent!!
        dashboard.finish()
        destroy(dashboard)
        val splash = launch(SplashscreenActivity::class.java, payPerson)
        waitFor("the PIN pad") { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(PinPadActivity::class.java.name, next.component!!.className)
        val again = login(launch(PinPadActivity::class.java, next))

        assertEquals(DashboardAction.DashboardActionMoveMoney(MoveMoneyType.PayPerson, false),
            again.getViewModel<DashboardViewModel>().currentAction.value)
    }

    private fun login(pinPad: PinPadActivity): DashboardActivity {
        typePin(pinPad, "1234")
        waitFor("the dashboard") { shadowOf(pinPad).peekNextStartedActivity() != null }
        val next = shadowOf(pinPad).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, next.component!!.className)
        return launch(DashboardActivity::class.java, next)
    }
}
