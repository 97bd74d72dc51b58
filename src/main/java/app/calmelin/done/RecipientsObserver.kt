package app.calmelin.done

import androidx.lifecycle.Observer
import app.movemoney.model.PaymentItem
import app.movemoney.model.RecipientValidationError
import app.movemoney.model.Resource
import app.movemoney.model.TransactionConfirmation
import app.util.formatAmountAndCurrency
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView
import java.math.BigDecimal

/**
 * Fills the send-to-many result screen from a transaction result. The unchecked cast expects the
 * observed value to be a Resource<TransactionConfirmation>, and any other value throws at runtime.
 */
class RecipientsObserver<T>(
    val fragment: MoveMoneyToManyDoneFragment
) : Observer<T> {
    override fun onChanged(t: T) {
        // Only contact recipients with no validation error are listed and counted. A result with
        // no data gives an empty list.
        val contacts = (t as Resource<TransactionConfirmation>).data?.transactionConfirmationRecipients
            ?.filterIsInstance<PaymentItem.RecipientContactItem>()
            ?.filter { it.errorState == RecipientValidationError.NONE }
            .orEmpty()
        with(fragment.transactionRecipientsAdapter) {
            useAlternateLayout = true
            recipients = contacts
        }

        // A recipient is rejected when its transaction response has a non-empty reason. Otherwise
        // its amount is added to the total. For example, 10, 20 and 5 with the 5 rejected gives
        // 30. A null amount adds nothing but still counts as accepted.
        var allRejected = 0
        var totalAmount = BigDecimal.ZERO
        contacts.forEach { item ->
            if (item is PaymentItem.RecipientContactItem) {
                if (item.transactionResponse?.reason.isNullOrEmpty()) {
                    item.amount?.let {
                        totalAmount = totalAmount.add(it)
                    }
                } else {
                    allRejected++
                }
            }
        }
        val titleText: String
        val descriptionText: String
        // The size branch is tested first, so an empty list (0 of 0) shows the all-errors text
        // rather than a zero total.
        when (allRejected) {
            contacts.size -> {
                titleText = fragment.getString(R.string.generic_error_title)
                descriptionText =
                    fragment.getString(R.string.send_money_to_many_payment_confirmed_subtitle_all_errors)
                // Only this branch switches the action bar to the failed title. The fragment sets
                // the success title before it starts observing.
                fragment.showResultTitle(false)
            }
            0 -> {
                titleText =
                    fragment.getString(
                        R.string.form_result_element_title,
                        formatAmountAndCurrency(totalAmount.toPlainString())
                    )
                descriptionText =
                    fragment.getString(R.string.send_money_to_many_payment_confirmed_subtitle)
            }
            else -> {
                titleText =
                    fragment.getString(
                        R.string.send_money_to_many_payment_confirmed_title_some_recipients,
                        formatAmountAndCurrency(totalAmount.toPlainString())
                    )
                descriptionText =
                    fragment.getString(R.string.send_money_to_many_payment_confirmed_subtitle)
            }
        }
        fragment.requireView().findViewById<LibTextView>(R.id.doneScreenLabelTitle).text =
            titleText
        fragment.requireView().findViewById<LibTextView>(R.id.doneScreenLabelSecondary).text =
            descriptionText
    }
}
