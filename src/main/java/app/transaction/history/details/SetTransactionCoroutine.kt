/*
 * Builds the detail rows of the current transaction in a coroutine and posts them to historyItems.
 * It then posts ReverseStateAvailable when DeviceConfig is enabled and the transaction is
 * reversible. The final order is addressee, date, receipt number and amount. transaction must be
 * assigned first. Any exception goes to exceptionHandler, which only logs it, so nothing is
 * posted.
 */
package app.transaction.history.details

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.viewModelScope
import app.util.formatDate
import app.system.LanguagePrefs
import app.feature.FeatureToggles.DeviceConfig
import app.dashboard.transactions.TransactionType
import com.ixvoza.mpesa.R
import kotlinx.coroutines.launch

/**
 * Builds the detail items of the current transaction and posts them,
 * along with the availability of the reverse action.
 */
@VisibleForTesting
@Suppress("ComplexMethod")
internal fun ReverseTransactionViewModel.setTransaction(context: Context) {
    viewModelScope.launch(exceptionHandler) {
        val detailItems = ArrayList<TransactionDetailItem>()
        val transactionDateKey = context.getString(R.string.transaction_details_transaction_date)
        // The date is formatted with the user's language locale, for example "5 March 2021,
        // 14:30".
        val transactionDateValue = transaction
            .transactionDate.formatDate(
                "d MMMM yyyy, HH:mm",
                LanguagePrefs.getLocale(context)
            )

        val receiptNumberKey = context.getString(R.string.mini_statements_receipt_number)
        detailItems.run {
            add(TransactionDetailItem.DetailItemSimple("transactionDate", transactionDateKey, transactionDateValue))
            add(TransactionDetailItem.DetailItemSimple("transactionId", receiptNumberKey, transaction.transactionId))
        }

        // Only DebitType gets the contact label; every other type gets the "from" label.
        val addresseeKey = if (transaction.transactionType == TransactionType.DebitType) {
            context.getString(R.string.confirmation_label_contact)
        } else {
            context.getString(R.string.transaction_details_transaction_addressee_from)
        }
        // Both fields show "unavailable" only when both are blank; when only one is blank, it is
        // shown blank.
        if (transaction.addresseeName.isBlank() && transaction.addresseeMsisdn.isBlank()) {
            // Index 0 puts the addressee ahead of the date and receipt rows already added.
            detailItems.add(
                0,
                TransactionDetailItem.DetailItemAddressee(
                    "transactionAddressee",
                    addresseeKey,
                    context.getString(R.string.confirmation_screen_label_unavailable),
                    context.getString(R.string.confirmation_screen_label_unavailable)
                )
            )

        } else {
            detailItems.add(
                0,
                TransactionDetailItem.DetailItemAddressee(
                    "transactionAddressee",
                    addresseeKey,
                    transaction.addresseeName,
                    transaction.addresseeMsisdn
                )
            )


        }

        val amountKey = if (transaction.transactionType == TransactionType.DebitType) {
            context.getString(R.string.transaction_details_transaction_amount_sent)
        } else {
            context.getString(R.string.transaction_details_transaction_amount_received)
        }
        // The amount row is appended last and keeps the currency and type for display.
        detailItems.add(
            TransactionDetailItem.DetailItemAmount(
                "transactionAmount",
                amountKey,
                transaction.amount.toBigDecimal(),
                transaction.currency,
                transaction.transactionType
            )
        )

        historyItems.postValue(detailItems)
        // Otherwise no state is posted, so the state stays at whatever was last set, initially
        // ReverseStateInitial.
        if (DeviceConfig.isEnabled()) {
            if (transaction.isReversible) {
                stateLiveData.postValue(ReverseState.ReverseStateAvailable)
            }
        }
    }
}
