package com.ixvoza.mpesa.v2.ui.dashboard.withdraw.agent.fragment

import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

/**
 * The agent withdrawal's first-time explanation, shown by WithdrawAgentOnboardingActivity: go to an
 * agent, give their number and the amount, then collect the cash. Continue closes it, leaving the
 * withdrawal form beneath.
 */
class WithdrawAgentOnboardingFragment : ErrorFragmentBase("WithdrawAgentOnboarding") {

    override fun getIconRes(): Int = R.drawable.ic_withdraw_agent

    override fun getTitle(): String = getString(R.string.withdraw_agent_onboarding_title)

    override fun getMessage(): CharSequence = getString(R.string.withdraw_agent_onboarding_description)

    override fun getPrimaryButton(): InfoButton? =
        InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.form_continue)) { activity?.finish() }
}
