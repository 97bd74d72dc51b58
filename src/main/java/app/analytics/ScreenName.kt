/*
 * Names the screens and dialogs that screen tracking can report. They cover terms, fees and
 * language choice, payments, withdrawals and transfers, airtime and bundle selection steps,
 * business and contact lists, favourite-limit dialogs and transaction reversal.
 */
package app.analytics

enum class ScreenName {
    QrCode,
    TermsAndConditions,
    Faq,
    Fees,
    PrivacyPolicy,
    OobeLanguageChooser,
    SettingsLanguageChooser,
    PayBusiness,
    PayPerson,
    SendMoneyToMany,
    PayIntoBank,
    PayLuku,
    PayGovernment,
    PayMerchant,
    WithdrawAgent,
    WithdrawCash,
    WithdrawBciPos,
    InternationalTransfer,
    AirtimeBundle,
    AirtimeSingleTopUp,
    CurrencyConverter,
    PayDstv,
    RequestMoney,
    AirtimeBundleFrequencySelection,
    AirtimeBundleAmountSelection,
    AirtimeBundleList,
    AirtimeBundleNetworkSelection,
    BusinessesListAll,
    BusinessesListFavourites,
    BusinessesListRecents,
    FavouriteBusinesses,
    ContactsListAll,
    ContactsListFavourites,
    ContactsListRecents,
    FavouriteContactsLimitDialog,
    FavouriteContactsNearLimitDialog,
    FavouriteOrganizationsLimitDialog,
    FavouriteOrganizationsNearLimitDialog,
    ReverseTransaction;
}
