package app.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R

/**
 * The onboarding intro pages in the ViewPager2 of OobeFragment, one page per item, in list order.
 */
class OobePagerAdapter(private val pages: List<OobeFragment.OobePageItem>) :
    RecyclerView.Adapter<OobePagerAdapter.PageHolder>() {

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.oobeIcon)
        val title: TextView = view.findViewById(R.id.oobeTitle)
        val message: TextView = view.findViewById(R.id.oobeMessage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding_oobe_page, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = pages[position]
        holder.icon.setImageResource(page.icon)
        holder.title.text = page.title
        holder.message.text = page.subTitle
    }

    override fun getItemCount() = pages.size
}
