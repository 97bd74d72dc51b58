package contacts

import android.view.View
import android.widget.TextView
import app.contacts.EnterPhoneNumberFragment
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.ixvoza.mpesa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * When the device's contacts can't be read (this device has no contacts provider), the
 * number is typed by hand: only the accepted characters get in, up to the length limit, and the
 * number pattern accepts or refuses it.
 */
@RunWith(RobolectricTestRunner::class)
class EnterPhoneNumberTest : ContactsTestBase() {

    @Test
    fun aTypedNumberIsFilteredAndCheckedAgainstThePattern() {
        val dashboard = loginToDashboard()
        val entry = shownIn(openContacts(dashboard))
        assertTrue("shown: $entry", entry is EnterPhoneNumberFragment)
        val view = entry!!.requireView()
        val field = view.findViewById<LibEditText>(R.id.send_to_input_text)
        val add = view.findViewById<View>(R.id.buttonAdd)
        val label = view.findViewById<TextView>(R.id.enterPhoneNumberLabel)

        // text pasted from the middle of a longer source: its letters are dropped, its digits kept
        field.setText("84")
        field.text!!.append("ab12c3", 2, 6)
        assertEquals("84123", field.text.toString())
        assertFalse(add.isEnabled)

        field.setText("8412345678901234567890")
        assertEquals(16, field.text!!.length)
        assertTrue(field.errorState)

        field.setText("841234567")
        assertTrue(add.isEnabled)
        assertFalse(field.errorState)
        assertEquals(dashboard.getString(R.string.form_label_contact_other_number), label.text.toString())
        // Ana's own number
        field.setText("840000001")
        assertEquals(dashboard.getString(R.string.form_label_contact_my_number), label.text.toString())

        // not a number of the network (8 and eight digits, after an optional 258)
        field.setText("+258741234567")
        assertFalse(add.isEnabled)
        assertTrue(field.errorState)
    }
}
