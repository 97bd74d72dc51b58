package errors

import android.os.Bundle
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.error.accountstate.AccountLockedErrorFragment
import app.error.update.UpdateAppErrorFragment
import app.ui.error.GenericErrorFragment
import app.ui.error2.TransactionTimeoutErrorScreen
import app.ui.error2.UnsupportedNetworkErrorScreen
import app.ui.error2.WrongNumberErrorFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.error.screens.DefaultErrorFragment
import com.ixvoza.mpesa.v2.ui.error.screens.MaintenanceErrorFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pin.PinFlowTestBase

/**
 * Each refusal the backend replacement (stubs/backend) answers a job with opens its
 * screen, with that screen's texts and icon. A wrong PIN is refused on the app's own login (the
 * PIN pad's dialog); the payment refusals are opened as TransactionFragment opens them, with the
 * code the backend pushes (its RESULT_ERROR responseCode) and the flow's name.
 */
@RunWith(RobolectricTestRunner::class)
class ErrorScreensTest : PinFlowTestBase() {

    private class Screen(val type: Class<out Fragment>, val title: String, val message: String, val icon: Int)

    private fun shown(error: ErrorActivity): Screen {
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = error.supportFragmentManager.findFragmentById(R.id.container)!!
        val view = fragment.requireView()
        return Screen(fragment.javaClass, view.findViewById<TextView>(R.id.infoTitle).text.toString(),
            view.findViewById<TextView>(R.id.infoMessage).text.toString(),
            shadowOf(view.findViewById<ImageView>(R.id.infoIcon).drawable).createdFromResId)
    }

    private fun assertScreen(code: String, type: Class<out Fragment>, title: Int, message: String, icon: Int, extras: Bundle? = null) {
        val context = RuntimeEnvironment.getApplication()
        val error = launch(ErrorActivity::class.java,
            ErrorActivity.createIntent(context, code, "PayPerson", extras, operationName = "PayPerson"))
        val screen = shown(error)
        assertEquals(code, type, screen.type)
        assertEquals(code, context.getString(title), screen.title)
        assertEquals(code, message, screen.message)
        assertEquals(code, icon, screen.icon)
    }

    private fun errorScreenStartedBy(activity: android.app.Activity): org.robolectric.shadows.ShadowActivity.IntentForResult {
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor("the error screen") {
            generateSequence { shadowOf(activity).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == ErrorActivity::class.java.name }?.let { started = it }
            started != null
        }
        return started!!
    }

    @Test
    fun eachBackendRefusalOpensItsScreen() {
        // wrong PIN: the backend refuses the login, the PIN pad shows its dialog
        val pinPad = startToPinPad()
        typePin(pinPad, "9999")
        val wrongPin = pinPad.getString(R.string.error_account_incorrect_pin_title)
        waitFor("the wrong-PIN dialog") {
            ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains(wrongPin) } == true
        }
        assertEquals(true, texts(ShadowDialog.getLatestDialog().window!!.decorView)
            .contains(pinPad.getString(R.string.error_account_incorrect_pin_description)))
        ShadowDialog.getLatestDialog().dismiss()

        val context = RuntimeEnvironment.getApplication()
        // insufficient funds (no overdraft offered)
        assertScreen("INSUFFICIENT_FUNDS", DefaultErrorFragment::class.java, R.string.error_insufficient_funds_title,
            context.getString(R.string.error_insufficient_funds_description), R.drawable.ic_warning)
        // unknown number (UNKNOWN_RECIPIENT is pushed as 2002)
        assertScreen("2002", WrongNumberErrorFragment::class.java, R.string.error_account_wrong_number_title,
            context.getString(R.string.error_account_wrong_number_description), R.drawable.ic_warning)
        // a number of another network
        assertScreen("UNSUPPORTED_NETWORK", UnsupportedNetworkErrorScreen::class.java, R.string.error_transaction_unsupported_network_title,
            context.getString(R.string.error_transaction_unsupported_network_sendmoney_description, "Movitel"), R.drawable.ic_warning,
            Bundle().apply { putString("argument_network", "Movitel") })
        // the result did not come in time
        assertScreen("TRANSACTION_TIMEOUT", TransactionTimeoutErrorScreen::class.java, R.string.error_transaction_timeout_title,
            context.getString(R.string.error_transaction_timeout_description), R.drawable.ic_warning)
        // the backend is under maintenance
        assertScreen("ERROR_MAINTENANCE", MaintenanceErrorFragment::class.java, R.string.error_maintenance_title,
            context.getString(R.string.error_maintenance_description), R.drawable.ic_warning)
        // this app is not whitelisted (the configuration download answered 403)
        assertScreen("APP_NOT_WHITELISTED", UpdateAppErrorFragment::class.java, R.string.app_not_whitelisted_error_title,
            context.getString(R.string.app_not_whitelisted_error_description), R.drawable.ic_update)
        // a blocked customer (CUSTOMER_BLOCKED is pushed as 6008)
        assertScreen("6008", AccountLockedErrorFragment::class.java, R.string.account_locked_error_title,
            context.getString(R.string.common_error_web_chat_description), R.drawable.ic_web_chat)

        // no connection: with the backend gone the login fails on the network ("-100") and the PIN
        // pad opens the connection error screen
        backend.close()
        typePin(pinPad, "1234")
        val started = errorScreenStartedBy(pinPad)
        val screen = shown(launch(ErrorActivity::class.java, started.intent))
        assertEquals(GenericErrorFragment::class.java, screen.type)
        assertEquals(context.getString(R.string.generic_connection_error_title), screen.title)
        assertEquals(context.getString(R.string.error_request_generic_description), screen.message)
        assertEquals(R.drawable.ic_warning, screen.icon)
    }
}
