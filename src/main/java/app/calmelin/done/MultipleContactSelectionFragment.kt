package app.calmelin.done

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.business.pickable.adapter.BusinessRowActions
import app.config.entity.ContactBean
import app.contacts.ActivityType
import app.contacts.ContactsManagerFragment
import app.movemoney.MoneyOperation
import app.movemoney.model.ContactField
import app.movemoney.model.RequestField
import app.movemoney.viewmodel2.MoveMoneyViewModel
import app.payment.menu.PaymentType
import app.util.notifyObserver
import com.ixvoza.mpesa.R
import d.a.a.a.fragment.BaseFragment
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.qualifier.named
import java.math.BigDecimal

/**
 * The send-to-many flow's first screen (ScreenState.MultipleContactSelection): the amount each
 * recipient gets, and the contacts picker in multiple selection (at most
 * AppConfig.sendToManyMaxRecipients). Its Continue puts one recipient per picked contact into the
 * SEND_TO_MANY operation, whose details are then asked for (the confirmation follows).
 */
class MultipleContactSelectionFragment : BaseFragment("MultipleContactSelection"), BusinessRowActions {

    /** The flow's view model, the parent's (MoveMoneyFragment). */
    private val transactionViewModel by lazy { requireParentFragment().getViewModel<MoveMoneyViewModel>() }

    private lateinit var amountInput: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val amountRow = inflater.inflate(R.layout.form_input_amount, container, false)
        amountRow.findViewById<TextView>(R.id.amount_input_label).setText(R.string.form_label_amount)
        amountInput = amountRow.findViewById(R.id.amount)
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(amountRow)
            addView(FrameLayout(context).apply { id = R.id.fragmentContent }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The amount chosen before (a list sent back to be edited) is offered again.
        transactionViewModel.getTransactionOrNull()?.formState?.value
            ?.filterIsInstance<RequestField.Amount>()?.firstOrNull()?.amount
            ?.takeIf { it.signum() > 0 }?.let { amountInput.setText(it.toPlainString()) }
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fragmentContent, ContactsManagerFragment.newInstance(ActivityType.SELECT_MULTIPLE_CONTACT).also {
                    it.selectionListener = this
                })
                .commit()
        }
    }

    /** The picker's Continue: the picked contacts, each to get the amount entered. */
    override fun showItems(items: List<ContactBean>) {
        val amount = amountInput.text?.toString()?.trim()?.toBigDecimalOrNull()
        if (items.isEmpty() || amount == null || amount.signum() <= 0) {
            amountInput.error = getString(R.string.form_label_amount)
            return
        }
        val operation = transactionViewModel.getTransactionOrNull()
            ?: getKoin().get<MoneyOperation>(named(PaymentType.SEND_TO_MANY.name))
        // The list replaces the recipients of an earlier choice.
        operation.resetDetails()
        val fields = operation.formState.value as MutableList<RequestField<*>>
        fields.filterIsInstance<RequestField.Amount>().firstOrNull()?.amount = amount
        items.forEach { contact ->
            fields += RequestField.Recipient(
                "movemoney_recipient",
                RECIPIENT_MAX_LENGTH,
                ContactField(contact.msisdn.orEmpty().filterNot { it.isWhitespace() }, contact.label.orEmpty(), true),
                amount
            )
        }
        operation.formState.notifyObserver()
        transactionViewModel.onTransactionCreated(operation)
    }

    override fun openDetails(bean: ContactBean) = Unit
    override fun openPayment(bean: ContactBean) = Unit
    override fun onItemSelected(item: ContactBean) = Unit
    override fun clearSelection() = Unit

    companion object {
        private const val RECIPIENT_MAX_LENGTH = 20
    }
}
