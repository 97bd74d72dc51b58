package app.menu.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.config.entity.ActionListItem
import app.movemoney.model.BundlePlan
import app.movemoney.model.SortField
import app.movemoney.type.MoveMoneyType
import app.movemoney.type.SettingsDestination
import java.io.Serializable

/**
 * The rows of the app's menus (move money, withdraw, settings, the quick-action picker). The menu
 * builders in app/menu/data extend it, and MenuAdapter draws its [MenuItem]s. A menu travels to
 * the fragment that shows it as a Parcelable argument ("bundle_items"); it is parcelled as a whole,
 * by Java serialization.
 */
abstract class MenuItems : Parcelable, Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(this)
    }

    /** One row; the ones holding [items] open a menu of their own. */
    sealed class MenuItem : MenuItems() {

        /** The rows under this one; empty for a row that leads to a screen. */
        open val items: List<MenuItem> get() = emptyList()

        /** The row's icon resource, 0 for none. */
        open fun iconRes(): Int = 0

        /** The row's icon as a drawable name or a URL, when it has no resource. */
        open fun iconSource(): String? = null

        /** The row's text when it is not a string resource. */
        open fun text(): String? = null

        /** The row's text as a string resource, 0 for none. */
        open fun stringResId(): Int = 0

        /** Place in the menu; rows without one keep the order they were added in. */
        open fun sortOrder(): Int? = null

        /** A menu titled [name], of the rows [entries]. */
        data class BundleListItems(
            @StringRes val name: Int,
            @StringRes val description: Int = 0,
            @DrawableRes val iconResId: Int = 0,
            val entries: List<MenuItem>,
            val featureFlags: Int = 0
        ) : MenuItem() {
            override val items get() = entries
            override fun iconRes() = iconResId
            override fun stringResId() = name
        }

        /** The same as [BundleListItems], titled [titleRes] (or [label]): the picker of quick actions, the bundle choices. */
        data class ListMenuItem(@StringRes val titleRes: Int, override val items: List<MenuItem>, val label: String? = null) : MenuItem() {
            override fun stringResId() = titleRes
        }

        /**
         * A choice of the bundle screens, shown as [title]: [text] is the key chosen (a bundle type,
         * network, frequency or plan id) at the step [type], [typeName] the bundle type's name and
         * [plan] the plan (or the provider) it stands for.
         */
        data class BundleListEntry(
            val title: String,
            val type: SortField,
            val text: String,
            val typeName: String = "",
            val plan: BundlePlan = BundlePlan()
        ) : MenuItem() {
            /** What choosing it leads to: the networks of a bundle type, a network's frequencies, a frequency's plans, the plan itself. */
            val menuItemType: Int
                get() = when (type) {
                    SortField.Type -> BUNDLE_NETWORK_LIST
                    SortField.Network -> BUNDLE_FREQUENCY_LIST
                    SortField.Frequency -> BUNDLE_AMOUNT_LIST
                    SortField.Name -> BUNDLE_LIST
                    SortField.Amount -> BUNDLE
                }

            override fun text() = title
        }

        /** Opens the move money form of [destination]. */
        data class MoveMoneyItem(
            @StringRes val name: Int,
            @StringRes val description: Int = 0,
            @DrawableRes val iconResId: Int = 0,
            val destination: MoveMoneyType,
            val featureFlags: Int = 0
        ) : MenuItem() {
            override fun iconRes() = iconResId
            override fun stringResId() = name
        }

        /** Opens the configured dynamic screen of [eventId]. */
        data class DynamicItem(
            val title: String,
            val categoryId: Int,
            val eventId: String,
            val featured: Boolean,
            val featureFlags: Int = 0,
            val iconUrl: String? = null
        ) : MenuItem() {
            override fun iconSource() = iconUrl
            override fun text() = title
        }

        /** Opens the dynamic service screens of [category], titled [title]. */
        data class DynamicScreenMenuItem(@StringRes val title: Int, val category: Int) : MenuItem() {
            override fun stringResId() = title
        }

        /**
         * One kind of payment of the payment flow that shows the menu: the form of [category], in the
         * flow [type]; [title] names it when [name] is 0.
         */
        data class PaymentCategoryItem(
            @StringRes val name: Int,
            val type: MoveMoneyType,
            val category: app.payment.menu.PaymentType,
            val title: String? = null
        ) : MenuItem() {
            override fun stringResId() = name
            override fun text() = title
        }

        /** A section header. */
        data class TitleItem(@StringRes val name: Int) : MenuItem() {
            override fun stringResId() = name
        }

        /** A section header of the quick-action picker. */
        data class HeaderMenuItem(@StringRes val titleRes: Int) : MenuItem() {
            override fun stringResId() = titleRes
        }

        /** Opens the settings screen [destination]. */
        data class DestinationItem(
            @StringRes val name: Int,
            @StringRes val title: Int,
            @DrawableRes val iconResId: Int,
            val destination: SettingsDestination
        ) : MenuItem() {
            override fun iconRes() = iconResId
            override fun stringResId() = name
        }

        companion object {
            /** The kinds of [BundleListEntry] (its menuItemType). */
            const val BUNDLE_NETWORK_LIST = 1
            const val BUNDLE_FREQUENCY_LIST = 2
            const val BUNDLE_AMOUNT_LIST = 3
            const val BUNDLE_LIST = 4
            const val BUNDLE = 5
        }

        /** The app's version and copyright line, last in the settings. */
        data class VersionItem(@StringRes val title: Int, val versionName: String, val currentYear: Int) : MenuItem()

        /**
         * A quick action the user may put on the home screen; [titleRes], else the configured text
         * [titleKey], names it.
         */
        data class ActionMenuItem(
            @StringRes val titleRes: Int = 0,
            val icon: String? = null,
            val titleKey: String? = null,
            val actionData: ActionListItem.ActionItemData
        ) : MenuItem() {
            override fun iconSource() = icon
            override fun stringResId() = titleRes
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuItems> = object : Parcelable.Creator<MenuItems> {
            override fun createFromParcel(source: Parcel): MenuItems = source.readSerializable() as MenuItems

            override fun newArray(size: Int): Array<MenuItems?> = arrayOfNulls(size)
        }
    }
}
