/*
 * Reacts to login history updates by showing the most recent successful login on the home
 * fragment, ignoring any resource that is not a known value.
 */
package app.home.dashboard

import androidx.lifecycle.Observer
import app.config.entity.LoginHistoryEntry
import app.config.entity.LoginResult
import app.movemoney.model.Resource
import app.home.dashboard.HomeFragment.Companion.showLastLogin

class AccountsObserver(
    private val fragment: HomeFragment
) : Observer<Resource<List<LoginHistoryEntry>>> {

    override fun onChanged(response: Resource<List<LoginHistoryEntry>>?) {
        if (response is Resource.KnownValue) {
            // Sorting newest first lets firstOrNull pick the latest SUCCESS entry; a null list or
            // no successful entry shows nothing.
            response.value
                ?.sortedWith(AccountComparator())?.firstOrNull { entry ->
                    entry.result == LoginResult.SUCCESS
                }?.let { entry ->
                    fragment.showLastLogin(entry)
                }
        }
    }
}
