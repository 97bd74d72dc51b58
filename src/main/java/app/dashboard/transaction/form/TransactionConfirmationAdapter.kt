/*
 * Shows a payment's confirmation details as a RecyclerView list of PaymentItem rows, one row per
 * item. getItemViewType maps each item subtype to a numeric view type, onCreateViewHolder inflates
 * a layout and holder for that number, and onBindViewHolder picks a private item* binder by holder
 * class and then by item subtype. The three public fields are shared state that the binders read
 * only while binding, so a change shows on screen only once the affected rows are bound again. The
 * withdraw-fee row writes the user's check-box choice back into its PaymentItem.
 */
package app.dashboard.transaction.form

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.movemoney.model.AddresseeType
import app.movemoney.model.ApplyState
import app.movemoney.model.PaymentItem
import app.movemoney.model.Resource
import app.ui.StringResolver
import app.ui.confirmation.holders.AddresseeViewHolder
import app.ui.confirmation.holders.BundlePlansViewHolder
import app.ui.confirmation.holders.DetailsViewHolder
import app.util.formatAmount
import app.util.formatAmountAndCurrency
import app.util.fromHtmlCompat
import app.util.orDefaultString
import app.util.setVisibilityTriState
import app.util.setVisibilityWithDefaults
import com.ixvoza.mpesa.R
import java.math.BigDecimal

