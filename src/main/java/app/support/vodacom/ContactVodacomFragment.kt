/*
 * Shows support contact options in one of two layouts, chosen by the origin passed through
 * newInstance. The message and origin travel in the fragment's arguments, and origin is read from
 * them each time it is used. The ForgotPin origin reuses the call layout with a single web chat
 * button. Settings fills three cards for web chat, Facebook and Instagram. Each button or card
 * gets a ContactClickListener whose index picks what opens on click.
 */
package app.support.vodacom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import d.a.a.a.fragment.BackHandlingFragment
import app.support.SupportLauncher
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.containers.LibSquareCardView
import com.calmetra.android.ui.componentsLib.text.LibTextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Screen with web chat, Facebook and Instagram options for contact Vodacom's support
 */
class ContactVodacomFragment : BackHandlingFragment("ContactVodacom") {

    /**
     * Missing arguments, or arguments without an origin, give Settings; a fragment created without
     * newInstance therefore uses Settings too.
     */
    private val origin: ContactOrigin
        get() = arguments?.get("origin") as ContactOrigin? ?: ContactOrigin.Settings

    /**
     * Each origin carries the layout resource that onCreateView inflates; ForgotPin shares the
     * call screen's layout.
     */
    enum class ContactOrigin(val layout: Int) {
        ForgotPin(R.layout.call_vodacom),
        Settings(R.layout.contact_vodacom);
    }

    /**
     * Factory for creating the ContactVodacomFragment
     */
    companion object Factory {

        /**
         * Creates the new instance of fragment
         *
         * @param message the message to be shown on this screen
         * @param origin the screen this one was opened from, which selects the layout
         */
        fun newInstance(message: String, origin: ContactOrigin): ContactVodacomFragment {
            return ContactVodacomFragment().apply {
                arguments = Bundle().apply {
                    putString("message", message)
                    // The enum is stored as Serializable, and the origin getter casts it back.
                    putSerializable("origin", origin)
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(origin.layout, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        actionBar?.apply {
            setTitle(getString(R.string.contact_vodacom_support_title))
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        view.findViewById<TextView>(R.id.infoMessage).apply {
            // Shows empty text when no message argument was given.
            text = arguments?.getString("message", "") ?: ""
        }
        view.findViewById<AppCompatImageView>(R.id.infoIcon).apply {
            setImageResource(R.drawable.ic_web_chat)
        }

        // The ids looked up below must exist in the layout chosen by this same origin, since
        // inflation and these lookups both read it.
        when (origin) {
            ContactOrigin.ForgotPin -> {
                view.findViewById<Button>(R.id.buttonPrimary).apply {
                    text = getString(R.string.contact_vodacom_button)
                    setOnClickListener(ContactClickListener(0, this@ContactVodacomFragment))
                }
                view.findViewById<Button>(R.id.buttonSecondary).apply {
                    // Only web chat is offered for this origin, so the second button is removed.
                    visibility = View.GONE
                }
            }
            ContactOrigin.Settings -> {
                view.findViewById<LibTextView>(R.id.contactCardTitle1).apply {
                    text = getString(R.string.contact_vodacom_button)
                }
                view.findViewById<LibSquareCardView>(R.id.contactCard1).apply {
                    setOnClickListener(ContactClickListener(1, this@ContactVodacomFragment))
                }
                view.findViewById<FrameLayout>(R.id.contactCard2).apply {
                    // This title lookup searches the fragment's root view, not just the card.
                    view.findViewById<LibTextView>(R.id.contactCardTitle2).apply {
                        text = getString(R.string.social_facebook_title)
                    }
                    setOnClickListener(ContactClickListener(2, this@ContactVodacomFragment))
                }
                view.findViewById<FrameLayout>(R.id.contactCard3).apply {
                    view.findViewById<LibTextView>(R.id.contactCardTitle3).apply {
                        text = getString(R.string.social_instagram_title)
                    }
                    setOnClickListener(ContactClickListener(3, this@ContactVodacomFragment))
                }
            }
        }
    }

    /**
     * Keeps the fragment so that its context and strings are resolved at click time rather than at
     * setup.
     */
    class ContactClickListener(
            val index: Int,
            private val fragment: ContactVodacomFragment
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // Indices 0 and 1 both open web chat, from the ForgotPin button and the first Settings
            // card. Indices 2 and 3 open the Facebook and Instagram addresses held in string
            // resources. Any other index does nothing.
            when (index) {
                0 -> {
                    SupportLauncher.openWebChat(fragment.requireContext())
                }
                1 -> {
                    SupportLauncher.openWebChat(fragment.requireContext())
                }
                2 -> {
                    SupportLauncher.openUrl(fragment.requireContext(), fragment.getString(R.string.mz_support_facebook))
                }
                3 -> {
                    SupportLauncher.openUrl(fragment.requireContext(), fragment.getString(R.string.mz_support_instagram))
                }
            }
        }
    }
}
