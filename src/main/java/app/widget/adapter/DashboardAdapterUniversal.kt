package app.widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.getDrawableResourceId
import app.widget.item.ListItem
import com.bumptech.glide.Glide
import com.ixvoza.mpesa.R

/**
 * Shows [items] as cards (R.layout.item_dashboard_card). A card's image is a bundled drawable of
 * that name or a network URL loaded with Glide; without one the image is hidden.
 */
class DashboardAdapterUniversal(
    private val items: List<ListItem>,
    private val context: Context
) : RecyclerView.Adapter<DashboardAdapterUniversal.CardViewHolder>() {

    class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.dashboardCardTitle)
        val description: TextView = view.findViewById(R.id.dashboardCardDescription)
        val image: ImageView = view.findViewById(R.id.dashboardCardImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dashboard_card, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.description.text = item.description
        val image = item.urlImage
        val resourceId = if (image.isNullOrEmpty()) 0 else context.getDrawableResourceId(image)
        Glide.with(holder.image.context).clear(holder.image)
        when {
            resourceId != 0 -> {
                holder.image.visibility = View.VISIBLE
                holder.image.setImageResource(resourceId)
            }
            URLUtil.isNetworkUrl(image) -> {
                holder.image.visibility = View.VISIBLE
                Glide.with(holder.image.context).load(image).into(holder.image)
            }
            else -> holder.image.visibility = View.GONE
        }
        holder.itemView.setOnClickListener(item.cardViewClickListener)
        holder.itemView.isClickable = item.cardViewClickListener != null
    }
}
