/*
 * Shows an empty preference screen under the title R.string.account_name, with an up arrow in the
 * toolbar that acts like the back key.
 */
package com.ixvoza.mpesa.v2.ui.dashboard.settings.account

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.ixvoza.mpesa.R
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceFragmentCompat

class AccountSettingsActivity : AppCompatActivity() {

    /** The account's settings page; the account has no settings of its own, so it is empty. */
    class AccountSettingsFragment : PreferenceFragmentCompat() {
        /**
         * No preferences are inflated or added, so the screen shows nothing below the toolbar.
         */
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty_toolbar)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        title = getString(R.string.account_name)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportFragmentManager.beginTransaction().replace(R.id.container, AccountSettingsFragment()).commit()
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * The home (up) item runs onBackPressed and consumes the event by returning true. Every other
     * item is passed to the superclass, which decides whether it was handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }
}
