/*
 * Fills the done screen's title and secondary label from a transaction confirmation. The observer
 * first scans the confirmation's payment items for amounts and the recipient. It then chooses the
 * text by checking these cases in order: reversal completed, request money, authorized (withdraw
 * agent or other), unauthorized withdraw agent, any amount found, and otherwise only the
 * description. The move money type, screen state and authorized flag are read from the fragment's
 * done view model when each confirmation arrives.
 */
package app.calmelin.done

import android.view.View
import androidx.lifecycle.Observer
import app.movemoney.model.Addressee
import app.movemoney.model.PaymentItem
import app.movemoney.model.Resource
import app.movemoney.model.TransactionConfirmation
import app.movemoney.type.MoveMoneyType
import app.movemoney.viewmodel.MoveMoneyViewModel.ScreenState
import app.util.formatAmount
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView
import java.math.BigDecimal

/**
 * Observer of the transaction confirmation. Updates the title and subtitle of the done screen.
 */
internal class DoneResultObserver<T>(
    private val fragment: MoveMoneyDoneFragment,
    private val rootView: View
) : Observer<T> {
    override fun onChanged(resource: T) {
        // A Resource with null data, or a confirmation whose item list is null, leaves both labels
        // as they are.
        val transactionConfirmation = (resource as Resource<*>).data as TransactionConfirmation?
        transactionConfirmation?.run {
            val items = transactionConfirmationItems ?: return
            // partial and partial international amounts share one value, the last one found wins
            var partialAmount: BigDecimal? = null
            var resultAmount: BigDecimal? = null
            // Stays at its initial value when no contact item is present; with several contact
            // items the last one wins.
            var destinationMsisdn: String? = ""
            for (item in items) {
                // A contact with Unknown registration status is shown by its msisdn, and any other
                // contact by its name.
                when (item) {
                    is PaymentItem.PartialAmount -> partialAmount = item.amount
                    is PaymentItem.PartialInternationalAmount -> partialAmount = item.amount
                    is PaymentItem.TotalAmount -> resultAmount = item.amount
                    is PaymentItem.ContactItem -> destinationMsisdn =
                        if (item.registrationStatus == Addressee.RegistrationStatus.Unknown) item.msisdn else item.name
                    else -> Unit
                }
            }
            // A partial amount takes precedence over the total. For example, partial 50 with total
            // 120 gives 50. When neither is present the result is null, and the labels below
            // format it as 0.0.
            val amount = partialAmount?.toDouble() ?: resultAmount?.toDouble()
            val moveMoneyType = fragment.doneViewModel.moveMoneyType
            // This check runs first and returns, so a reversed transaction gets only the reversed
            // title and its secondary label is left untouched.
            if (fragment.doneViewModel.screenStateLiveData.value == ScreenState.ReverseCompleted) {
                rootView.findViewById<LibTextView>(R.id.doneScreenLabelTitle).text = fragment.getString(R.string.send_money_to_many_payment_confirmed_reversed)
                return
            }
            // Request money sets only the title, using the amount and the recipient.
            if (moveMoneyType == MoveMoneyType.RequestMoney) {
                rootView.findViewById<LibTextView>(R.id.doneScreenLabelTitle)
                    ?.text = fragment.getString(R.string.request_money_done_title, (amount ?: 0.0).formatAmount(), destinationMsisdn)
            }else if (fragment.doneViewModel.authorized) {
                if (fragment.doneViewModel.moveMoneyType == MoveMoneyType.WithdrawAgent) {
                    rootView.findViewById<LibTextView>(R.id.doneScreenLabelTitle)?.text = fragment.getString(R.string.withdraw_agent_authorized_result_title)
                    rootView.findViewById<LibTextView>(R.id.doneScreenLabelSecondary).text = fragment.getString(R.string.withdraw_agent_authorized_result_sub_title)
                } else {
                    rootView.findViewById<LibTextView>(R.id.doneScreenLabelTitle)?.text =
                        fragment.getString(R.string.form_result_element_title_authorized, (amount ?: 0.0).formatAmount())
                    rootView.findViewById<LibTextView>(R.id.doneScreenLabelSecondary).text = fragment.getString(R.string.form_result_element_description_authorized_sms)
                }
            } else if (fragment.doneViewModel.moveMoneyType == MoveMoneyType.WithdrawAgent) {
                rootView.findViewById<LibTextView>(R.id.doneScreenLabelTitle)?.text = fragment.getString(R.string.withdraw_agent_result_title)
                rootView.findViewById<LibTextView>(R.id.doneScreenLabelSecondary).text = fragment.getString(R.string.withdraw_agent_done_screen_message)
            } else if (partialAmount != null || resultAmount != null) {
                rootView.findViewById<LibTextView>(R.id.doneScreenLabelTitle).text = fragment.getString(R.string.form_result_element_title, (amount ?: 0.0).formatAmount())
                rootView.findViewById<LibTextView>(R.id.doneScreenLabelSecondary).text = fragment.getString(R.string.form_result_element_description_sms)
            } else {
                rootView.findViewById<LibTextView>(R.id.doneScreenLabelSecondary).text = fragment.getString(R.string.form_result_element_description_sms)
            }
        }
    }
}
