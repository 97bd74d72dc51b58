/*
 * Shows the withdrawal agent onboarding fragment in the toolbar layout and records, through the
 * analytics tracker, that it was shown.
 */
package com.ixvoza.mpesa.v2.ui.dashboard.withdraw.agent.fragment

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.ixvoza.mpesa.R
import app.manager.AppManager
import app.core.InactivityActivity

/**
 * Activity to show the Withdrawal Agent Onboarding.
 */
class WithdrawAgentOnboardingActivity : InactivityActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty_toolbar)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportFragmentManager.beginTransaction().replace(R.id.container, WithdrawAgentOnboardingFragment()).commit()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, and always saves the string "true". When
        // analyticsTracker is null, nothing is saved.
        AppManager.getInstance().analyticsTracker?.saveSetting("was_withdrawal_agent_onboarding_shown", true.toString())
    }
}
