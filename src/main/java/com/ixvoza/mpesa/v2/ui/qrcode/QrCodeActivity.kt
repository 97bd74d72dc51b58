/*
 * Hosts a camera QR code scanner that builds a journeyapps CaptureManager over a
 * DecoratedBarcodeView only once camera permission is granted. onCreate sets up the toolbar and,
 * when QrCodeOnboardingActivity.shouldShowOnboarding says so, launches onboarding for a result.
 * onActivityResult closes this screen if the camera is still not permitted. onResume creates the
 * capture manager on the first resume that has permission, and the other lifecycle callbacks
 * forward to it only after it exists, because the lateinit field stays unset until then.
 */
package com.ixvoza.mpesa.v2.ui.qrcode

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.PersistableBundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.ixvoza.mpesa.R

import app.core.InactivityActivity
import app.analytics.ActionType
import app.analytics.Analytics
import app.analytics.ScreenName
import app.analytics.event.SimpleEvent

class QrCodeActivity : InactivityActivity() {

    private lateinit var capture: CaptureManager
    private lateinit var barcodeScannerView: DecoratedBarcodeView
    /**
     * Kept from onCreate because the scanner may be built several resumes later, and
     * initializeFromIntent needs the restored bundle at that point.
     */
    private var savedState: Bundle? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The result code and data are ignored, and the permission is read directly, so
            // backing out of onboarding without granting the camera closes the scanner too.
            CODE_PERMISSION_QR_ONBOARDING -> {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    logger.verbose("onActivityResult Permission was not granted on the onboarding screen")
                    finish()
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Stored before anything else so that a scanner built on a later resume still restores the
        // capture state from this bundle.
        savedState = savedInstanceState
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = getString(R.string.qr_code_title)

        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        // True when the camera permission is missing, or when it is granted but the onboarding
        // setting is not the string "true", so the scanner itself always waits for onResume.
        if (QrCodeOnboardingActivity.shouldShowOnboarding(this)) {
            startActivityForResult(
                Intent(this, QrCodeOnboardingActivity::class.java),
                CODE_PERMISSION_QR_ONBOARDING
            )
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // capture exists only after a resume with the permission granted, so a screen closed from
        // onboarding skips this call.
        if (::capture.isInitialized) {
            capture.onDestroy()
        }
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scanner view gets the key first, and the activity default handles it only when the
        // scanner does not consume it.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    public override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
            !::capture.isInitialized) {
            logger.verbose("onResume QR Code reader has all permissions. Init QR Code view")

            val state = savedState
            // Runs on the first resume with the permission granted, so coming back from onboarding
            // with the permission granted builds the scanner at that point.
            barcodeScannerView = findViewById(R.id.zxing_barcode_scanner)
            barcodeScannerView.apply {
                setStatusText(getString(R.string.qr_code_description_label_title))
                statusView.apply {

                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

                    gravity = Gravity.CENTER_HORIZONTAL
                    val layoutParams = layoutParams
                    // Only a FrameLayout parent's params are replaced with full width, wrapped
                    // height, no gravity and a large top, left and right margin; any other params
                    // type keeps the view's existing placement.
                    when (layoutParams) {
                        is FrameLayout.LayoutParams -> {
                            val newLayoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                            newLayoutParams.gravity = Gravity.NO_GRAVITY
                            newLayoutParams.topMargin = this@QrCodeActivity.resources.getDimensionPixelSize(R.dimen.margin_large)
                            newLayoutParams.leftMargin = this@QrCodeActivity.resources.getDimensionPixelSize(R.dimen.margin_large)
                            newLayoutParams.rightMargin = this@QrCodeActivity.resources.getDimensionPixelSize(R.dimen.margin_large)
                            setLayoutParams(newLayoutParams)
                        }
                    }
                }
                capture = CaptureManager(this@QrCodeActivity, barcodeScannerView)

                // The flag has to be in the activity intent before that intent is passed to
                // capture.initializeFromIntent below.
                intent.putExtra("BEEP_ENABLED", false)
                // state is null on a fresh start, so the capture manager then starts without
                // restored state.
                capture.initializeFromIntent(intent, state)

                // decode a single barcode and hand the result to the capture's callback
                capture.decode()
            }
        }

        // Runs on every resume after creation, including the one that just built the scanner.
        if (::capture.isInitialized) {
            capture.onResume()
        }

        // Logged on every resume, even when the scanner has not been built because permission is
        // missing.
        Analytics.logEvent(SimpleEvent(ActionType.QRCode.name))
        Analytics.setCurrentScreen(this, ScreenName.QrCode.name)
    }

    public override fun onPause() {
        super.onPause()
        if (::capture.isInitialized) {
            capture.onPause()
        }
    }

    /**
     * The persistable overload forwards the same capture state as the single-bundle overload
     * below.
     */
    public override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)

        if (::capture.isInitialized) {
            capture.onSaveInstanceState(outState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::capture.isInitialized) {
            capture.onSaveInstanceState(outState)
        }
    }

    companion object {

        /**
         * Matched in onActivityResult to recognise the return from onboarding.
         */
        private const val CODE_PERMISSION_QR_ONBOARDING = 4

        fun createIntent(context: Context): Intent {
            return Intent(context, QrCodeActivity::class.java)
        }
    }
}
