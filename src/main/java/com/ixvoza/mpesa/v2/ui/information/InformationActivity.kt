/*
 * Shows one informational or error screen in a toolbar layout. The screen is chosen by an
 * InformationType whose name createIntent stores as an extra. onCreate matches that name to a
 * fragment and places it in the container. Back presses are ignored only while the bundle-offer
 * screen is shown.
 */
package com.ixvoza.mpesa.v2.ui.information

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.core.InactivityActivity
import app.wallet.mobile.presentation.core.airtime.bundles.view.BundleOfferFragment
import app.wallet.mobile.presentation.core.information.InformationType
import app.wallet.mobile.presentation.core.information.fragments.EnableNotificationsFragment
import app.wallet.mobile.presentation.core.information.fragments.RestrictionBuyAirtimeOffNetFragment
import app.wallet.mobile.presentation.core.information.fragments.WithdrawFeeFragment
import app.ui.error2.InvalidMsisdnErrorFragment
import app.ui.error2.SendToManyInvalidMsisdnErrorScreen
import app.ui.error2.SendToManyInvalidNetworksScreen
import com.ixvoza.mpesa.R

class InformationActivity : InactivityActivity() {

    companion object {
        /**
         * Only the enum name travels in the intent, and it is compared as a string against the
         * enum names below.
         */
        fun createIntent(context: Context, informationType: InformationType) =
            Intent(context, InformationActivity::class.java).apply {
                putExtra("information_type", informationType.name)
            }
    }

    private val informationType by lazy { intent.getStringExtra("information_type") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_empty_toolbar)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // A missing or unknown type falls back to the withdraw-fee screen.
        val fragment = when (informationType) {
            InformationType.WithdrawFee.name -> WithdrawFeeFragment()
            InformationType.EnableNotifications.name -> EnableNotificationsFragment()
            InformationType.RestrictionBuyAirtimeOffNet.name -> RestrictionBuyAirtimeOffNetFragment()
            // One invalid number: the invalid-number screen (edit); several: the send-to-many one
            // (edit, or cancel the send-to-many).
            InformationType.InvalidMsisdn.name -> InvalidMsisdnErrorFragment()
            InformationType.InvalidMsisdns.name -> SendToManyInvalidMsisdnErrorScreen()
            // The same screen class serves a single invalid number and several. Here
            // "multiple_numbers" is false.
            InformationType.InvalidNetwork.name -> SendToManyInvalidNetworksScreen().apply {
                arguments =
                    Bundle().apply {
                        putBoolean(
                            "multiple_numbers",
                            false
                        )
                    }
            }
            // For several numbers the flag is true.
            InformationType.InvalidNetworks.name -> SendToManyInvalidNetworksScreen().apply {
                arguments =
                    Bundle().apply {
                        putBoolean(
                            "multiple_numbers",
                            true
                        )
                    }
            }
            // Invalid recipients reuse the screen used for several invalid numbers.
            InformationType.InvalidRecipients.name -> SendToManyInvalidMsisdnErrorScreen()

            InformationType.BundleOffer.name -> BundleOfferFragment()
            else -> WithdrawFeeFragment()
        }

        // The fragment is replaced on every onCreate, recreation included, so a new instance takes
        // the place of any restored one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }

    override fun onBackPressed() {
        // Back does nothing on the bundle-offer screen. Every other type keeps the default
        // behaviour.
        if (informationType == InformationType.BundleOffer.name) return
        super.onBackPressed()
    }
}
