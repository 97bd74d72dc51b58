/*
 * Hosts the overdraft activation flow in one container and swaps fragments as the
 * OverdraftViewModel emits navigation events: the activation form, the terms and conditions page,
 * and the final info screen. The isBackAllowed flag is shared between the event observer and
 * onKeyDown, so the hardware back key is blocked only after activation completes. The toolbar's up
 * arrow calls NavigationHelper.goBack().
 */
package com.ixvoza.mpesa.v2.ui.overdraft

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import app.mobile.client.manager.data.extensions.setFragment
import app.livedata.EventObserver
import app.core.InactivityActivity
import app.mobile.client.ui.feature.overdraft.OverdraftActivationFragment
import app.mobile.client.ui.feature.overdraft.OverdraftInfoFragment
import app.mobile.client.ui.feature.overdraft.OverdraftViewModel
import app.mobile.client.ui.feature.overdraft.OverdraftViewModel.OverdraftActivationNavigation
import app.mobile.client.ui.feature.overdraft.TermsConditionsFragment
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class OverdraftActivationActivity : InactivityActivity() {

    private val viewModel: OverdraftViewModel by viewModel()

    /**
     * Starts true and is set to false only by ActivationDone, after which onKeyDown swallows the
     * back key.
     */
    private var isBackAllowed = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty_toolbar)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_left_black)

        // Each navigation case sets isBackAllowed before showing its fragment, so leaving the done
        // screen for another step makes back work again.
        viewModel.navigationEvents.observe(this, EventObserver { navigation ->
            when (navigation) {
                OverdraftActivationNavigation.Activation -> {
                    isBackAllowed = true
                    setFragment(R.id.container, OverdraftActivationFragment(), false)
                }
                OverdraftActivationNavigation.Tnc -> {
                    isBackAllowed = true
                    setFragment(
                        R.id.container,
                        TermsConditionsFragment().apply {
                            arguments = Bundle().apply {
                                // Qualified with the activity because inside these apply blocks a
                                // bare getString would resolve to the Fragment or Bundle receiver,
                                // and the fragment is not attached yet, so it has no resources to
                                // read.
                                putString("htmlFileLocation", this@OverdraftActivationActivity.getString(R.string.overdraft_terms_conditions_url))
                            }
                        }, true
                    )
                }
                OverdraftActivationNavigation.ActivationDone -> {
                    // The loading dialog is dismissed here, when the activation result arrives.
                    dismissLoadingDialog()
                    isBackAllowed = false
                    setFragment(R.id.container, OverdraftInfoFragment(), true)
                }
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so it never reaches super; any other key, or back
        // while allowed, is handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBackAllowed) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        if (item.itemId == android.R.id.home) {
            NavigationHelper.goBack()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
}
