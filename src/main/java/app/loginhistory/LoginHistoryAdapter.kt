/*
 * Shows login history entries as rows, each with a platform label, a success or error icon and a
 * time. Every row uses one view holder type built from a single layout. Binding reads the entry at
 * the given position and fills the holder's three views. Logins from today show as minutes or
 * hours ago, and older ones as a formatted date in the user's chosen locale. List updates are
 * diffed with the callback below.
 */
package app.loginhistory

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.config.entity.DevicePlatform
import app.config.entity.LoginHistoryEntry
import app.config.entity.LoginResult
import app.system.LanguagePrefs
import app.util.formatDate
import app.util.inflateView
import app.util.injectLogger
import app.util.isSameDay
import com.ixvoza.mpesa.R
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import java.util.Calendar

internal class LoginHistoryAdapter : ListAdapter<LoginHistoryEntry, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * Pattern for logins before today: day, full month name, then 24-hour time.
     */
    private val dateFormat = "dd MMMM, HH:mm"
    private val logger by injectLogger()

    /**
     * Tells ListAdapter which rows to keep, move or rebind when a new list is submitted. Identity
     * is decided by equals and unchanged content by reference.
     */
    internal class DiffCallback : DiffUtil.ItemCallback<LoginHistoryEntry>() {

        override fun areItemsTheSame(oldItem: LoginHistoryEntry, newItem: LoginHistoryEntry): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: LoginHistoryEntry, newItem: LoginHistoryEntry): Boolean {
            return oldItem === newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LoginHistoryViewHolder(
                inflateView(parent, R.layout.login_history_entry_row)
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as LoginHistoryViewHolder).run {
            val loginHistoryEntry: LoginHistoryEntry = getItem(position)

            // Any platform other than ANDROID gets the iOS label.
            val deviceType = if (loginHistoryEntry.deviceType == DevicePlatform.ANDROID) {
                itemView.context.getString(R.string.label_android)
            } else {
                itemView.context.getString(R.string.label_ios)
            }
            mobileView.text = itemView.context.getString(R.string.login_history_entry, deviceType)

            // Any result other than SUCCESS gets the error icon.
            val loginEntryIcon = when (loginHistoryEntry.result == LoginResult.SUCCESS) {
                true -> R.drawable.ic_mobile_phone
                false -> R.drawable.ic_error
            }
            iconView.setImageResource(loginEntryIcon)

            val loginDateInMillis = loginHistoryEntry.loginDate
            // The Calendar form is needed both for the same-day check and for the formatted date.
            val loginDate = Calendar.getInstance().apply { timeInMillis = loginDateInMillis }

            logger.verbose("LoginHistoryEntryViewHolder bind deviceType=$deviceType date=${loginDate.time}")
            dateView.text = itemView.context.run {
                val now = Calendar.getInstance()
                when {
                    // This branch applies only when the login falls on today's calendar date;
                    // other days fall to the formatted date below.
                    now.isSameDay(loginDate) -> {
                        // Whole hours elapsed since the login. A login at
                        // 10:55 seen at 11:05 gives 0.
                        val hoursDifference = ((now.timeInMillis - loginDateInMillis) / (60 * 60 * 1000L)).toInt()
                        when {
                            hoursDifference == 1 -> getString(R.string.login_history_today_hour_1)
                            // This covers less than an hour and also negative differences. Within
                            // that hour, a minute difference of 0, 1 or below shows the
                            // single-minute text.
                            hoursDifference < 1 -> {
                                // For example, a login at 10:40 seen at 10:55 gives 15, so the
                                // plural-minute text is shown with "15".
                                val minutesDifference = ((now.timeInMillis - loginDateInMillis) / (60 * 1000L)).toInt()
                                if (minutesDifference <= 1) {
                                    getString(R.string.login_history_today_min_1)
                                } else {
                                    getString(R.string.login_history_today_min, minutesDifference.toString())
                                }
                            }
                            else -> getString(R.string.login_history_today_hour, hoursDifference.toString())
                        }
                    }
                    else -> loginDate.time.formatDate(dateFormat, LanguagePrefs.getLocale(this))
                }
            }
        }
    }

    internal class LoginHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Each lazy lookup runs once per holder, so a recycled holder reuses the views it already
         * found.
         */
        val iconView: AppCompatImageView by lazy { itemView.findViewById<AppCompatImageView>(R.id.loginEntryIcon) }
        val mobileView: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.loginEntryMobile) }
        val dateView: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.loginEntryDate) }
    }

}
