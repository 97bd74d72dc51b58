package app.ui.error

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import d.a.a.a.fragment.BaseFragment
import com.ixvoza.mpesa.R
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

/**
 * The abstract base Fragment for the Error Screens.
 *
 * API:
 * * override [getToolbarTitle] to set the title label
 * * override [showsBackArrow] to set the back arrow
 * * override [getIconRes] to set the icon drawable
 * * override [getTitle] to set the title text message
 * * override [getMessage] to set the message text
 * * override [getPrimaryButton] and [getSecondaryButton] to configure the buttons
 * * override [createPrimaryButton] to configure the button shown after [markForceDone]
 * * override [createTopLink] to configure the top link
 * * override [createBottomLink] to configure the bottom link
 *
 * @param customTag custom tag name
 */
abstract class ErrorFragmentBase(customTag: String) : BaseFragment(customTag) {

    enum class ButtonStyle {
        CONFIRMATION, NEUTRAL, NONE
    }

    data class InfoButton(val type: ButtonStyle, val text: String, val action: View.OnClickListener?)
    /**
     * An empty text hides the link in bindLink, so the default InfoLink() means no link.
     */
    data class InfoLink(val text: String = "", val action: View.OnClickListener? = null, val underline: Boolean = true)

    /**
     * Read once and cached, so markForceDone() only has an effect if called before the first onViewCreated()
     * reads this; later calls are not seen by an already bound view.
     */
    private val forceDone by lazy { arguments?.getBoolean("force_done", false) ?: false }

    /**
     * Replaces the buttons with the single "done" button of [createPrimaryButton]
     */
    open fun markForceDone() {
        // Creates the bundle when j is null so the flag has somewhere to live; the key must match
        // the one forceDone reads.
        if (arguments == null) arguments = Bundle()
        arguments?.putBoolean("force_done", true)
    }

    /**
     * Whether the error screen menu is shown
     */
    open fun hasMenu() = false
    open fun getToolbarTitle(): String = ""

    /**
     * Whether the action bar shows the back arrow
     */
    open fun showsBackArrow(): Boolean = false

    @DrawableRes
    abstract fun getIconRes(): Int

    abstract fun getTitle(): String
    open fun getMessage(): CharSequence = ""

    /**
     * The button shown instead of the primary one once [markForceDone] was called
     */
    open fun createPrimaryButton() = InfoButton(
            ButtonStyle.CONFIRMATION,
            getString(R.string.form_done),
            View.OnClickListener { activity?.finish() }
    )

    /**
     * ButtonStyle.NONE hides the button, so by default only the force-done flow shows one.
     */
    open fun getPrimaryButton(): InfoButton? = InfoButton(ButtonStyle.NONE, "", null)

    open fun getSecondaryButton(): InfoButton? = InfoButton(ButtonStyle.NONE, "", null)
    open fun createTopLink(): InfoLink? = InfoLink()
    open fun createBottomLink(): InfoLink? = InfoLink()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_info, container, false)
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        // Toolbar setup is skipped entirely when supportActionBar is null.
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showsBackArrow())
            actionBar.setDisplayShowTitleEnabled(getToolbarTitle().isNotBlank())
            actionBar.title = getToolbarTitle()
        }

        view.findViewById<AppCompatImageView>(R.id.infoIcon).setImageResource(getIconRes())
        view.findViewById<AppCompatTextView>(R.id.infoTitle).text = getTitle()
        view.findViewById<AppCompatTextView>(R.id.infoMessage).text = getMessage()
        // With forceDone the subclass buttons are ignored: the primary becomes
        // createPrimaryButton() and the secondary is always hidden. The links are bound as usual.
        bindButton(view.findViewById(R.id.buttonPrimary), if (forceDone) createPrimaryButton() else getPrimaryButton())
        bindButton(view.findViewById(R.id.buttonSecondary), if (forceDone) InfoButton(ButtonStyle.NONE, "", null) else getSecondaryButton())
        bindLink(view.findViewById(R.id.infoLinkTop), createTopLink())
        bindLink(view.findViewById(R.id.infoLinkBottom), createBottomLink())
    }

    fun bindButton(button: AppCompatButton, info: InfoButton?) {
        // Only NONE hides the button. NEUTRAL and NONE share the secondary background and only
        // CONFIRMATION gets form_button.
        // A null button is hidden like NONE.
        button.visibility = if (info == null || info.type == ButtonStyle.NONE) View.GONE else View.VISIBLE
        if (info == null) return
        button.background = if (info.type == ButtonStyle.CONFIRMATION)
            resources.getDrawable(R.drawable.form_button, null)
        else
            resources.getDrawable(R.drawable.form_button_secondary, null)
        button.text = info.text
        button.setOnClickListener(info.action)
    }

    fun bindLink(view: AppCompatTextView, link: InfoLink?) {
        view.visibility = if (link == null || link.text.isEmpty()) View.GONE else View.VISIBLE
        if (link == null) return
        // The underline flag is only ever added. With underline false the current paint flags are
        // left unchanged.
        if (link.underline) view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        view.text = link.text
        view.setOnClickListener(link.action)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onStarted()
    }

    override fun onStarted() {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (hasMenu()) {
            // Cleared first so only the error screen menu items remain when hasMenu() is true.
            menu.clear()
            inflater.inflate(R.menu.menu_error_screen, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The done item acts like a back press on requireActivity(); other items go to the base handling.
        if (item.itemId == R.id.action_done) {
            requireActivity().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
