package com.ixvoza.mpesa.v2.ui.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.core.InactivityActivity
import app.dashboard.DashboardViewModel
import app.home.dashboard.HomeFragment
import androidx.core.os.bundleOf
import app.miniapp.MiniAppFragment
import app.miniapp.permission.PermissionResult
import app.mobile.wallet.ui.shortcut.AppShortcut
import app.pending.PendingRequests
import app.ui.LoadingState
import app.ui.viewmodel.ActionRequestBus
import app.util.setFragment
import d.a.a.a.a.b.c.ServicesFragment
import d.a.a.a.a.dynamicscreen.DynamicScreenFragment
import app.util.setFragmentWithDefaults
import app.calmelin.done.MoveMoneyFragment
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The main screen after login. Every feature screen is a fragment put into
 * [R.id.dashboard_content] on the back stack; the dashboard itself is the bottom of that stack.
 * The screens report their loading state through the shared [DashboardViewModel], and this
 * activity shows its loading dialog for it.
 */
class DashboardActivity : InactivityActivity() {

    private val viewModel: DashboardViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)

        viewModel.loadingState.observe(this) { state ->
            when (state) {
                LoadingState.LOADING -> showLoadingDialog(loadingText(viewModel.loadingMessage))
                LoadingState.TAKE_TO_LONG -> showLoadingDialog(getString(R.string.dashboard_loading_taking_long))
                else -> dismissLoadingDialog()
            }
        }

        // The screens the dashboard's own screens ask it to open; after a recreate the last one is
        // already among the restored screens.
        val restoredAction = if (savedInstanceState != null) viewModel.currentAction.value else null
        viewModel.currentAction.observe(this) { action ->
            if (action === restoredAction) return@observe
            when (action) {
                is ActionRequestBus.DashboardAction.DashboardActionServices ->
                    setFragment(this, R.id.dashboard_content, ServicesFragment.newInstance(action.serviceId))
                is ActionRequestBus.DashboardAction.BalanceActionRequest ->
                    setFragment(this, R.id.dashboard_content, DynamicScreenFragment.newInstance(action.eventId, action.title))
                // A payment (airtime and bundles too) opens its flow on top of the current screen.
                is ActionRequestBus.DashboardAction.DashboardActionMoveMoney ->
                    setFragment(this, R.id.dashboard_content, MoveMoneyFragment.newInstance(action.moveMoneyType))
                is ActionRequestBus.DashboardAction.DashboardActionAirtime ->
                    setFragment(this, R.id.dashboard_content, MoveMoneyFragment.newInstance(action.moveMoneyType))
                else -> Unit
            }
        }

        // A recreate after a language change keeps the restored screens; the flag is only consumed.
        if (languageUpdate) {
            logger.verbose("onCreate after a language update")
            languageUpdate = false
        }
        // The home screen is the bottom of the stack, put there without a back stack entry.
        if (savedInstanceState == null) {
            setFragmentWithDefaults(R.id.dashboard_content, HomeFragment())
            openDashboard()
            // A launcher shortcut started the app: its action opens now that the customer is in.
            AppShortcut.takeDashboardAction()?.let { viewModel.post(it) }
            // A payment a push asked for (a money request) opens its flow with the push's values.
            PendingRequests.preFilledRequest?.let { viewModel.post(ActionRequestBus.DashboardAction.DashboardActionMoveMoney(it.requestType, true)) }
        }
    }

    private fun loadingText(message: Int): String? = if (message != 0) getString(message) else null

    /** Shows the dashboard: every screen put on top of it is removed. */
    fun openDashboard() {
        logger.verbose("openDashboard")
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** Closes a feature that ended in an error and goes back to the dashboard. */
    fun returnToDashboard() {
        dismissLoadingDialog()
        openDashboard()
    }

    /** Removes the top screen; false when only the dashboard is left. */
    fun popFragment(): Boolean {
        if (supportFragmentManager.backStackEntryCount == 0) return false
        supportFragmentManager.popBackStack()
        return true
    }

    /** Goes back one screen, and leaves the app from the dashboard itself. */
    fun navigateBack() {
        if (!popFragment()) finish()
    }

    /**
     * A screen opened for a mini app (such as a payment) ended with [result]; it is closed, which
     * shows the mini app again, and the mini app takes the result (MiniAppFragment.RESULT).
     */
    fun showResult(result: PermissionResult) {
        logger.verbose("showResult $result")
        dismissLoadingDialog()
        supportFragmentManager.setFragmentResult(MiniAppFragment.RESULT, bundleOf("success" to result.success, "errorCode" to result.errorCode))
        popFragment()
    }

    /** The PIN pad opened from the settings to change the PIN was left without a change. */
    fun onChangePinCancelled() {
        logger.verbose("onChangePinCancelled")
        dismissLoadingDialog()
    }

    companion object {
        /** Set by the language chooser just before it recreates this activity. */
        @JvmStatic
        var languageUpdate = false

        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, DashboardActivity::class.java)
    }
}
