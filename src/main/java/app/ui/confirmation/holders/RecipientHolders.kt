package app.ui.confirmation.holders

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import app.dashboard.transaction.form.ItemListener
import app.movemoney.model.PaymentItem
import app.movemoney.model.Recipient
import app.movemoney.viewmodel.MoveMoneyViewModel.ContactSource
import com.calmetra.android.ui.componentsLib.text.LibTextView
import com.ixvoza.mpesa.R

/** A recipient row of a send-to-many (confirmation_item_recipient), its views looked up when first used. */
abstract class RecipientRowHolder(view: View, val itemListener: ItemListener) : BaseRecipientHolder(view, itemListener) {
    val progressBar = lazy { itemView.findViewById<ProgressBar>(R.id.progressBar) }
    val contentView = lazy { itemView.findViewById<View>(R.id.recipientContent) }
    val msisdnInfo = lazy { itemView.findViewById<LibTextView>(R.id.recipientMsisdn) }
    val contactName = lazy { itemView.findViewById<LibTextView>(R.id.recipientName) }
    val amountView = lazy { itemView.findViewById<LibTextView>(R.id.recipientAmount) }
    val feeView = lazy { itemView.findViewById<LibTextView>(R.id.recipientFee) }
    val errorIcon = lazy { itemView.findViewById<AppCompatImageView>(R.id.recipientErrorIcon) }
}

/** A recipient as confirmed, before the payment. */
class ContactHolder(view: View, listener: ItemListener) : RecipientRowHolder(view, listener)

/** A recipient after the payment: whether it was paid, and whether it may be reversed. */
class RequestHolder(view: View, listener: ItemListener) : RecipientRowHolder(view, listener) {
    lateinit var requestResponse: Recipient
    val statusLabel = lazy { itemView.findViewById<LibTextView>(R.id.recipientStatus) }
    val failedLabel = lazy { itemView.findViewById<LibTextView>(R.id.recipientFailed) }
}

/** Tapping a recipient of the confirmation goes back to the choice of recipients. */
class ContactClickListener(private val holder: ContactHolder, private val item: PaymentItem.RecipientContactItem) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        holder.itemListener.openContacts(ContactSource.MultipleContacts)
    }
}

/** Tapping a recipient that was not paid shows why. */
class RequestClickListener(
    private val holder: RequestHolder,
    private val hasError: Boolean,
    private val item: PaymentItem.RecipientContactItem,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (hasError) holder.itemListener.showErrorMessage(holder.requestResponse.reason.orEmpty())
    }
}

/** Recipients are the same when they have the same number. */
class RecipientDiffCallback : DiffUtil.ItemCallback<PaymentItem>() {
    override fun areItemsTheSame(oldItem: PaymentItem, newItem: PaymentItem) =
        (oldItem as? PaymentItem.RecipientContactItem)?.msisdn == (newItem as? PaymentItem.RecipientContactItem)?.msisdn

    override fun areContentsTheSame(oldItem: PaymentItem, newItem: PaymentItem) = oldItem == newItem
}
