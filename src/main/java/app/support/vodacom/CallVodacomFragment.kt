/*
 * Sets up the call-support screen: the action bar title and up arrow, the description text, and
 * the call buttons for the app's network flavor. Tanzania gets two buttons, labelled for Swahili
 * and English. The Ls and Drc flavors hide the primary button and keep only the secondary one.
 * Each wired button gets a CallClickListener with its own index, from 0 to 3, plus this fragment.
 */
package app.support.vodacom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.config3.NetworkFlavors
import d.a.a.a.fragment.BackHandlingFragment
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.text.LibTextView
import androidx.appcompat.app.AppCompatActivity
import unnamed.CallClickListener

/**
 * Screen with options to call Vodacom's support
 */
class CallVodacomFragment : BackHandlingFragment("CallVodacom") {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Builds the view from the call_vodacom layout without attaching it, because the framework
        // adds it to the container.
        return inflater.inflate(R.layout.call_vodacom, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        actionBar?.apply {
            setTitle(getString(R.string.call_vodacom_support_title))
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        view.findViewById<LibTextView>(R.id.infoMessage).apply {
            text = getString(R.string.call_vodacom_support_description)
        }
        when {
            // The flavors are checked in this order and only the first match applies. With no
            // match, both buttons keep their layout text and get no listener.
            NetworkFlavors.isTanzaniaApp() -> {
                view.findViewById<Button>(R.id.buttonPrimary).apply {
                    text = getString(R.string.common_call_swahili)
                    setOnClickListener(CallClickListener(0, this@CallVodacomFragment))
                }
                view.findViewById<Button>(R.id.buttonSecondary).apply {
                    text = getString(R.string.common_call_english)
                    setOnClickListener(CallClickListener(1, this@CallVodacomFragment))
                }
            }
            NetworkFlavors.isLsApp() -> {
                view.findViewById<LibButton>(R.id.buttonPrimary).apply {
                    // GONE also frees the primary button's space in the layout.
                    visibility = View.GONE
                }
                view.findViewById<Button>(R.id.buttonSecondary).apply {
                    text = getString(R.string.call_vodacom_support_title)
                    setOnClickListener(CallClickListener(2, this@CallVodacomFragment))
                }
            }
            NetworkFlavors.isDrcApp() -> {
                view.findViewById<LibButton>(R.id.buttonPrimary).apply {
                    visibility = View.GONE
                }
                view.findViewById<Button>(R.id.buttonSecondary).apply {
                    text = getString(R.string.common_call_french)
                    setOnClickListener(CallClickListener(3, this@CallVodacomFragment))
                }
            }
        }
    }
}
