/*
 * Hosts the QR code onboarding step fragment, and its companion helpers decide whether onboarding
 * is needed: always while camera permission is missing, otherwise only until a setting marks it as
 * shown. Each resume records that setting and closes the screen once onboarding is no longer
 * needed. A permission result either closes the screen or, when the camera is denied with no
 * rationale to show, opens the app's system settings page.
 */
package com.ixvoza.mpesa.v2.ui.qrcode

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ixvoza.mpesa.R

import app.core.InactivityActivity
import app.manager.AppManager
import app.payment.model.QrCodeOnboardingStep

class QrCodeOnboardingActivity : InactivityActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty_toolbar)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setHomeButtonEnabled(false)

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, QrCodeOnboardingStep())
            commit()
        }
    }

    override fun onResume() {
        super.onResume()

        // The check runs before the setting is saved. For example, the first resume with the
        // camera already granted sees no "true" setting and stays open, and a later resume
        // finishes.
        if (!shouldShowOnboarding(this)) {
            finish()
        }
        // Saved on every resume; when the tracker is null, nothing is saved and onboarding keeps
        // showing.
        AppManager.getInstance()
                .analyticsTracker
                ?.saveSetting("was_qr_code_onboarding_shown", true.toString())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If the permission was denied and shouldShowRequestPermissionRationale returns false for CAMERA, this app's details
        // page in system settings opens. Any other result, including an empty one, closes
        // onboarding.
        if (grantResults.isNotEmpty()
                        && grantResults.firstOrNull() == PackageManager.PERMISSION_DENIED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // Opens this app's details page in system settings. Coming back triggers onResume,
            // which finishes if the camera has been granted since the setting is already saved.
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", packageName, null)
            }
            startActivityForResult(intent, 0)
        } else {
            finish()
        }
    }

    companion object {

        fun hasCameraPermission(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        }

        fun shouldShowOnboarding(context: Context): Boolean {
            return if (hasCameraPermission(context)) {
                // The setting is compared as the string "true". A null tracker yields null, which
                // is not equal, so onboarding shows.
                AppManager.getInstance().analyticsTracker?.getSetting("was_qr_code_onboarding_shown") != true.toString()
            } else {
                true
            }
        }
    }
}
