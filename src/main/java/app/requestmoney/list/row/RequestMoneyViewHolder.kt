/*
 * Holds the views of one request row and fills them from plain values: contact name, number, raw
 * amount and status name. bind formats the amount and picks the status label and color by matching
 * the status string against RequestMoneyStatus names, so callers pass status.name rather than the
 * enum. viewType and listener are read by the adapter and RequestMoneyClickListener, not by bind.
 */
package app.requestmoney.list.row

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.config.entity.RequestMoney
import app.requestmoney.ItemClickListener
import app.util.formatAmountAndCurrency
import com.ixvoza.mpesa.R

class RequestMoneyViewHolder(val view: View, val viewType: Int, val listener: ItemClickListener) : RecyclerView.ViewHolder(view) {

    /**
     * Each view is found once, on first use in bind, and then reused for every later bind of this
     * holder.
     */
    private val contactNameView: AppCompatTextView by lazy { view.findViewById<AppCompatTextView>(R.id.requestContactName) as AppCompatTextView }
    private val contactMsisdnView: AppCompatTextView by lazy { view.findViewById<AppCompatTextView>(R.id.requestContactMsisdn) as AppCompatTextView }
    private val amountView: AppCompatTextView by lazy { view.findViewById<AppCompatTextView>(R.id.requestAmount) as AppCompatTextView }
    private val statusView: AppCompatTextView by lazy { view.findViewById<AppCompatTextView>(R.id.requestState) }

    fun bind(contactName: String?, contactMsisdn: String?, amount: String, status: String) {
        // A null name is replaced by an empty text, while the number is set as it arrives.
        contactNameView.text = contactName ?: ""
        contactMsisdnView.text = contactMsisdn
        // The amount comes in as a raw string and formatAmountAndCurrency adds currency
        // formatting.
        amountView.text = amount.formatAmountAndCurrency()

        // CANCELED and EXPIRED share grey, PAID and MARKED_AS_PAID share blue, PENDING is orange
        // and REJECTED is red, and each has its own label. A status name outside these six leaves
        // statusView's text and color as they were, possibly from an earlier bind.
        when (status) {
            RequestMoney.RequestMoneyStatus.CANCELED.name -> {
                statusView.setTextColor(ContextCompat.getColor(view.context, R.color.grey))
                statusView.text = view.context.getString(R.string.request_money_requests_list_canceled_status)
            }
            RequestMoney.RequestMoneyStatus.EXPIRED.name -> {
                statusView.setTextColor(ContextCompat.getColor(view.context, R.color.grey))
                statusView.text = view.context.getString(R.string.request_money_requests_list_expired_status)
            }
            RequestMoney.RequestMoneyStatus.MARKED_AS_PAID.name -> {
                statusView.setTextColor(ContextCompat.getColor(view.context, R.color.vodafone_blue))
                statusView.text = view.context.getString(R.string.request_money_requests_list_marked_as_paid_status)
            }
            RequestMoney.RequestMoneyStatus.PAID.name -> {
                statusView.setTextColor(ContextCompat.getColor(view.context, R.color.vodafone_blue))
                statusView.text = view.context.getString(R.string.request_money_requests_list_paid_status)
            }
            RequestMoney.RequestMoneyStatus.PENDING.name -> {
                statusView.setTextColor(ContextCompat.getColor(view.context, R.color.vodafone_orange))
                statusView.text = view.context.getString(R.string.request_money_requests_list_pending_status)
            }
            RequestMoney.RequestMoneyStatus.REJECTED.name -> {
                statusView.setTextColor(ContextCompat.getColor(view.context, R.color.welcome_screen_red))
                statusView.text = view.context.getString(R.string.request_money_requests_list_rejected_status)
            }
        }
    }
}
