/*
 * Service that returns the binder of an UnsupportedAccountAuthenticator created in onCreate.
 */
package com.ixvoza.mpesa.v2.ui.dashboard.settings.account

import android.app.Service
import android.content.Intent
import android.os.IBinder

class AuthenticatorService : Service() {

    private lateinit var authenticator: UnsupportedAccountAuthenticator

    /**
     * Relies on onCreate having set authenticator, since the platform calls onCreate before
     * onBind.
     */
    override fun onBind(intent: Intent): IBinder = authenticator.iBinder

    override fun onCreate() {
        authenticator = UnsupportedAccountAuthenticator(this)
    }
}