class TransactionConfirmationAdapter(private val listener: ItemListener) :
    ListAdapter<PaymentItem, RecyclerView.ViewHolder>(DiffCallback()) {
    /**
     * Read only by itemNamedItem: the addressee row shows its spinner only when isLoading is true
     * and this is CNS_ONS or BOTH.
     */
    var transactionDetailsType: AddresseeType? = null

    /**
     * Global loading flag read by the total, converted-amount, addressee, fee and rate binders;
     * each combines it with its own rule, so setting it does not put every row into a loading
     * state.
     */
    var isLoading = false

    /**
     * Read only by itemTotalAmount; with the default NONE the total row ignores isLoading and
     * follows only its item's own loading flag.
     */
    var chargesType: ApplyState = ApplyState.NONE

    override fun getItemViewType(position: Int): Int {
        val paymentItem: PaymentItem = getItem(position)
        // The numbers must match the branches of onCreateViewHolder; 3 is not produced.
        // ConvertedAmount gets 5 rather than 0, so it gets InfoViewHolder even though it uses the
        // same layout as the detail rows. Any subtype not listed here throws, with the adapter
        // position in the message.
        return when (paymentItem) {
            is PaymentItem.NamedItem -> 1
            is PaymentItem.TotalAmount -> 2
            is PaymentItem.ConvertedAmount -> 5
            is PaymentItem.IdentifiedItem,
            is PaymentItem.FeeAmount,
            is PaymentItem.PartialAmount,
            is PaymentItem.PartialInternationalAmount,
            is PaymentItem.ConvertedItem,
            is PaymentItem.RateItem -> 0
            is PaymentItem.BundlePlanItem -> 4
            is PaymentItem.WithdrawFeeAmount -> 6
            else -> throw IllegalArgumentException("Invalid type of data " + position)
        }
    }

    /**
     * The item casts below rely on getItemViewType having paired each item subtype with its holder
     * class; a holder that matches no branch is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BoldInfoViewHolder -> {
                val item = (getItem(position) as PaymentItem.TotalAmount)
                itemTotalAmount(holder, item)
            }
            is InfoViewHolder -> {
                val item = (getItem(position) as PaymentItem.ConvertedAmount)
                itemConvertedAmount(holder, item)
            }
            is AddresseeViewHolder -> {
                val item = getItem(position) as PaymentItem.NamedItem
                itemNamedItem(holder,item)
            }
            is DetailsViewHolder -> {
                // Detail rows dispatch a second time on the item subtype, because a single
                // DetailsViewHolder layout serves many kinds of items. Each branch sets its own
                // label and value and decides on the spinner.
                when (val item = getItem(position)) {
                    is PaymentItem.BillReferenceItem -> itemReferenceItem(holder,item)
                    is PaymentItem.AccountNumberItem -> itemAccountNumberItem(holder,item)
                    is PaymentItem.NetworkItem -> itemNetworkItem(holder,item)
                    is PaymentItem.PartialAmount -> itemPartialAmount(holder,item)
                    is PaymentItem.PartialInternationalAmount -> itemPartialInternationalAmount(holder,item)
                    is PaymentItem.FeeAmount -> itemFeeAmount(holder,item)
                    is PaymentItem.BundleItem -> itemBundleItem(holder,item)
                    is PaymentItem.ExternalBundleItem -> itemExternalBundleItem(holder,item)
                    is PaymentItem.MeterNumberItem -> itemMeterNumberItem(holder,item)
                    is PaymentItem.ControlNumberItem -> itemControlNumberItem(holder,item)
                    is PaymentItem.ReasonItem -> itemReasonItem(holder,item)
                    is PaymentItem.ConvertedItem -> itemConvertedItem(holder,item)
                    is PaymentItem.RateItem -> itemRateItem(holder,item)
                    is PaymentItem.DescriptionItem -> itemDescriptionItem(holder,item)
                    else ->
                        throw IllegalArgumentException("Invalid type of data " + item)
                }
            }
            is BundlePlansViewHolder -> {
                val paymentItem = getItem(position) as PaymentItem.BundlePlanItem
                itemBundlePlanItem(holder,paymentItem)
            }
            is WithdrawFeeViewHolder -> {
                val data = getItem(position) as PaymentItem.WithdrawFeeAmount
                itemWithdrawFeeAmountItem(holder,data)
            }
        }
    }

    /**
     * Each case inflates without attaching to the parent, which RecyclerView requires; an unknown
     * view type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.confirmation_info_item, parent, false)
                return DetailsViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.confirmation_item_addressee, parent, false)
                // The addressee holder is the only one given the adapter's ItemListener.
                return AddresseeViewHolder(view,listener)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.confirmation_info_item_bold, parent, false)
                return BoldInfoViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.confirmation_bundle_plans, parent, false)
                return BundlePlansViewHolder(view)
            }
            5 -> {
                // Same layout as view type 0, but wrapped in InfoViewHolder so the converted
                // amount binds through its own label, value and progress bar.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.confirmation_info_item, parent, false)
                return InfoViewHolder(view)
            }
            6 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.confirmation_withdraw_fee_item, parent, false)
                return WithdrawFeeViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view  $viewType")
        }
    }

    /**
     * The total row shows a spinner in place of the amount while loading, and otherwise shows
     * either the formatted amount or the "unavailable" text when the amount is null.
     */
    private fun itemTotalAmount(
        holder: BoldInfoViewHolder,
        data: PaymentItem.TotalAmount
    ) {
        // The local functions read the adapter fields at the moment of binding, so each bind uses
        // the current values.
        fun isLoadingSupplier() = isLoading

        fun convertedIsLoadingSupplier() = chargesType === ApplyState.APPLY

        holder.label.text =
            holder.itemView.context.getString(R.string.confirmation_label_total)
        // && binds before ||, so this is item.loading or (isLoading and charges APPLY). For
        // example, item.loading null, isLoading true and chargesType NONE gives false, and the
        // amount is shown.
        val loading = data.loading == true || isLoadingSupplier() && convertedIsLoadingSupplier()
        holder.progressBar.setVisibilityWithDefaults(loading)
        holder.value.setVisibilityTriState(!loading, true)
        // While loading, the text is left as it was and only the spinner state changes.
        if (!loading) {
            holder.value.text = when {
                data.amount == null -> holder.itemView.context
                    .getString(R.string.confirmation_screen_label_unavailable)
                else -> data.amount.toDouble().formatAmount()
            }
        }
    }

    private fun itemConvertedAmount(
        holder: InfoViewHolder,
        data: PaymentItem.ConvertedAmount
    ) {
        // The converted-amount row spins when either the global isLoading or the item's own flag
        // is set.
        fun convertedIsLoadingSupplier() = isLoading

        holder.label.text = holder.itemView.context
            .getString(R.string.common_confirm_label_converted)
        val loading = convertedIsLoadingSupplier() || data.loading
        holder.progressBar.visibility =
            if (loading) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the value's space in the layout while the spinner
        // shows.
        holder.value.visibility =
            if (loading) View.INVISIBLE else View.VISIBLE

        if (!loading) {
            holder.value.text = when {
                // A null amount or one equal to BigDecimal.ZERO shows the "unavailable" text
                // instead of a number.
                data.amount == null || data.amount == BigDecimal.ZERO ->
                    holder.itemView.context.getString(R.string.confirmation_screen_label_unavailable)
                else -> data.amount.toDouble().formatAmount()
            }
        }
    }

    /**
     * Sets the spinner state first, then fills the label, main value and secondary value according
     * to the addressee subtype; an unknown subtype throws.
     */
    private fun itemNamedItem(holder: AddresseeViewHolder, data: PaymentItem.NamedItem) {
        fun transactionDetailsTypeSupplier() = transactionDetailsType

        fun detailsIsLoadingSupplier() = isLoading

        // Example: isLoading true with AddresseeType BOTH shows the spinner; isLoading true with
        // any other type, or a null type, shows the values.
        val loading = detailsIsLoadingSupplier() && (transactionDetailsTypeSupplier() == AddresseeType.CNS_ONS
                || transactionDetailsTypeSupplier() == AddresseeType.BOTH)
        holder.progressBar.setVisibilityWithDefaults(loading)
        holder.groupValues.setVisibilityTriState(!loading, true)
        when (data) {
            is PaymentItem.ContactItem -> {
                holder.label.text = holder.itemView.context.getString(
                    R.string.confirmation_label_contact
                )
                holder.value.text = data.msisdn
                holder.valueSecondary.text =
                    holder.secondaryText(data.msisdn, data.name, data.registrationStatus)
            }
            is PaymentItem.AgentItem -> {
                holder.label.text = holder.itemView.context.getString(
                    R.string.confirmation_label_agent
                )
                holder.value.text = data.agentId
                // orDefaultString supplies the "other agent" text as the fallback for the agent's
                // name; the business, merchant, bank and subscription branches below do the same
                // with their own fallback strings.
                holder.valueSecondary.text =
                    data.name.orDefaultString(
                        holder.itemView.context.getString(
                            R.string.confirmation_other_agent
                        )
                    )
            }
            is PaymentItem.BusinessItem -> {
                holder.label.text = holder.itemView.context.getString(
                    R.string.common_confirm_label_business
                )
                holder.value.text = data.shortCode
                holder.valueSecondary.text =
                    data.name.orDefaultString(
                        holder.itemView.context.getString(
                            R.string.confirmation_other_business
                        )
                    )
            }
            is PaymentItem.MerchantItem -> {
                holder.label.text =
                    holder.itemView.context.getString(R.string.confirmation_label_merchant)
                holder.value.text = data.tillNumber
                holder.valueSecondary.text = data.name.orDefaultString(
                    holder.itemView.context.getString(
                        R.string.confirmation_other_merchant
                    )
                )
            }
            is PaymentItem.BankItem -> {
                holder.label.text =
                    holder.itemView.context.getString(R.string.confirmation_label_bank)
                holder.value.text = data.bankId
                holder.valueSecondary.text = data.name.orDefaultString(
                    holder.itemView.context
                        .getString(R.string.confirmation_other_bank)
                )
            }
            is PaymentItem.SubscriptionItem -> {
                holder.label.text = holder.itemView.context.getString(
                    R.string.confirmation_label_subscription
                )
                holder.value.text = data.subscriptionId
                holder.valueSecondary.text = data.name.orDefaultString(
                    holder.itemView.context.getString(
                        R.string.confirmation_screen_label_unknown
                    )
                )
            }
            is PaymentItem.ManyRecipientContactItem -> {
                // Overrides the loading state set above, so the many-recipients row never shows a
                // spinner whatever isLoading and transactionDetailsType are.
                holder.progressBar.visibility = View.GONE
                holder.groupValues.visibility = View.VISIBLE
                holder.label.text = holder.itemView.context
                    .getString(R.string.confirmation_label_contact)
                holder.value.text = holder.itemView.context.getString(
                    R.string.send_money_to_many_many_recipients_title
                )
                // Only this branch changes valueSecondary's visibility; the other branches set
                // only its text.
                holder.valueSecondary.visibility = View.GONE
            }
            else -> throw IllegalArgumentException("Invalid type of data $data")
        }
    }

    private fun itemReferenceItem(
        holder: DetailsViewHolder,
        data: PaymentItem.BillReferenceItem
    ) {
        holder.setLoading(false)
        holder.label.text =
            holder.itemView.context.getString(R.string.confirmation_label_bill_reference)
        holder.value.text = data.reference
    }

    private fun itemAccountNumberItem(
        holder: DetailsViewHolder,
        data: PaymentItem.AccountNumberItem
    ) {
        holder.setLoading(false)
        holder.label.text =
            holder.itemView.context.getString(R.string.common_label_account_number)
        holder.value.text = data.accountNumber
    }

    private fun itemNetworkItem(holder: DetailsViewHolder, data: PaymentItem.NetworkItem) {
        // The spinner follows only the network Resource's own state and ignores the adapter's
        // isLoading.
        holder.setLoading(data.network is Resource.Loading)
        holder.label.text =
            holder.itemView.context.getString(R.string.confirmation_label_network)
        // Used as an expression without an else, so the branches must cover every Resource subtype
        // or this will not compile. Loading and empty both set the "unavailable" text, and a known
        // value falls back to the same-network text through orDefaultString.
        holder.value.text = when (data.network) {
            is Resource.Loading, is Resource.EmptyResource ->
                holder.itemView.context.getString(R.string.confirmation_screen_label_unavailable)
            is Resource.KnownValue -> data.network.value.orDefaultString(
                holder.itemView.context.getString(R.string.confirmation_value_same_network)
            )
        }
    }

    private fun itemPartialAmount(
        holder: DetailsViewHolder,
        data: PaymentItem.PartialAmount
    ) {
        holder.label.text = holder.itemView.context
            .getString(R.string.confirmation_label_parcial_amount)
        // loading is a nullable Boolean here, so null counts as not loading; the global isLoading
        // plays no part for partial amounts.
        val loading = data.loading == true
        holder.setLoading(loading)
        if (!loading) {
            holder.value.text = when {
                data.amount == null ->
                    holder.itemView.context.getString(R.string.confirmation_screen_label_unavailable)
                else -> data.amount.toDouble().formatAmount()
            }
        }
    }

    /**
     * Never shows a spinner; a null amount shows the "unavailable" text.
     */
    private fun itemPartialInternationalAmount(
        holder: DetailsViewHolder,
        data: PaymentItem.PartialInternationalAmount
    ) {
        holder.setLoading(false)
        holder.label.text = holder.itemView.context
            .getString(R.string.confirmation_label_partial_amount_international)
        holder.value.text = when {
            data.amount == null ->
                holder.itemView.context.getString(R.string.confirmation_screen_label_unavailable)
            else -> data.amount.toDouble().formatAmount()
        }
    }

    private fun itemFeeAmount(holder: DetailsViewHolder, data: PaymentItem.FeeAmount){
        fun bundleIsLoadingSupplier() = isLoading

        // Spins if either the global flag or the item's nullable flag is true; a null item flag
        // alone means not loading.
        val loading = bundleIsLoadingSupplier() || data.loading == true
        holder.setLoading(loading)
        holder.label.text =
            holder.itemView.context.getString(R.string.confirmation_label_fees)
        if (!loading) {
            holder.value.text = when {
                data.amount == null ->
                    holder.itemView.context.getString(R.string.confirmation_screen_label_unavailable)
                else -> data.amount.toDouble().formatAmount()
            }
        }
    }

    /**
     * Builds the value by resolving string keys through StringResolver and joining them with the
     * separator resource.
     */
    private fun itemBundleItem(holder: DetailsViewHolder, data: PaymentItem.BundleItem) {
        holder.setLoading(false)
        holder.label.text =
            holder.itemView.context.getString(R.string.confirmation_label_bundle_details)
        // The bundle key is always resolved, with no blank check, unlike the two optional keys
        // below.
        var value =
            StringResolver.getString(holder.itemView.context, key = data.keyBundle)
        // Each optional part adds a separator before itself. For example, a blank network key and
        // a non-blank frequency give bundle + separator + frequency.
        if (data.keyNetwork.isNotBlank()) {
            value += holder.itemView.context.getString(R.string.bundles_info_separator)
            value += StringResolver.getString(holder.itemView.context, key = data.keyNetwork)
        }
        if (data.keyFrequency.isNotBlank()) {
            value += holder.itemView.context.getString(R.string.bundles_info_separator)
            value += StringResolver.getString(holder.itemView.context, key = data.keyFrequency)
        }
        holder.value.text = value
    }

    private fun itemExternalBundleItem(
        holder: DetailsViewHolder,
        data: PaymentItem.ExternalBundleItem
    ) {
        holder.setLoading(false)
        holder.label.text =
            holder.itemView.context.getString(R.string.confirmation_label_bundle_details)
        holder.value.text = data.description
    }

    private fun itemMeterNumberItem(
        holder: DetailsViewHolder,
        data: PaymentItem.MeterNumberItem
    ) {
        holder.setLoading(false)
        holder.label.text =
            holder.itemView.context.getString(R.string.confirmation_label_meter_number)
        holder.value.text = data.meterNumber
    }

    private fun itemControlNumberItem(
        holder: DetailsViewHolder,
        data: PaymentItem.ControlNumberItem
    ) {
        holder.setLoading(false)
        holder.label.text =
            holder.itemView.context.getString(R.string.common_label_control_number)
        holder.value.text = data.controlNumber
    }

    private fun itemReasonItem(holder: DetailsViewHolder, data: PaymentItem.ReasonItem) {
        holder.setLoading(false)
        holder.label.text =
            holder.itemView.context.getString(R.string.form_label_reason)
        holder.value.text = data.reasonName
    }

    private fun itemConvertedItem(
        holder: DetailsViewHolder,
        data: PaymentItem.ConvertedItem
    ) {
        holder.setLoading(false)
        holder.label.text = holder.itemView.context
            .getString(R.string.common_confirm_label_converted)
        // Clears the value, so text left on a recycled holder from an earlier row does not stay
        // under the converted label.
        holder.value.text = null
    }

    /**
     * Follows the same loading rule as itemFeeAmount, either the global flag or the item's own
     * flag.
     */
    private fun itemRateItem(holder: DetailsViewHolder, data: PaymentItem.RateItem) {
        fun bundleIsLoadingSupplier() = isLoading

        val loading = bundleIsLoadingSupplier() || data.loading
        holder.setLoading(loading)
        holder.label.text =
            holder.itemView.context.getString(R.string.common_confirm_label_rate)
        if (!loading) {
            holder.value.text = when {
                // TextUtils.isEmpty treats both null and "" as empty; the orEmpty below only
                // converts the nullable rate to a String for formatAmountAndCurrency.
                TextUtils.isEmpty(data.rate) ->
                    holder.itemView.context.getString(R.string.confirmation_screen_label_unavailable)
                else -> data.rate.orEmpty().formatAmountAndCurrency()
            }
        }
    }

    private fun itemDescriptionItem(
        holder: DetailsViewHolder,
        data: PaymentItem.DescriptionItem
    ) {
        holder.setLoading(false)
        holder.label.text =
            holder.itemView.context.getString(R.string.common_description)
        holder.value.text = data.description
        // The style is applied after the text is set and stays on this holder's value view.
        holder.value.setTextAppearance(R.style.FormConfirmationValue)
    }

    /**
     * Each bind sets a new horizontal layout manager and a new nested adapter, which is the
     * holder's own inner BundlePlanAdapter class, on the inner list.
     */
    private fun itemBundlePlanItem(
        holder: BundlePlansViewHolder,
        paymentItem: PaymentItem.BundlePlanItem
    ) = with(holder){
        recyclerView.layoutManager =
            LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        // The !! requires every BundlePlanItem to carry a non-null bundlePlan; a null one throws
        // during binding.
        recyclerView.adapter =
            holder.BundlePlanAdapter(paymentItem.bundlePlan!!.fees, holder.itemView.context)
    }

    private fun itemWithdrawFeeAmountItem(
        holder: WithdrawFeeViewHolder,
        data: PaymentItem.WithdrawFeeAmount
    ) = with(holder){
        val labelText = itemView.context.getString(R.string.confirmation_label_pay_withdraw_fee)
        // The label resource passes through fromHtmlCompat before display.
        label.text = labelText.fromHtmlCompat()
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = data.payFee
        // The listener writes straight into the list item, so the choice survives rebinding.
        // The previous listener is cleared before isChecked is set above, so it does not
        // receive that change.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            data.payFee = isChecked
        }
        // Tapping the label toggles the check box
        label.setOnClickListener {
            // Changing isChecked here fires the check-box listener set above, so a tap on the
            // label also updates the item's payFee.
            checkBox.isChecked = !checkBox.isChecked
        }
        // The fee amount shows whether or not the box is checked; a null amount shows the
        // "unavailable" text.
        value.text = when {
            data.amount == null ->
                itemView.context.getString(R.string.confirmation_screen_label_unavailable)
            else -> data.amount.toDouble().formatAmount()
        }
    }

    /**
     * Views are looked up lazily on first access and then cached for the holder's lifetime.
     */
    internal inner class InfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val label: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.infoLabel) }
        internal val value: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.infoValue) }
        internal val progressBar: ProgressBar by lazy { itemView.findViewById<ProgressBar>(R.id.progressBar) }
    }

    /**
     * Shares the label and progress bar ids with InfoViewHolder and differs only in reading its
     * value from infoBoldValue.
     */
    internal inner class BoldInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val label: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.infoLabel) }
        internal val value: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.infoBoldValue) }
        internal val progressBar: ProgressBar by lazy { itemView.findViewById<ProgressBar>(R.id.progressBar) }
    }

    /** Rows are the same when they are the same kind of item; their content is compared by value. */
    class DiffCallback : androidx.recyclerview.widget.DiffUtil.ItemCallback<PaymentItem>() {
        /**
         * Identity compares only the id property; when ids match, areContentsTheSame decides
         * whether the row has to be bound again.
         */
        override fun areItemsTheSame(oldItem: PaymentItem, newItem: PaymentItem) = oldItem.id == newItem.id

        /**
         * Uses the items' equals, so any property that equals compares, payFee included if it is
         * one, can cause a row to be bound again.
         */
        override fun areContentsTheSame(oldItem: PaymentItem, newItem: PaymentItem) = oldItem == newItem
    }

    /**
     * Holds the label, amount and check box of the withdraw-fee row, found lazily by their ids on
     * first access.
     */
    internal inner class WithdrawFeeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val label: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.withdrawFeeInfoLabel) }
        internal val value: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.withdrawFeeInfoValue) }
        internal val checkBox: AppCompatCheckBox by lazy { itemView.findViewById<AppCompatCheckBox>(R.id.checkbox) }
    }
}
