package app.ui.confirmation.holders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.transaction.form.ItemListener
import app.movemoney.model.Addressee
import app.movemoney.model.BundleFee
import app.util.setVisibilityWithDefaults
import com.ixvoza.mpesa.R

/** A label and value row of the confirmation (confirmation_info_item), with its spinner. */
class DetailsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val label: AppCompatTextView = view.findViewById(R.id.infoLabel)
    val value: AppCompatTextView = view.findViewById(R.id.infoValue)
    private val progressBar: ProgressBar = view.findViewById(R.id.progressBar)

    /** While loading the spinner takes the value's place (which keeps its space). */
    fun setLoading(loading: Boolean) {
        progressBar.setVisibilityWithDefaults(loading)
        value.visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }
}

/** Who receives the payment (confirmation_item_addressee): the number and the name under it. */
class AddresseeViewHolder(view: View, listener: ItemListener) : BaseRecipientHolder(view, listener) {
    val label: AppCompatTextView = view.findViewById(R.id.addresseeLabel)
    val value: AppCompatTextView = view.findViewById(R.id.addresseeValue)
    val valueSecondary: AppCompatTextView = view.findViewById(R.id.addresseeValueSecondary)
    val groupValues: Group = view.findViewById(R.id.addresseeValues)
    val progressBar: ProgressBar = view.findViewById(R.id.progressBar)

    /** The line under the number: the name, or what the number is when there is none. */
    fun secondaryText(msisdn: String, name: String, registrationStatus: Addressee.RegistrationStatus): String =
        resolveContactName(msisdn, name, registrationStatus)
}

/** The plans of a bundle (confirmation_bundle_plans), side by side: each allowance as the configuration writes it. */
class BundlePlansViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val recyclerView: RecyclerView = view.findViewById(R.id.bundlePlans)

    inner class BundlePlanAdapter(private val fees: List<BundleFee>, private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.confirmation_info_item, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val fee = fees[position]
            holder.itemView.findViewById<AppCompatTextView>(R.id.infoLabel).text = fee.type.name
            holder.itemView.findViewById<AppCompatTextView>(R.id.infoValue).text = fee.value
            holder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }

        override fun getItemCount() = fees.size
    }
}
