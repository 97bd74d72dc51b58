/*
 * Shows the customer's trust tier and its amount limit above an animated arc. onViewCreated styles
 * the arc and observes the view model's name and trust-level loading states. It then starts the
 * arc animation and sets up the action bar. Each state change calls bindUserData with the new
 * value of one state and the current value of the other. That method switches between a loading
 * layout, an error layout and the tier details. It reads the first name and trust level cached in
 * TierLimitsViewModel at that moment, so those caches must already hold fresh values when a status
 * is posted.
 */
package d.a.a.a.a.b.a.l.tierlimits

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.ixvoza.mpesa.R
import d.a.a.a.fragment.BaseFragment
import app.profile.fields.FieldListener.LoadState as DataLoadingStatus
import app.util.formatAmountAndCurrency
import app.ui.arc.ArcAnimation
import app.config2.AppConfig
import app.fcm.json.profile.CustomerProfile
import com.calmetra.android.ui.componentsLib.progressbar.ArcView
import org.koin.androidx.viewmodel.ext.android.viewModel

class TierLimitsFragment : BaseFragment("TierLimits") {

    /**
     * Koin supplies a view model scoped to this fragment, created on first access. It survives
     * configuration changes, so its trust-level request is not repeated on rotation.
     */
    private val viewModel: TierLimitsViewModel by viewModel()

