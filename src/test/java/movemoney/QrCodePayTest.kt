package movemoney

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.calmelin.done.MoveMoneyFormFragment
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
 * Buy goods by QR code: on the pay merchant tab the till row's QR button opens the QR
 * code reader (its first-time screen asks for the camera first), the code read fills in the form,
 * and Ana pays the merchant; a code that is no payment code shows the app's error.
 */
@RunWith(RobolectricTestRunner::class)
class QrCodePayTest : PaymentScreensTestBase() {

    @Test
    fun anaPaysTheMerchantOfAScannedCode() {
        val dashboard = loginToDashboard()
        val flow = openPayBusiness(dashboard)
        val form = tab(flow, 1)
        scan(dashboard, form, """{"opType":"1","till":"500300","amount":"75","orgName":"Mercado Central"}""")
        assertEquals("500300", row(form, 0).findViewById<EditText>(R.id.send_to_input_text).text.toString())
        pay(dashboard, flow, form)
        assertEquals(BigDecimal("2425.00"), backend.balanceOf("258840000001"))
        assertEquals(BigDecimal("75.00"), backend.businessBalanceOf("500300"))
    }

    @Test
    fun aCodeThatIsNoPaymentShowsTheError() {
        val dashboard = loginToDashboard()
        val form = tab(openPayBusiness(dashboard), 1)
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
        row(form, 0).findViewById<View>(R.id.send_to_input_picker).performClick()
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
}
