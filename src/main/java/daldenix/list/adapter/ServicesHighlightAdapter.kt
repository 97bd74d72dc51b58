package daldenix.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.miniapp.MiniApp
import com.ixvoza.mpesa.R
import daldenix.list.MiniAppClickHandler

/**
 * The horizontal strip of highlighted mini apps above the grid.
 */
class ServicesHighlightAdapter(
    private val context: Context,
    private val clickHandler: MiniAppClickHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<MiniApp> = emptyList()

    fun setItems(items: List<MiniApp>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.mini_app_highlight_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val miniApp = items[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.miniAppName).text = miniApp.name
        holder.itemView.setOnClickListener { clickHandler.onMiniAppClicked(miniApp) }
    }
}
