/*
 * Shows the forgot-PIN support screen by placing one contact fragment in the layout's content
 * container. The Mozambique flavor gets a ContactVodacomFragment with a PIN-specific description
 * and the ForgotPin origin; all other flavors get a CallVodacomFragment. The toolbar's up arrow
 * behaves like the back button.
 */
package com.ixvoza.mpesa.v2.ui.pinpad

import android.os.Bundle
import android.view.MenuItem
import app.config3.NetworkFlavors
import app.base.BaseActivity
import app.support.vodacom.CallVodacomFragment
import app.support.vodacom.ContactVodacomFragment
import app.support.vodacom.ContactVodacomFragment.ContactOrigin
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar

class ForgotPinActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_pin)

       // Decided on every onCreate, including recreation, and the replace below swaps out whatever
       // fragment the container already holds.
       val contactSupportFragment = if (NetworkFlavors.isMozambiqueApp()) {
           val description = getString(R.string.contact_vodacom_support_pin_description)
           ContactVodacomFragment.newInstance(description, ContactOrigin.ForgotPin)
       } else {
           CallVodacomFragment()
       }

        supportFragmentManager.run {
            beginTransaction().run {
                replace(R.id.fragmentContent, contactSupportFragment)
                commit()
            }
        }

        setSupportActionBar(findViewById<LibToolbar>(R.id.toolbar))
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
}
