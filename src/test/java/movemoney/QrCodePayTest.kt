package movemoney

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.calmelin.done.MoveMoneyConfirmationFragment
import app.calmelin.done.MoveMoneyDoneFragment
import app.calmelin.done.MoveMoneyFormFragment
import app.calmelin.done.MoveMoneyFragment
import app.calmelin.done.PayBusinessTabbedFragment
import app.home.dashboard.HomeFragment
import camera.QrCodeCamera
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.qrcode.QrCodeActivity
import com.ixvoza.mpesa.v2.ui.qrcode.QrCodeOnboardingActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Issue 11, buy goods by QR code: on the pay merchant tab the till row's QR button opens the QR
 * code reader (its first-time screen asks for the camera first), the code read fills in the form,
 * and Ana pays the merchant; a code that is no payment code shows the app's error.
 */
@RunWith(RobolectricTestRunner::class)
class QrCodePayTest : PaymentScreensTestBase() {

    @Test
    fun anaPaysTheMerchantOfAScannedCode() {
        val dashboard = loginToDashboard()
        val form = openPayMerchant(dashboard)
        val flow = topScreen(dashboard) as MoveMoneyFragment
        scan(dashboard, form, """{"opType":"1","till":"500300","amount":"75","orgName":"Mercado Central"}""")
        assertEquals("500300", rows(form).findViewById<EditText>(R.id.send_to_input_text).text.toString())
        val next = form.requireView().findViewById<View>(R.id.buttonNext)
        assertTrue(next.isEnabled)
        next.performClick()
        waitFor("the confirmation") {
            screen(flow) is MoveMoneyConfirmationFragment && screen(flow)!!.requireView().findViewById<View>(R.id.buttonPayNow).isEnabled
        }
        payWithPin(dashboard, screen(flow)!!.requireView())
        waitFor("the done screen") { screen(flow) is MoveMoneyDoneFragment }
        assertEquals(BigDecimal("2425.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("75.00"), backend.businessBalanceOf("500300"))
    }

    @Test
    fun aCodeThatIsNoPaymentShowsTheError() {
        val dashboard = loginToDashboard()
        val form = openPayMerchant(dashboard)
        scan(dashboard, form, "https://example.org/menu")
        val error = launch(ErrorActivity::class.java, errorScreen(dashboard))
        assertTrue(dashboard.getString(R.string.error_unrecognised_qr_code_title) in texts(error.window.decorView))
        assertEquals(BigDecimal("2500.00"), backend.balanceOf("258840000001"))
    }

    /**
     * The till row's QR button, the reader the form asks for (zxing's scan intent), its first-time
     * screen as the camera may not be used yet (Continue, then the user allows the camera), and
     * the camera pointed at a QR code holding text; the reader's answer goes back to the form.
     */
    private fun scan(dashboard: DashboardActivity, form: MoveMoneyFormFragment, text: String) {
        rows(form).findViewById<View>(R.id.send_to_input_picker).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(dashboard).nextStartedActivityForResult
        val reader = dashboard.packageManager.resolveActivity(request.intent, 0)!!.activityInfo.name
        assertEquals(QrCodeActivity::class.java.name, reader)
        val qr = launchController(QrCodeActivity::class.java, Intent(request.intent).setClassName(dashboard, reader))
        shadowOf(qr.get()).nextStartedActivityForResult.let { onboardingRequest ->
            assertEquals(QrCodeOnboardingActivity::class.java.name, onboardingRequest.intent.component!!.className)
            val onboarding = launch(QrCodeOnboardingActivity::class.java, onboardingRequest.intent)
            onboarding.findViewById<View>(R.id.buttonPrimary).performClick()
            val asked = shadowOf(onboarding).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
            onboarding.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            assertTrue(onboarding.isFinishing)
            shadowOf(qr.get()).receiveResult(onboardingRequest.intent, Activity.RESULT_CANCELED, null)
            destroy(onboarding)
            qr.pause().resume()
        }
        QrCodeCamera.show(qr.get().findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner), text)
        waitFor("the code read") { qr.get().isFinishing }
        shadowOf(dashboard).receiveResult(request.intent, shadowOf(qr.get()).resultCode, shadowOf(qr.get()).resultIntent)
        qr.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The form's rows, laid out. */
    private fun rows(form: MoveMoneyFormFragment): RecyclerView {
        val list = form.requireView().findViewById<RecyclerView>(R.id.rv_movemoney_form)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10_000)
        return list
    }

    /**
     * Pay business put in the home screen's first quick-action slot from the settings, its card
     * tapped, and its pay merchant (buy goods) tab chosen.
     */
    private fun openPayMerchant(dashboard: DashboardActivity): MoveMoneyFormFragment {
        pickMenuEntry(dashboard, R.id.action_settings)
        val settings = topScreen(dashboard)!!
        tapRow(settings.requireView().findViewById(R.id.menu_list_content), dashboard.getString(R.string.settings_page_customize_menu))
        tapRow(settings.childFragmentManager.findFragmentById(R.id.fragmentContent)!!.requireView().findViewById(R.id.rv_customize_menus),
            dashboard.getString(R.string.customize_menu_select_action_title))
        tapRow(settings.childFragmentManager.findFragmentById(R.id.fragmentContent)!!.requireView().findViewById(R.id.menu_list_content),
            dashboard.getString(R.string.ds_screen_title_pay_business))
        waitFor("the home screen") { topScreen(dashboard) is HomeFragment }
        topScreen(dashboard)!!.requireView().findViewById<View>(R.id.homeCard0).performClick()
        waitFor("the payment flow") { topScreen(dashboard) is MoveMoneyFragment }
        val flow = topScreen(dashboard) as MoveMoneyFragment
        waitFor("the pay business tabs") { screen(flow) is PayBusinessTabbedFragment }
        val tabs = screen(flow) as PayBusinessTabbedFragment
        val pager = tabs.requireView().findViewById<ViewPager2>(R.id.viewPager)
        pager.setCurrentItem(1, false)
        waitFor("the pay merchant form") {
            pager.measure(0, 0)
            pager.layout(0, 0, 1080, 1920)
            tabs.childFragmentManager.findFragmentByTag("f1")?.view != null
        }
        return tabs.childFragmentManager.findFragmentByTag("f1") as MoveMoneyFormFragment
    }
}
