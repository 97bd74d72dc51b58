/*
 * Shows an overdraft offer when a payment lacks funds. It reads an OverdraftInfo from the fragment
 * arguments, then fills an amount row and either two fee rows or a single tappable fees hint.
 * Title, message, icon and two buttons go to ErrorFragmentBase through its overrides, while
 * onViewCreated fills the rows of the inflated layout. Each button finishes the hosting activity
 * with its own result code, so the caller can tell the confirm action from the cancel action.
 */
package app.ui.error2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import app.core.ErrorCode
import app.movemoney.model.OverdraftInfo
import app.ui.error.ErrorFragmentBase
import app.ui.error.ErrorFragmentBase.ButtonStyle
import app.ui.error.ErrorFragmentBase.InfoButton
import app.util.formatAmountAndCurrency
import app.util.fromHtmlCompat
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.calmetra.android.ui.componentsLib.text.LibTextView

internal class InsufficientFundsOverdraftFragment : ErrorFragmentBase("InsufficientFundsUseOverdraftErrorFragment") {

    /* Overdraft Info */
    private val overdraftInfo: OverdraftInfo by lazy {
        // Resolved once, on first access; absent arguments or a missing parcel fall back to a
        // default OverdraftInfo, so later reads never get null.
        val extras = arguments
        extras?.getParcelable<OverdraftInfo>("argument_overdraft_amount")
                ?: OverdraftInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Opts this fragment into options-menu callbacks, in line with hasMenu returning true.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_overdraft_insufficient_funds, container, false)
    }

    override fun getTitle(): String = getString(R.string.overdraft_payment_info_title)

    override fun getMessage(): CharSequence = getString(R.string.overdraft_payment_info_description)

    @DrawableRes
    override fun getIconRes(): Int = R.drawable.ic_songesha

    override fun getPrimaryButton(): InfoButton? =
            InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.overdraft_payment_info_confirm_action_title), View.OnClickListener {
                // Result 17 marks the confirm action; the cancel button below returns 1 instead,
                // so the two must stay distinct.
                activity?.setResult(17)
                activity?.finish()
            })

    override fun getSecondaryButton(): InfoButton? =
            InfoButton(ButtonStyle.NEUTRAL, getString(R.string.error_transaction_generic_cancel_payment_title), View.OnClickListener {
                activity?.setResult(1)
                activity?.finish()
            })

    override fun hasMenu(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fee counts as missing when it is empty or "-1"
        val noFees = (overdraftInfo.dailyFee.isNullOrEmpty() || overdraftInfo.dailyFee == "-1")
                || (overdraftInfo.fee.isNullOrEmpty() || overdraftInfo.fee == "-1")

        // The amount, fee and serviceFee rows reuse the same child ids, infoLabel and infoValue,
        // so each lookup is scoped to its row view; only the label text depends on noFees.
        requireView().findViewById<View>(R.id.amount).apply {
            findViewById<LibTextView>(R.id.infoLabel).setText(
                    getString(if (noFees) R.string.overdraft_payment_info_no_fees_amount else R.string.overdraft_payment_info_amount))
            findViewById<LibTextView>(R.id.infoValue).text = formatValue(overdraftInfo.amount)
        }
        // One missing fee is enough to hide both rows: with fee "50" and dailyFee "-1", noFees is
        // true and only the fees hint is shown.
        if (noFees) {
            requireView().findViewById<View>(R.id.fee).visibility = View.GONE
            requireView().findViewById<View>(R.id.serviceFee).visibility = View.GONE
            requireView().findViewById<LibTextView>(R.id.infoFees).apply {
                visibility = View.VISIBLE
                // The hint string is parsed as HTML before display, and tapping it opens a
                // separate fees error screen.
                text = getString(R.string.overdraft_payment_info_fees_info).fromHtmlCompat()
                setOnClickListener { launchSongeshaFeesError() }
            }
        } else {
            // Reached only when both fees are non-empty and not "-1", so formatValue always
            // formats these two values.
            requireView().findViewById<View>(R.id.fee).apply {
                findViewById<LibTextView>(R.id.infoLabel).setText(getString(R.string.overdraft_payment_info_fee))
                findViewById<LibTextView>(R.id.infoValue).text = formatValue(overdraftInfo.fee)
            }
            requireView().findViewById<View>(R.id.serviceFee).apply {
                findViewById<LibTextView>(R.id.infoLabel).setText(getString(R.string.overdraft_payment_info_daily_fee))
                findViewById<LibTextView>(R.id.infoValue).text = formatValue(overdraftInfo.dailyFee)
            }
        }
    }

    /**
     * Null or empty values show the unavailable label instead of being passed to
     * formatAmountAndCurrency.
     */
    private fun formatValue(value: String?): String =
            if (value.isNullOrEmpty()) getString(R.string.confirmation_screen_label_unavailable)
            else formatAmountAndCurrency(value)

    private fun launchSongeshaFeesError() {
        // Starts ErrorActivity keyed by the enum constant's name, leaving this screen open beneath
        // it.
        startActivity(ErrorActivity.createIntent(requireContext(), ErrorCode.SONGESHA_FEES.name))
    }

}
