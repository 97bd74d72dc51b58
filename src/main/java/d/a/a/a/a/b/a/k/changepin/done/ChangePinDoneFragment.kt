/*
 * Shows the closing screen of the PIN change flow by reusing a general done layout. onCreateView
 * inflates the layout and sets the action bar title. It also turns off the up arrow. onViewCreated
 * then puts in the PIN texts, hides the second button and the secondary label, and hands the done
 * button to a DoneClickListener. That listener sends the user on to the dashboard.
 */
package d.a.a.a.a.b.a.k.changepin.done

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.ixvoza.mpesa.R
import d.a.a.a.fragment.BaseFragment
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.text.LibTextView

class ChangePinDoneFragment : BaseFragment("ChangePin") {

    override fun onCreateView(inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_done, container, false)

        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            title = getString(R.string.change_pin_title)
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowHomeEnabled(true)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout is generic, so its button and title texts are filled in from PIN-specific
        // strings here.
        view.findViewById<LibButton>(R.id.buttonDone).text =
                getString(R.string.change_pin_success_button)
        view.findViewById<LibButton>(R.id.buttonDone).setOnClickListener(DoneClickListener(this))
        // This screen does not use the layout's second button or secondary label, so both are
        // removed from view.
        view.findViewById<LibButton>(R.id.buttonMore).visibility = View.GONE
        view.findViewById<LibTextView>(R.id.doneScreenLabelTitle).text =
                getString(R.string.change_pin_success_description)
        view.findViewById<LibTextView>(R.id.doneScreenLabelSecondary).visibility = View.GONE
    }
}
