/*
 * Hosts the contact-info screen in the shared toolbar layout and passes the contact type, current
 * size and maximum size from the launching intent on to ContactInfoFragment. Callers build that
 * intent with createIntent, which writes the same three private extra keys that onCreate reads.
 */
package com.ixvoza.mpesa.v2.ui.contacts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.ixvoza.mpesa.R
import app.config.entity.ContactBean
import app.core.InactivityActivity

class ContactInfoActivity : InactivityActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty_toolbar)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // The contact type extra is required: casting a missing extra to the non-null ContactType
        // throws, while a missing size extra reads as -1.
        supportFragmentManager.beginTransaction().replace(R.id.container, ContactInfoFragment.newInstance(
            contactType = intent.getSerializableExtra(EXTRA_CONTACT_TYPE) as ContactBean.ContactType,
            currentSize = intent.getIntExtra(EXTRA_CURRENT_SIZE, -1),
            maxSize = intent.getIntExtra(EXTRA_MAX_SIZE, -1))).commit()
    }

    /** Also reached as ContactInfoActivity.ContactInfoIntentFactory. */
    companion object ContactInfoIntentFactory {
        private const val EXTRA_CONTACT_TYPE = "contact_type"
        private const val EXTRA_CURRENT_SIZE = "current_size"
        private const val EXTRA_MAX_SIZE = "max_size"

        /**
         * Both sizes default to -1, the same value onCreate falls back to when an extra is absent,
         * so an omitted size and a missing extra look the same to the fragment.
         */
        fun createIntent(context: Context, contactType: ContactBean.ContactType, currentSize: Int = -1, maxSize: Int = -1): Intent {
            return Intent(context, ContactInfoActivity::class.java).apply {
                putExtra(EXTRA_CONTACT_TYPE, contactType)
                putExtra(EXTRA_CURRENT_SIZE, currentSize)
                putExtra(EXTRA_MAX_SIZE, maxSize)
            }
        }
    }
}
