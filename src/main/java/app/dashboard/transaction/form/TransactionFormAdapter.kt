/*
 * Shows a transaction form as a RecyclerView list in which each TransactionFormInput subtype
 * becomes one row. getItemViewType maps each subtype to a fixed integer. onCreateViewHolder turns
 * that integer into a holder inflated from a layout, and onBindViewHolder matches on the holder
 * class and casts the item back to the subtype it expects, so all three mappings must stay in
 * step. Every holder receives the FormInputListener given to the constructor, and several also get
 * a callback object built around this adapter. ListAdapter, using InputDiffCallback, works out
 * which rows need rebinding when a new list is submitted.
 */
package app.dashboard.transaction.form

import android.text.InputFilter.AllCaps
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.feature.FeatureToggles.DeviceConfig
import app.ui.confirmation.holders.AccountNumberInputHolder
import app.ui.confirmation.holders.AmountInputHolder
import app.ui.confirmation.holders.BankInputHolder
import app.ui.confirmation.holders.BankPickClickListener
import app.ui.confirmation.holders.BusinessInputHolder
import app.ui.confirmation.holders.BusinessPickClickListener
import app.ui.confirmation.holders.ContactInputHolder
import app.ui.confirmation.holders.ContactPickClickListener
import app.ui.confirmation.holders.ControlNumberInputHolder
import app.ui.confirmation.holders.DefaultAmountInputHolder
import app.ui.confirmation.holders.DescriptionInputHolder
import app.ui.confirmation.holders.IndividualAmountInputHolder
import app.ui.confirmation.holders.MerchantInputHolder
import app.ui.confirmation.holders.MeterNumberInputHolder
import app.ui.confirmation.holders.MsisdnInputHolder
import app.dashboard.transaction.form.holders.NetworkFocusChangeListener
import app.ui.confirmation.holders.NetworkInputHolder
import app.dashboard.transaction.form.holders.ReasonFocusChangeListener
import app.ui.confirmation.holders.ReasonInputHolder
import app.ui.confirmation.holders.ReferenceInputHolder
import app.ui.confirmation.holders.SubscriptionInputHolder
import app.ui.confirmation.holders.TotalAmountBalanceHolder
import app.ui.confirmation.holders.TransactionIdInputHolder
import app.ui.confirmation.holders.inputView
import app.dashboard.transaction.form.model.TransactionFormInput
import app.dashboard.transaction.form.model.TransactionFormInput.AccountNumberField
import app.dashboard.transaction.form.model.TransactionFormInput.AgentInput
import app.dashboard.transaction.form.model.TransactionFormInput.AmountInput
import app.dashboard.transaction.form.model.TransactionFormInput.BankInput
import app.dashboard.transaction.form.model.TransactionFormInput.BusinessInput
import app.dashboard.transaction.form.model.TransactionFormInput.ContactInput
import app.dashboard.transaction.form.model.TransactionFormInput.ControlNumberField
import app.dashboard.transaction.form.model.TransactionFormInput.DefaultAmountInput
import app.dashboard.transaction.form.model.TransactionFormInput.DescriptionInput
import app.dashboard.transaction.form.model.TransactionFormInput.IndividualAmountInput
import app.dashboard.transaction.form.model.TransactionFormInput.MerchantInput
import app.dashboard.transaction.form.model.TransactionFormInput.MeterNumberField
import app.dashboard.transaction.form.model.TransactionFormInput.NetworkInput
import app.dashboard.transaction.form.model.TransactionFormInput.ReasonInput
import app.dashboard.transaction.form.model.TransactionFormInput.ReferenceInput
import app.dashboard.transaction.form.model.TransactionFormInput.SubscriptionInput
import app.dashboard.transaction.form.model.TransactionFormInput.TotalAmountAndBalanceInput
import app.dashboard.transaction.form.model.TransactionFormInput.TransactionIdInput
import app.input.CharacterWhitelistFilter
import app.movemoney.model.ContactField
import app.util.fromHtmlCompat
import app.util.formatAmount
import app.util.setTextAndEndSelection
import app.util.setupQrCodeReader
import com.ixvoza.mpesa.R

