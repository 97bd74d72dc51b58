package com.ixvoza.mpesa.v2.ui.dashboard.settings.account

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.ixvoza.mpesa.R
import kotlinx.android.synthetic.main.activity_account_settings.*
import t.s.f

class AccountSettingsActivity : AppCompatActivity() {

    class AccountSettingsFragment : f() {
        override fun c0() {
            super.c0()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_settings)
        setSupportActionBar(toolbar)
        title = getString(R.string.account_name)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportFragmentManager.beginTransaction().replace(R.id.container, AccountSettingsFragment()).commit()
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * The toolbar up arrow acts like back. It returns true to mark the item as handled, and every
     * other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }
}
