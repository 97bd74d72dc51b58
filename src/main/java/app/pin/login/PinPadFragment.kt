/*
 * Shows the numeric keypad and PIN field for a view model it shares with the host activity.
 * onCreateView wires the ten digit buttons to KeypadClickListener and the delete, forgot-PIN and
 * optional enter buttons to PinPadActionListener. onActivityCreated then observes pinCode to
 * mirror the digits and enable enter, and observes pinState to slide the keyboard in or out.
 */
package app.pin.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import d.a.a.a.fragment.BaseFragment
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class PinPadFragment : BaseFragment("PinPad") {

    /**
     * Created on first access. NONE skips locking, so read it only from UI callbacks. It is the
     * host activity's view model, so PinPadActivity sees the states the keypad causes.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {

        getSharedViewModel<PinEntryViewModel>()
    }

    val viewModel: PinEntryViewModel get() = viewModelLazy.value

    /**
     * Holds the ten digit buttons, 1 to 9 then 0. It is assigned in onCreateView, and reading it
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var keypadButtons : List<View>

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        with(viewModel) {
            // Runs on each pinCode change while the fragment is active, so the enter button state
            // and the shown digits follow the buffer.
            pinCode.observe(this@PinPadFragment) {
                requireView()
                    .findViewById<LibTextView>(R.id.keypad_enter_button)
                    .also { view -> updateEnterButton(view) }

                // Joins with no separator, so ['1','2','3'] shows as 123, and a null buffer clears
                // the field.
                requireView()
                    .findViewById<LibEditText>(R.id.pinEntry)
                    .setText((it ?: charArrayOf()).joinToString(""))
            }

            pinState.observe(this@PinPadFragment) { entryState ->

                when(entryState) {

                    // Uses INVISIBLE rather than GONE, so the forgot-PIN button keeps its space.
                    PinPadState.CHANGE_NEW,
                    PinPadState.ACTIVATE_NEW ->
                        hideForgotPin()

                    // After a rejected PIN or a blocked account, the keyboard comes back with an
                    // empty buffer and working buttons.
                    PinPadState.UNSUCCESSFUL,
                    PinPadState.ACCOUNT_BLOCK ->
                        showKeyboard()

                    // While verifying, the keypad is disabled and slid away, so no digits can join
                    // the PIN being checked.
                    PinPadState.VERIFYING ->
                        hideKeyboard()

                    else -> {}
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater
            .inflate(R.layout.fragment_pin_pad, container, false)
            .also { viewRoot ->

                keypadButtons =
                    mutableListOf<View>().also { list ->

                        list.add(viewRoot.findViewById<LibTextView>(R.id.keypad_button_1))
                        list.add(viewRoot.findViewById<LibTextView>(R.id.keypad_button_2))
                        list.add(viewRoot.findViewById<LibTextView>(R.id.keypad_button_3))
                        list.add(viewRoot.findViewById<LibTextView>(R.id.keypad_button_4))
                        list.add(viewRoot.findViewById<LibTextView>(R.id.keypad_button_5))
                        list.add(viewRoot.findViewById<LibTextView>(R.id.keypad_button_6))
                        list.add(viewRoot.findViewById<LibTextView>(R.id.keypad_button_7))
                        list.add(viewRoot.findViewById<LibTextView>(R.id.keypad_button_8))
                        list.add(viewRoot.findViewById<LibTextView>(R.id.keypad_button_9))
                        list.add(viewRoot.findViewById<LibTextView>(R.id.keypad_button_0))
                    }

                // The delete, forgot-PIN and enter buttons share PinPadActionListener and are told
                // apart by the code passed in: 1 here, 2 for forgot PIN, 0 for enter.
                viewRoot
                    .findViewById<AppCompatImageView>(R.id.keypad_button_delete)
                    .setOnClickListener(unnamed.PinPadActionListener(1, this))

                viewRoot
                    .findViewById<LibTextView>(R.id.keypad_button_forgot_pin)
                    .setOnClickListener(unnamed.PinPadActionListener(2, this))

                // The enter button gets its label and listener only when hasMaxPinSize holds,
                // though the pinCode observer still recolours it.
                if (viewModel.hasMaxPinSize) {

                    viewRoot.findViewById<LibTextView>(R.id.keypad_enter_button).also { view ->

                        view.setText(getString(R.string.pin_pad_enter))

                        // Sets the first state here, because the pinCode observer is not attached
                        // until onActivityCreated.
                        updateEnterButton(view)

                        view.setOnClickListener(
                            unnamed.PinPadActionListener(0, this@PinPadFragment)
                        )
                    }
                }

                setKeypadClickable(enable = true)
            }
    }

    private fun setKeypadClickable(enable: Boolean) {

        // Builds a new listener on every call and shares it across all ten buttons.
        KeypadClickListener(this).also { keypadListener ->

            keypadButtons.forEach {

                // A null listener leaves the buttons shown, but their clicks do nothing.
                it.setOnClickListener(
                    if (enable) keypadListener else null
                )
            }
        }
    }

    private fun hideForgotPin() {

        view?.findViewById<LibTextView>(R.id.keypad_button_forgot_pin)?.visibility = View.INVISIBLE
    }

    private fun showKeyboard() {

        // Empties the buffer first, so the next attempt starts from zero digits and the observer
        // blanks the field.
        viewModel.clearPinInput()
        setKeypadClickable(enable = true)

        // Slides the keyboard up from one full height below its layout position into place.
        requireView().findViewById<View>(R.id.keyboard_container).also { keyboard ->

            TranslateAnimation(0F, 0F, keyboard.height.toFloat(), 0F).apply {

                // Lasts 500 ms and plays once. fillAfter keeps the final offset, and repeatMode
                // has no effect when repeatCount is 0.
                duration = 500
                fillAfter = true
                repeatCount = 0

                repeatMode = Animation.RESTART
            }.also { animation ->

                keyboard.startAnimation(animation)
                keyboard.visibility = View.VISIBLE
            }
        }
    }

    private fun updateEnterButton(view: LibTextView) {

        val withMaxPinSize = viewModel.run {

            val pinLength = (pinCode.value?.size ?: 0)
            // Enabled once the length reaches the view model's pinLength, the shortest PIN. With
            // 4, four digits enable the button and three do not. A null buffer counts as 0.
            pinLength >= this.pinLength
        }

        // The colour below reads isEnabled, so it must be set first: red when enabled, grey
        // otherwise.
        view.isEnabled = withMaxPinSize

        view.setTextColor(
            ContextCompat.getColor(
                view.context, when {

                    view.isEnabled -> R.color.vodafone_red
                    else -> R.color.grey
                }
            )
        )
    }

    private fun hideKeyboard() {

        // Disables the digits before the slide, so clicks during the 500 ms animation add nothing.
        setKeypadClickable(enable = false)
        requireView().findViewById<View>(R.id.keyboard_container).also { keyboard ->

            TranslateAnimation(0F, 0F, 0.0F, keyboard.height.toFloat()).apply {

                duration = 500
                fillAfter = true
                repeatCount = 0

                repeatMode = Animation.RESTART
            }.also { animation ->

                keyboard.startAnimation(animation)
                keyboard.visibility = View.INVISIBLE
            }
        }
    }
}