/**
 * Adapter over a list of form inputs; the listener is passed unchanged to every holder it creates,
 * so user actions in any row reach the same FormInputListener.
 */
class TransactionFormAdapter(private val listener: FormInputListener) :
    ListAdapter<TransactionFormInput, RecyclerView.ViewHolder>(InputDiffCallback()) {
    /** The result code the form was reopened with (-1: none), set by BaseFormFragment. */
    var focusedPosition = -1

    /**
     * The when has no else branch, so every subtype of TransactionFormInput must be listed here
     * and a new subtype needs its own code. The codes are not in declaration order: AmountInput is
     * 7 while AgentInput is 4. Each code must match the branch of onCreateViewHolder that builds
     * the holder for that subtype. For example, an AgentInput item returns 4, onCreateViewHolder
     * builds a MsisdnInputHolder for 4, and onBindViewHolder casts the item back to AgentInput.
     */
    override fun getItemViewType(position: Int) =
        when (getItem(position)) {
            is ContactInput -> 0
            is BusinessInput -> 1
            is MerchantInput -> 2
            is ReferenceInput -> 3
            is AmountInput -> 7
            is AgentInput -> 4
            is BankInput -> 5
            is AccountNumberField -> 6
            is MeterNumberField -> 8
            is ControlNumberField -> 9
            is ReasonInput -> 10
            is SubscriptionInput -> 11
            is NetworkInput -> 12
            is TransactionIdInput -> 13
            is DescriptionInput -> 14
            is TotalAmountAndBalanceInput -> 15
            is DefaultAmountInput -> 16
            is IndividualAmountInput -> 17
        }

    /**
     * RecyclerView passes the value from getItemViewType here, so the parameter named position
     * holds a view type, not an adapter position. Any value outside 0..17 ends in the
     * AssertionError at the bottom.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder =
        when (position) {
            // Most text rows share form_input_send_to; amount rows use form_input_amount, reason
            // and network share form_input_reason, and description and totals have their own
            // layouts.
            0 ->
                ContactInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false),
                    listener,
                    ContactInputCallback(this),
                )
            1 ->
                BusinessInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false),
                    listener,
                    BusinessInputCallback(this),
                )
            2 ->
                MerchantInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false),
                    listener,
                    MerchantInputCallback(this),
                )
            // Reference, account, meter, control, reason, subscription, network, description and
            // totals holders are built with the listener alone and get no adapter-bound callback.
            3 ->
                ReferenceInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false),
                    listener,
                )
            // Type 4 is produced for AgentInput, so this holder name differs from the model it
            // shows.
            4 ->
                MsisdnInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false),
                    listener,
                    MsisdnPickCallback(this),
                )
            5 ->
                BankInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false),
                    listener,
                    BankPickCallback(this),
                )
            6 ->
                AccountNumberInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false),
                    listener,
                )
            // The three amount kinds (7, 16 and 17) share form_input_amount but each gets its own
            // holder and callback type.
            7 ->
                AmountInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_amount, parent, false),
                    listener,
                    AmountCallback(this),
                )
            8 ->
                MeterNumberInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false),
                    listener,
                )
            9 ->
                ControlNumberInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false),
                    listener,
                )
            10 ->
                ReasonInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_reason, parent, false),
                    listener,
                )
            11 ->
                SubscriptionInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false),
                    listener,
                )
            12 ->
                NetworkInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_reason, parent, false),
                    listener,
                )
            13 ->
                TransactionIdInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false),
                    listener,
                    TransactionIdCallback(this),
                )
            14 ->
                DescriptionInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_description, parent, false),
                    listener,
                )
            15 ->
                TotalAmountBalanceHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.total_amount_balance, parent, false),
                    listener,
                )
            16 ->
                DefaultAmountInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_amount, parent, false),
                    listener,
                    DefaultAmountCallback(this),
                )
            17 ->
                IndividualAmountInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_amount, parent, false),
                    listener,
                    IndividualAmountCallback(this),
                )
            else -> throw AssertionError("Invalid view  $position")
        }

    /**
     * The holder class decides which model type the item is cast to. If getItemViewType and
     * onCreateViewHolder ever disagree for a position, the cast throws ClassCastException. Most
     * text branches follow one order: detach the holder's textWatcher, store currentData, set
     * filters, type, label and text, then reattach the watcher. This keeps the value written
     * during binding from reaching the watcher as if the user had typed it. A recycled holder also
     * still carries the watcher from its previous bind, which is why removal comes first.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContactInputHolder -> {
                val inputData = getItem(position) as ContactInput
                // Removing before adding means a recycled view never ends up with the same watcher
                // attached twice.
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = inputData
                // Assigning a fresh array replaces the filters of whatever item this view showed
                // before rather than adding to them.
                holder.inputView.filters = arrayOf(
                    CharacterWhitelistFilter(inputData.allowedChars),
                    LengthFilter(inputData.maxLength),
                )
                // A contact stored without a name gets one from holder.resolveName, using the
                // number and inputData.fallbackName.
                val contactName =
                    if (inputData.contact.name.isBlank()) {
                        val name = holder.resolveName(inputData.contact.value, inputData.fallbackName)
                        // The resolved name is reported back to the listener only when there is a
                        // number, so binding can itself fire onContactSelected. currentData was
                        // assigned above, so the id sent is the id of the item being bound.
                        if (inputData.contact.value.isNotBlank())
                            holder.listener.onContactSelected(
                                holder.currentData.id,
                                ContactField(inputData.contact.value, name, false),
                            )
                        name
                    } else {
                        inputData.contact.name
                    }
                holder.inputView.setTextAndEndSelection(inputData.contact.value)
                holder.labelView.text = contactName
                holder.refreshErrorState()
                holder.inputView.addTextChangedListener(holder.textWatcher)
                // Visibility, icon and click listener are all set on every bind, so a recycled
                // button always points at this row's data.
                holder.pickerButton.visibility = VISIBLE
                holder.pickerButton.setImageResource(R.drawable.ic_contact)
                holder.pickerButton.setOnClickListener(ContactPickClickListener(holder, inputData))
            }

            is BusinessInputHolder -> {
                val inputData = getItem(position) as BusinessInput
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = inputData
                holder.inputView.filters = arrayOf(LengthFilter(inputData.maxLength))
                // Only the business id is typed here, so the keyboard is numeric.
                holder.inputView.inputType = InputType.TYPE_CLASS_NUMBER
                val phoneText = inputData.business.businessId
                // The label shows the business name once one is known and falls back to the
                // generic business id label while the name is blank.
                holder.labelView.text =
                    if (inputData.business.name.isNotBlank()) inputData.business.name else
                        holder.itemView.context.getString(R.string.form_label_business_id)
                holder.inputView.setTextAndEndSelection(phoneText)
                holder.refreshErrorState()
                holder.inputView.addTextChangedListener(holder.textWatcher)
                // When the business picker is disabled, this branch does not touch the picker
                // button at all, so it keeps whatever state the layout or an earlier bind gave it.
                if (DeviceConfig.isBusinessPickerEnabled()) {
                    holder.getPickerButton().visibility = VISIBLE
                    holder.getPickerButton().setImageResource(R.drawable.ic_business)
                    holder.getPickerButton().setOnClickListener(BusinessPickClickListener(holder, inputData))
                }
            }

            is MerchantInputHolder -> {
                val inputData = getItem(position) as MerchantInput
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = inputData
                holder.inputView.filters = arrayOf(LengthFilter(inputData.maxLength))
                holder.inputView.inputType = InputType.TYPE_CLASS_NUMBER
                val phoneText = inputData.merchant.tillNumber
                holder.labelView.text =
                    holder.itemView.context.getString(R.string.form_label_till_number)
                holder.inputView.setTextAndEndSelection(phoneText)
                holder.refreshErrorState()
                holder.inputView.addTextChangedListener(holder.textWatcher)
                // The picker button becomes a QR reader only when DeviceConfig enables QR codes;
                // setupQrCodeReader gets the listener and the bound item.
                if (DeviceConfig.isQrCodeEnabled())
                    setupQrCodeReader(holder.pickerButton, holder.listener, inputData)
            }

            is ReferenceInputHolder -> {
                val inputData = getItem(position) as ReferenceInput
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = inputData
                // The reference branch does not call refreshErrorState, unlike the contact,
                // business and merchant branches.
                holder.labelView.text =
                    holder.itemView.context.getString(R.string.common_label_bill_reference)
                holder.inputView.setTextAndEndSelection(inputData.value)
                holder.inputView.selectionEnd
                holder.inputView.filters = arrayOf(LengthFilter(inputData.maxLength))
                holder.inputView.addTextChangedListener(holder.textWatcher)
                holder.inputView.inputType = InputType.TYPE_CLASS_TEXT
            }

            is DefaultAmountInputHolder -> {
                val inputData = getItem(position) as DefaultAmountInput
                // The amount holders do their own binding, so all listener and text handling for
                // these rows lives in their bind methods.
                holder.bind(inputData)
            }

            is IndividualAmountInputHolder -> {
                val inputData = getItem(position) as IndividualAmountInput
                holder.bind(inputData)
            }

            is AmountInputHolder -> {
                val inputData = getItem(position) as AmountInput
                holder.bind(inputData)
            }


            is MsisdnInputHolder -> {
                val inputData = getItem(position) as AgentInput
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = inputData
                holder.inputView.filters = arrayOf(LengthFilter(inputData.maxLength))
                holder.inputView.inputType = InputType.TYPE_CLASS_NUMBER
                holder.labelView.text =
                    holder.itemView.context.getString(R.string.form_label_agent_id)
                // Only agentId is shown; the label is always the fixed agent id string.
                holder.inputView.setTextAndEndSelection(inputData.agent.agentId)
                holder.refreshErrorState()
                holder.inputView.addTextChangedListener(holder.textWatcher)
                if (DeviceConfig.isQrCodeEnabled())
                    setupQrCodeReader(holder.pickerButton, holder.listener, inputData)
            }

            is BankInputHolder -> {
                val inputData = getItem(position) as BankInput
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = inputData
                holder.inputView.filters = arrayOf(LengthFilter(inputData.maxLength))
                holder.inputView.inputType = InputType.TYPE_CLASS_NUMBER
                // holder.currentData was just set to inputData, so this reads the bank name of the
                // item being bound.
                holder.labelView.text =
                    if (holder.currentData.bank.name.isNotBlank()) holder.currentData.bank.name else
                        holder.itemView.context.getString(R.string.form_label_bank_id)
                holder.inputView.setTextAndEndSelection(inputData.bank.bankId)
                holder.refreshErrorState()
                holder.inputView.addTextChangedListener(holder.textWatcher)
                // The bank picker is shown on every bind with no feature check, unlike the
                // business picker above.
                holder.getPickerButton().visibility = VISIBLE
                holder.getPickerButton().setImageResource(R.drawable.ic_pay_bank)
                holder.getPickerButton().setOnClickListener(BankPickClickListener(holder, inputData))
            }

            is AccountNumberInputHolder -> {
                val inputData = getItem(position) as AccountNumberField
                // Here currentData is assigned before the watcher is removed. Nothing in between
                // fires the watcher, so the order of these two steps does not matter.
                holder.currentData = inputData
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.labelView.text =
                    holder.itemView.context.getString(R.string.common_label_account_number)
                holder.inputView.setTextAndEndSelection(inputData.value)
                holder.inputView.filters = arrayOf(LengthFilter(inputData.maxLength))
                holder.inputView.addTextChangedListener(holder.textWatcher)
                holder.inputView.inputType = InputType.TYPE_CLASS_TEXT
            }

            is MeterNumberInputHolder -> {
                val inputData = getItem(position) as MeterNumberField
                holder.currentData = inputData
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.labelView.text =
                    holder.itemView.context.getString(R.string.form_label_meter_number)
                holder.inputView.setTextAndEndSelection(inputData.value)
                holder.inputView.filters = arrayOf(LengthFilter(inputData.maxLength))
                // In android.text.InputType, TYPE_CLASS_NUMBER is 2 and TYPE_CLASS_PHONE is 3. 2
                // or 3 is 3, so the field gets the phone class.
                holder.inputView.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_CLASS_PHONE
                holder.inputView.addTextChangedListener(holder.textWatcher)
            }

            is ControlNumberInputHolder -> {
                val inputData = getItem(position) as ControlNumberField
                holder.currentData = inputData
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.labelView.text =
                    holder.itemView.context.getString(R.string.common_label_control_number)
                holder.inputView.setTextAndEndSelection(inputData.value)
                holder.inputView.filters = arrayOf(LengthFilter(inputData.maxLength))
                holder.inputView.addTextChangedListener(holder.textWatcher)
                holder.inputView.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_CLASS_PHONE
                // Control numbers can also be filled from a QR code when that feature is enabled.
                if (DeviceConfig.isQrCodeEnabled()) {
                    setupQrCodeReader(holder.pickerButton, holder.listener, inputData)
                }
            }

            is ReasonInputHolder -> {
                val inputData = getItem(position) as ReasonInput
                holder.currentData = inputData
                holder.labelView.text = holder.itemView.context.getString(R.string.form_label_reason)
                val view = holder.inputView
                view.hint = holder.itemView.context.getString(R.string.reason_input_prompt)
                view.removeTextChangedListener(holder.textWatcher)
                // A new focus listener is attached on each bind with the current item, so focus
                // handling always sees this row's reasons.
                view.onFocusChangeListener = ReasonFocusChangeListener(holder, inputData)

                // The text is rewritten only when it differs from the selected reason's label, so
                // rebinding an unchanged row leaves the text and cursor alone.
                if (inputData.selected.label != view.text.toString()) {
                    view.setText(inputData.selected.label)
                }
                view.addTextChangedListener(holder.textWatcher)
                // The dropdown is rebuilt from the item's reasons each time, so the list offered
                // is always this row's list, in order, as plain labels.
                val adapter = ArrayAdapter(
                    view.context,
                    R.layout.layout_lib_text_view,
                    inputData.reasons.map { it.label },
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                view.setAdapter(adapter)
            }

            is SubscriptionInputHolder -> {
                val inputData = getItem(position) as SubscriptionInput
                holder.currentData = inputData
                // The subscription name is the label when known; otherwise the generic
                // subscription label is used.
                holder.labelView.text =
                    if (inputData.subscription.name.isNotBlank()) inputData.subscription.name else
                        holder.itemView.context.getString(R.string.confirmation_label_subscription)
                // The field is disabled and not focusable, so the business id is shown read-only
                // even though the watcher is attached again.
                holder.inputView.apply {
                    isEnabled = false
                    isFocusable = false
                    removeTextChangedListener(holder.textWatcher)
                    setTextAndEndSelection(inputData.subscription.businessId)
                    filters = arrayOf(LengthFilter(inputData.maxLength))
                    addTextChangedListener(holder.textWatcher)
                    inputType = InputType.TYPE_CLASS_PHONE
                }
            }

            is NetworkInputHolder -> {
                val inputData = getItem(position) as NetworkInput
                holder.currentData = inputData
                holder.labelView.text = holder.itemView.context.getString(R.string.form_network)
                val view = holder.inputView
                view.hint = holder.itemView.context.getString(R.string.network_input_prompt)
                view.removeTextChangedListener(holder.textWatcher)
                view.onFocusChangeListener = NetworkFocusChangeListener(holder, inputData)

                // selected may be null; orEmpty turns that into an empty string both for the
                // comparison and for the text written, so no selection clears the field.
                if (inputData.selected?.description.orEmpty() != view.text.toString()) {
                    view.setText(inputData.selected?.description.orEmpty())
                }
                view.addTextChangedListener(holder.textWatcher)
                // Network choices are shown by description, built from inputData.networks on every
                // bind.
                val adapter = ArrayAdapter(
                    view.context,
                    R.layout.layout_lib_text_view,
                    inputData.networks.map { it.description },
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                view.setAdapter(adapter)
                // Both branches set visibility, so a recycled view never keeps a GONE state from a
                // previous row. GONE keeps the row in the list but gives it no space.
                if (inputData.isVisible) {
                    holder.itemView.visibility = VISIBLE
                } else {
                    holder.itemView.visibility = GONE
                }
            }

            is TransactionIdInputHolder -> {
                val inputData = getItem(position) as TransactionIdInput
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = inputData
                // The filters are set before the text, and TextView applies filters to text set in
                // code too. A stored receipt id such as "ab12" is therefore shown as "AB12", cut
                // to maxLength.
                holder.inputView.filters =
                    arrayOf(LengthFilter(inputData.maxLength), AllCaps())
                holder.inputView.inputType = InputType.TYPE_CLASS_TEXT
                holder.labelView.text =
                    holder.itemView.context.getString(R.string.mini_statements_receipt_number)
                holder.inputView.setTextAndEndSelection(inputData.receipt.transactionId)
                holder.refreshErrorState()
                holder.inputView.addTextChangedListener(holder.textWatcher)
            }

            is DescriptionInputHolder -> {
                val inputData = getItem(position) as DescriptionInput
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = inputData
                // The character count comes from the stored value's length, so a 12-character
                // description shows 12 before any typing.
                holder.updateCharacterCount(inputData.value.length)
                holder.labelView.text =
                    holder.itemView.context.getString(R.string.common_description_optional)
                holder.inputView.setTextAndEndSelection(inputData.value)
                holder.inputView.selectionEnd
                holder.inputView.filters = arrayOf(LengthFilter(inputData.maxLength))
                holder.inputView.addTextChangedListener(holder.textWatcher)
                holder.inputView.inputType = InputType.TYPE_CLASS_TEXT
            }

            is TotalAmountBalanceHolder -> {
                // This row only shows text, so it has no text watcher and no currentData to
                // manage.
                val inputData = getItem(position) as TotalAmountAndBalanceInput
                // The amount is turned into a Double and formatted, then put into an HTML string
                // resource that fromHtmlCompat renders with its markup.
                val amount = formatAmount(inputData.amount.toDouble())
                holder.titleView.text =
                    holder.itemView.context.getString(R.string.send_money_to_many_total_amount_title, amount).fromHtmlCompat()
                // balance may be null; the null goes straight to formatAmount, whose output fills
                // the bold balance line.
                holder.subtitleView.text =
                    holder.itemView.context.getString(
                        R.string.title_current_balance_bold,
                        formatAmount(inputData.balance?.toDouble())
                    ).fromHtmlCompat()
                // The balance turns red only when a balance is known and the total exceeds it. For
                // example, amount 500 with balance 300 gives red. Amount 300 with balance 300, or
                // any amount with a null balance, gives dark grey.
                holder.subtitleView.setTextColor(
                    ContextCompat.getColor(
                        holder.subtitleView.context,
                        if (inputData.balance != null && inputData.amount > inputData.balance) R.color.vodafone_red else R.color.dark_grey
                    )
                )
            }
        }
    }
}