    companion object {

        // Shows the loading, error or data layout depending on both loading states
        private fun bindUserData(
                fragment: TierLimitsFragment,
                firstNameStatus: DataLoadingStatus?,
                trustLevelStatus: DataLoadingStatus?,
                view: View
        ) {
            fragment.logger.debug(
                    "setUserData firstNameStatus=$firstNameStatus trustLevelStatus=$trustLevelStatus"
            )

            // The details need both states to be settled, that is AVAILABLE or UNAVAILABLE. A null
            // state, which happens when one LiveData has not been set yet, keeps the loading
            // layout. So does any other state such as LOADING. Example: name AVAILABLE with trust
            // LOADING leaves the loading layout up.
            if (!(
                            (
                                    firstNameStatus == DataLoadingStatus.AVAILABLE ||
                                            firstNameStatus ==
                                            DataLoadingStatus.UNAVAILABLE
                                    ) &&
                                    (
                                            trustLevelStatus ==
                                                    DataLoadingStatus.AVAILABLE ||
                                                    trustLevelStatus ==
                                                    DataLoadingStatus.UNAVAILABLE
                                            )
                            )
            ) {
                view.findViewById<View>(R.id.tierLimitsLoadingLayout).visibility = View.VISIBLE
                view.findViewById<View>(R.id.tierLimitsScrollView).visibility = View.GONE
                view.findViewById<View>(R.id.tierFooterLayout).visibility = View.GONE
            } else if (trustLevelStatus == DataLoadingStatus.UNAVAILABLE) {
                // Both states are settled but no trust level is known, so no tier can be shown.
                // Only the error layout appears, greeting the user by name when the name is
                // available.
                view.findViewById<View>(R.id.tierLimitsLoadingLayout).visibility = View.GONE
                view.findViewById<View>(R.id.tierLimitsScrollView).visibility = View.GONE
                view.findViewById<View>(R.id.tierFooterLayout).visibility = View.GONE

                view
                        .findViewById<TextView>(R.id.tierLimitsErrorGreeting)
                        .apply {
                            // With the name UNAVAILABLE, the greeting is hidden instead of being
                            // shown with no name in it.
                            if (firstNameStatus == DataLoadingStatus.AVAILABLE) {
                                text =
                                        fragment.getString(
                                                R.string.tier_limits_greeting,
                                                fragment.viewModel.firstName
                                        )
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                        }
                        .also {
                            view.findViewById<View>(R.id.tierLimitsErrorLayout).visibility =
                                    View.VISIBLE
                        }
            } else {
                // Reaching here means both states are settled and the trust level is AVAILABLE, so
                // the cached name and trust level are read.
                val firstName = fragment.viewModel.firstName
                val trustLevel = fragment.viewModel.trustLevel
                // The stored trust level is a string, so it is compared with each enum entry's
                // trustLevel turned into a string. If no entry matches, customerTier stays null
                // and its tier name is passed to the templates as null.
                val customerTier = CustomerProfile.TrustLevel.values().find {
                    it.trustLevel.toString() == trustLevel
                }

                fragment.logger.debug(
                        "setDataAvailableUI firstName=$firstName trustLevel=$trustLevel customerTier=$customerTier"
                )

                view
                        .findViewById<TextView>(R.id.tierLimitsSubtitle)
                        .apply {
                            // The template follows the name state. With a name it takes the first
                            // name and the tier name; without one it takes only the tier name.
                            // String.format fills the raw resource text, so the placeholders in
                            // each template must match these arguments.
                            text =
                                    if (firstNameStatus == DataLoadingStatus.AVAILABLE) {
                                        String.format(
                                                fragment.getString(
                                                        R.string.tier_limits_header_title
                                                ),
                                                firstName,
                                                customerTier?.stringRepresentation
                                        )
                                    } else {
                                        String.format(
                                                fragment.getString(
                                                        R.string.tier_limits_header_title_no_name
                                                ),
                                                customerTier?.stringRepresentation
                                        )
                                    }
                        }
                        .also {
                            view.findViewById<TextView>(R.id.tierAmount)
                                    .apply {
                                        // Only TIER_2 and TIER_3 look up a configured limit.
                                        // TIER_1 or an unmatched tier gives null.
                                        val limit: Int? =
                                                when (customerTier) {
                                                    CustomerProfile.TrustLevel.TIER_2 ->
                                                        AppConfig.getIntValue(
                                                                "LIMIT_TRUST_LEVEL_2"
                                                        )
                                                    CustomerProfile.TrustLevel.TIER_3 ->
                                                        AppConfig.getIntValue(
                                                                "LIMIT_TRUST_LEVEL_3"
                                                        )
                                                    else -> null
                                                }

                                        // INVISIBLE, unlike GONE, keeps the amount's space
                                        // reserved in the layout when there is no limit to show.
                                        if (limit == null) {
                                            visibility = View.INVISIBLE
                                        } else {
                                            // formatAmountAndCurrency takes a string, so the Int
                                            // is converted first. A limit of 50000 is passed as
                                            // "50000".
                                            text = formatAmountAndCurrency(limit.toString())
                                            visibility = View.VISIBLE
                                        }
                                    }
                        }
                        .also {
                            view
                                    .findViewById<View>(R.id.tierFooterLayout)
                                    .also {
                                        // The footer appears only for TIER_1, and its title names
                                        // TIER_2. Any other tier, null included, hides it.
                                        if (customerTier ==
                                                CustomerProfile.TrustLevel.TIER_1
                                        ) {
                                            it
                                                    .findViewById<TextView>(
                                                            R.id.tierFooterTitle
                                                    )
                                                    .apply {
                                                        text =
                                                                fragment.getString(
                                                                        R.string.tier_limits_footer_title,
                                                                        CustomerProfile.TrustLevel.TIER_2
                                                                                .stringRepresentation
                                                                )
                                                    }
                                            it.visibility = View.VISIBLE
                                        } else {
                                            it.visibility = View.GONE
                                        }
                                    }
                                    .also {
                                        // The switch from loading layout to scroll view comes
                                        // last, after the header, amount and footer have been set.
                                        view.findViewById<View>(
                                                R.id.tierLimitsLoadingLayout
                                        )
                                                .visibility = View.GONE
                                        view.findViewById<View>(R.id.tierLimitsScrollView)
                                                .visibility = View.VISIBLE
                                    }
                        }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Lets this fragment take part in options menu callbacks.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_tier_limits, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arc is styled before the observers are attached or the animation starts. The
        // background paint gets the grey colour and the arc paint a round, red outline stroke.
        view
                .findViewById<ArcView>(R.id.tierLimitsArcView)
                .let { arcView ->
                    ContextCompat
                            .getColor(view.context, R.color.light_grey)
                            .apply lightGrey@{
                                // The labelled apply blocks make both colour ints reachable inside
                                // the inner block, as this@lightGrey and this@vodafoneRed.
                                view
                                        .context
                                        .getColor(R.color.vodafone_red)
                                        .apply vodafoneRed@{
                                            // getDimensionPixelSize returns whole pixels, while
                                            // the stroke widths are floats, hence toFloat().
                                            val defaultWidth =
                                                    view.resources.getDimensionPixelSize(
                                                                    R.dimen
                                                                            .tier_limits_arc_width
                                                            )
                                                            .toFloat()
                                            val defaultMargin =
                                                    view.resources.getDimensionPixelSize(
                                                                    R.dimen
                                                                            .tier_limits_arc_margin
                                                            )
                                                            .toFloat()
                                            arcView.apply {
                                                bgPaint.color = this@lightGrey
                                                // The view's own strokeWidth receives the margin
                                                // dimension, while arcPaint.strokeWidth below
                                                // receives the width dimension.
                                                strokeWidth = defaultMargin
                                                arcPaint.apply {
                                                    isAntiAlias = true
                                                    // ROUND caps round off the arc's ends. STROKE paints
                                                    // only the line, so no filled wedge is drawn.
                                                    strokeCap = Paint.Cap.ROUND
                                                    strokeWidth = defaultWidth
                                                    style = Paint.Style.STROKE
                                                    color = this@vodafoneRed
                                                }
                                            }
                                        }
                            }
                            .also {
                                arcView
                                        .startAngle = 150F
                                arcView
                                        .endAngle = 240F
                            }
                }
                .also {
                    // Each observer passes its new value together with the other LiveData's
                    // current value, so every call judges both states. LiveData hands an already
                    // set value to a new observer once the view is started, so bindUserData can
                    // run right away. Using viewLifecycleOwner stops delivery when the view is
                    // destroyed.
                    viewModel.nameStatus.observe(
                            viewLifecycleOwner,
                            Observer { bindUserData(this, it, viewModel.trustLevelStatus.value, view) }
                    )
                    viewModel.trustLevelStatus.observe(
                            viewLifecycleOwner,
                            Observer { bindUserData(this, viewModel.nameStatus.value, it, view) }
                    )
                }
                .also {
                    // ArcAnimation is started as a view Animation, so its duration is in
                    // milliseconds. The integer resource is widened to Long for it.
                    ArcAnimation(
                                    view.findViewById<ArcView>(
                                            R.id.tierLimitsArcView
                                    )
                            )
                            .apply {
                                duration =
                                        this@TierLimitsFragment.resources.getInteger(
                                                        R.integer.tier_limits_animation_duration
                                                )
                                                .toLong()
                            }
                            .also {
                                // This is the same ArcView that was styled above, looked up again
                                // by id.
                                view.findViewById<ArcView>(R.id.tierLimitsArcView)
                                        .startAnimation(it)
                            }
                            .also {
                                (requireActivity() as AppCompatActivity).supportActionBar
                                        ?.apply {
                                            // Unlike the PIN done screen, this screen shows the up
                                            // arrow, and the title is set again each time the view
                                            // is created.
                                            setDisplayHomeAsUpEnabled(true)
                                            setDisplayShowHomeEnabled(true)
                                            title = getString(R.string.settings_tier_limits_title)
                                        }
                            }
                }
    }
}
