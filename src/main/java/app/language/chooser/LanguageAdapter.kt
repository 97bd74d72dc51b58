/*
 * Shows a list of languages where each row has a flag icon, a name and a radio button, and only
 * the row equal to selectedLanguage has its radio button checked. A click on the row or on its
 * radio button is passed to the listener and does not change the selection here. The owner must
 * set selectedLanguage and rebind the list to move the check.
 */
package app.language.chooser

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.language.model.LanguageItem
import app.util.inflateView
import com.ixvoza.mpesa.R

class LanguageAdapter(private val languages: List<LanguageItem>, private val listener: OnLanguageClickListener)
    : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    /**
     * Null leaves every row unchecked; rows are matched with ==, so LanguageItem equality decides
     * which row is checked.
     */
    var selectedLanguage : LanguageItem? = null

    override fun getItemCount() = languages.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = languages[position]
        holder.imageView.setImageResource(item.icon)
        holder.textView.text = item.name
        // Assigned on every bind because a recycled holder otherwise keeps the checked state of
        // the row it showed before.
        holder.radioButton.isChecked = item == selectedLanguage
        holder.itemView.setOnClickListener { listener.onLanguageClick(item) }
        // The radio button takes its own clicks, so those clicks never reach the row listener; the
        // same callback is attached here as well.
        holder.radioButton.setOnClickListener { listener.onLanguageClick(item) }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int) =
            ViewHolder(viewGroup.inflateView(R.layout.language_chooser_item))

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        // Each view is looked up once per holder, on the first bind that touches it.
        val imageView by lazy { itemView.findViewById<AppCompatImageView>(R.id.imageLanguageItem) }
        val textView by lazy { itemView.findViewById<AppCompatTextView>(R.id.textLanguageItem) }
        val radioButton by lazy { itemView.findViewById<RadioButton>(R.id.radioButtonLanguageItem) }
    }

    interface OnLanguageClickListener {
        fun onLanguageClick(language: LanguageItem)
    }
}
