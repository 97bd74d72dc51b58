/*
 * Builds the settings screen as one flat list: TitleItem headers mark sections, DestinationItem
 * rows follow each header, and a version row comes last. Device config checks decide whether the
 * customize-menu, businesses, tier limits, biometric and fees rows appear. The list is built in
 * the property initializer, so each SettingsMenu instance reads those checks and the current year
 * when it is constructed.
 */
package app.menu.data

import app.movemoney.type.SettingsDestination
import app.util.getBiometricTypeResId
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import app.menu.model.MenuItems
import app.menu.model.MenuItems.MenuItem
import app.menu.model.MenuItems.MenuItem.BundleListItems
import app.menu.model.MenuItems.MenuItem.DestinationItem
import app.menu.model.MenuItems.MenuItem.TitleItem
import app.menu.model.MenuItems.MenuItem.VersionItem
import app.feature.FeatureToggles.DeviceConfig
import java.util.Calendar

class SettingsMenu : MenuItems() {

    /**
     * Every DestinationItem and the VersionItem pass title_settings as their title, matching the
     * name of the bundle built at the end.
     */
    val settingsMenu: MenuItem = run {

        val items = ArrayList<MenuItem>()

        // The section header is added inside the same guard as its single row, so when the toggle
        // is off neither of them appears.
        if (DeviceConfig.isCustomizeMenuEnabled()) {

            items.add(TitleItem(name = R.string.settings_page_customize_menu_section))

            items.add(
                DestinationItem(
                    name = R.string.settings_page_customize_menu,
                    title = R.string.title_settings,
                    iconResId = R.drawable.ic_customize_menu,
                    destination = SettingsDestination.Personalisation
                )
            )
        }

        // In the favourites section, contacts always appears and businesses appears only when
        // enabled.
        items.add(TitleItem(name = R.string.settings_manage_favourites_title))

        items.add(DestinationItem(
            name = R.string.settings_contact_title,
            title = R.string.title_settings,
            iconResId = R.drawable.ic_pay_person,
            destination = SettingsDestination.Contacts
        ))

        // Unlike the customize-menu case, the header above stays when this row is dropped, because
        // the contacts row keeps the section non-empty.
        if (DeviceConfig.isBusinessEnabled()) {

            items.add(DestinationItem(
                name = R.string.settings_business_title,
                title = R.string.title_settings,
                iconResId = R.drawable.ic_business,
                destination = SettingsDestination.Businesses
            ))
        }

        items.add(TitleItem(name = R.string.settings_account_settings_title))

        items.add(DestinationItem(
            name = R.string.settings_language_title,
            title = R.string.title_settings,
            iconResId = R.drawable.ic_translate,
            destination = SettingsDestination.ChangeLanguage
        ))

        // This braceless if guards only the next add. With tier limits off, the account section
        // holds only the language row.
        if (DeviceConfig.hasTierLimits())

            items.add(DestinationItem(
                name = R.string.settings_tier_limits_title,
                title = R.string.title_settings,
                iconResId = R.drawable.ic_tier,
                destination = SettingsDestination.TierLimits
            ))

        items.add(TitleItem(name = R.string.settings_login_security_title))

        items.add(DestinationItem(
            name = R.string.login_history_menu_title,
            title = R.string.title_settings,
            iconResId = R.drawable.ic_sim_card,
            destination = SettingsDestination.LoginHistory
        ))

        items.add(DestinationItem(
            name = R.string.change_pin_title,
            title = R.string.title_settings,
            iconResId = R.drawable.ic_dial_pad,
            destination = SettingsDestination.ChangePin
        ))

        // The availability check needs the app context. The row's label resource is chosen at
        // runtime by getBiometricTypeResId rather than being a fixed string resource.
        if (DeviceConfig.isBiometricAvailable(MPesaApplication.getAppContext())) {

            val biometricTitle = MPesaApplication.getAppContext().getBiometricTypeResId()

            items.add(DestinationItem(
                name = biometricTitle,
                title = R.string.title_settings,
                iconResId = R.drawable.ic_biometric_authentication,
                destination = SettingsDestination.Fingerprint
            ))
        }

        // The help section header is followed by rows that are always added.
        items.add(TitleItem(name = R.string.settings_help_title))

        items.add(DestinationItem(
            name = R.string.settings_contact_vodafone_title,
            title = R.string.title_settings,
            iconResId = R.drawable.ic_contact_vodacom,
            destination = SettingsDestination.ContactVodafoneWebChat
        ))

        items.add(DestinationItem(
            name = R.string.settings_faq_title,
            title = R.string.title_settings,
            iconResId = R.drawable.ic_help,
            destination = SettingsDestination.FAQ
        ))

        // In the about section, every row is unconditional except the fees row at the end.
        items.add(TitleItem(name = R.string.settings_about_title))

        items.add(DestinationItem(
            name = R.string.settings_mpesa_update_title,
            title = R.string.title_settings,
            iconResId = R.drawable.ic_sync,
            destination = SettingsDestination.Update
        ))

        items.add(DestinationItem(
            name = R.string.settings_privacy_title,
            title = R.string.title_settings,
            iconResId = R.drawable.ic_privacy,
            destination = SettingsDestination.PrivacyPolicy
        ))

        items.add(DestinationItem(
            name = R.string.settings_terms_title,
            title = R.string.title_settings,
            iconResId = R.drawable.ic_terms,
            destination = SettingsDestination.TermsAndConditions
        ))

        // Like the tier limits check, this braceless guard covers only the following add.
        if (DeviceConfig.hasFees())

            items.add(DestinationItem(
                name = R.string.settings_mpesa_fees_title,
                title = R.string.title_settings,
                iconResId = R.drawable.ic_payment,
                destination = SettingsDestination.Fees
            ))

        // The version string is a literal here, not read from package info. The year comes from
        // the device calendar at construction time.
        items.add(VersionItem(
            title = R.string.title_settings,
            versionName = "2.7.3",
            currentYear = Calendar.getInstance().get(Calendar.YEAR)
        ))

        // The order of items is the display order, since nothing sorts them.
        BundleListItems(name = R.string.title_settings, entries = items)
    }
}
