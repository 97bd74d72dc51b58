package app.widget.item

import android.view.View

/**
 * One card of a dashboard list: a title, a description, an optional image (a drawable name or a
 * network URL) and what a click on the card does (null: the card is not clickable).
 */
data class ListItem(
    val title: String,
    val description: String,
    val cardViewClickListener: View.OnClickListener?,
    val urlImage: String?
)
