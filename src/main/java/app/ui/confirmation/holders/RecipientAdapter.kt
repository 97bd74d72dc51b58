/*
 * Shows payment recipients in a RecyclerView, and ListAdapter diffing applies list updates. One
 * flag, useAlternateLayout, switches every row between a ContactHolder and a RequestHolder.
 * ContactHolder shows loading, network, fee and validation errors before sending. RequestHolder
 * shows the request result with reversal and failure labels. Both holder types inflate the same
 * layout. Each row's item is cast to RecipientContactItem, and setItems and the recipients setter
 * both feed submitList.
 */
package app.ui.confirmation.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.transaction.form.ItemListener
import app.movemoney.model.PaymentItem
import app.movemoney.model.RecipientValidationError
import app.movemoney.model.Reversibility
import app.payment.config2.FeatureGate
import app.util.formatAmount
import app.util.isNotNullOrEmpty
import app.util.setVisibilityTriState
import app.util.setVisibilityWithDefaults
import com.ixvoza.mpesa.R
import app.feature.FeatureToggles

/**
 * Adapter class for the recipients
 */
class RecipientAdapter(private val listener: ItemListener)
    : ListAdapter<PaymentItem, RecyclerView.ViewHolder>(RecipientDiffCallback()) {

    /**
     * getItemViewType reads this for every position, but setting it starts no refresh. Only rows
     * bound after the change pick up the new type.
     */
    var useAlternateLayout: Boolean = false

    /** Whether the recipients' details are still being looked up. */
    var isLoading = false

    /** The recipients shown. */
    var recipients: List<PaymentItem>
        get() = currentList
        set(value) = submitList(value)

    /**
     * Same as assigning recipients: both hand the list to submitList, which diffs it against the
     * current list.
     */
    fun setItems(items: List<PaymentItem>) = submitList(items)

    // 1 binds request results, 0 binds contacts
    override fun getItemViewType(position: Int): Int {
        // Position is ignored, so every row gets the same type. onCreateViewHolder maps 1 to
        // RequestHolder and anything else to ContactHolder.
        return if (useAlternateLayout) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A RequestHolder is filled by initRequestHolder and then returns. A holder of any other
        // type also returns and is left unbound.
        val itemHolder = holder as? ContactHolder
            ?: run {
                (holder as? RequestHolder)
                    ?.also { initRequestHolder(it, position) }
                return
            }

        // Throws ClassCastException if the item is any other PaymentItem subtype.
        val ad = getItem(position) as PaymentItem.RecipientContactItem
        val isLoading = ad.isLoading
        itemHolder.progressBar.value.setVisibilityWithDefaults(isLoading)
        itemHolder.contentView.value.setVisibilityTriState(!isLoading, true)

        // The network is prefixed only when it is non-empty and bill pay is enabled. For example,
        // a null network shows only the msisdn.
        itemHolder.msisdnInfo.value.text = if (!ad.network.isNullOrEmpty() && FeatureGate.isBillPayEnabled) {
            itemHolder.itemView.context.getString(R.string.send_money_to_many_recipients_network, ad.network, ad.msisdn)
        } else {
            ad.msisdn
        }

        itemHolder.amountView.value.apply {
            isActivated = false
            text = formatAmount(ad.amount?.toDouble())
        }

        // Only the INVALID_NUMBER and INVALID_NETWORK branches set this flag. Every other state
        // leaves the row without error styling.
        var showErrorIcon = false
        itemHolder.feeView.value.text = when (ad.errorState) {
            RecipientValidationError.INVALID_NUMBER -> {
                showErrorIcon = true
                itemHolder.itemView.context.getString(R.string.send_money_to_many_invalid_number)
            }
            RecipientValidationError.INVALID_NETWORK -> {
                showErrorIcon = true
                itemHolder.itemView.context.getString(R.string.send_money_to_many_network_unavailable)
            }
            else -> {
                // With no validation error, a null fee shows the unavailable label instead of a
                // formatted fee.
                if (ad.fee == null)
                    itemHolder.itemView.context.getString(R.string.confirmation_screen_label_unavailable)
                else
                    itemHolder.itemView.context.getString(R.string.send_money_to_many_recipients_fee, formatAmount(ad.fee?.toDouble()))
            }
        }

        // Kept hidden while the row is loading, even when an error was found.
        itemHolder.errorIcon.value.setVisibilityWithDefaults(!isLoading && showErrorIcon)

        itemHolder.amountView.value.errorState = showErrorIcon
        itemHolder.feeView.value.errorState = showErrorIcon

        itemHolder.contactName.value.text = itemHolder.resolveContactName(ad.msisdn, ad.name, ad.registrationStatus)
        itemHolder.itemView.setOnClickListener(ContactClickListener(itemHolder, ad))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            RequestHolder(LayoutInflater.from(parent.context).inflate(R.layout.confirmation_item_recipient, parent, false), listener)
        } else
            ContactHolder(LayoutInflater.from(parent.context).inflate(R.layout.confirmation_item_recipient, parent, false), listener)
    }

    private fun initRequestHolder(holder: RequestHolder, position: Int) {
        val ad = getItem(position) as PaymentItem.RecipientContactItem
        // Throws if transactionResponse is null, so every item shown in the alternate layout must
        // carry a response.
        holder.requestResponse = ad.transactionResponse!!
        holder.progressBar.value.setVisibilityWithDefaults(false)
        holder.contentView.value.setVisibilityWithDefaults(true)
        holder.msisdnInfo.value.text = ad.msisdn

        // Writes the resolved label back into the item, so the item's name holds that label from
        // now on.
        ad.name = holder.resolveContactName(ad.msisdn, ad.name, ad.registrationStatus)
        holder.contactName.value.text = ad.name

        holder.amountView.value.apply {
            isActivated = true
            text = formatAmount(ad.amount?.toDouble())
        }

        // Any non-null, non-empty failure reason marks the request as failed.
        val hasError = holder.requestResponse.reason.isNotNullOrEmpty()
        holder.amountView.value.errorState = hasError
        holder.errorIcon.value.setVisibilityWithDefaults(hasError)

        // The status label appears only when the reversal toggle is on, reversibility is not NONE
        // and the request did not fail.
        val isReversibilityEnabled = FeatureToggles.isReversalEnabled() && holder.requestResponse.reversibility != Reversibility.NONE
        holder.statusLabel.value.setVisibilityWithDefaults(isReversibilityEnabled && !hasError)

        // REVERSIBLE shows the activated "reversible" text. Every other value, NONE included, sets
        // the "reversed" text, even when the label is hidden.
        if (holder.requestResponse.reversibility == Reversibility.REVERSIBLE) {
            holder.statusLabel.value.apply {
                isActivated = true
                text = holder.getStringById(R.string.send_money_to_many_payment_confirmed_reversible)
            }
        } else {
            holder.statusLabel.value.apply {
                isActivated = false
                text = holder.getStringById(R.string.send_money_to_many_payment_confirmed_reversed)
            }
        }

        holder.failedLabel.value.apply {
            errorState = hasError
            // Shown only on failure. The second argument passes whether reversibility applies.
            setVisibilityTriState(hasError, isReversibilityEnabled)
            text = holder.getStringById(R.string.send_money_to_many_payment_transaction_failed)
        }

        // The click handler receives the computed failure flag along with the item.
        holder.itemView.setOnClickListener(RequestClickListener(holder, hasError, ad))
    }
}
