package app.wallet.mobile.presentation.core.information

/**
 * The screens InformationActivity shows, passed by name in its intent: fees, notifications, the
 * airtime restriction for other networks, invalid numbers and networks (one or many recipients),
 * and the bundle offer.
 */
enum class InformationType {
    WithdrawFee,
    EnableNotifications,
    RestrictionBuyAirtimeOffNet,
    InvalidMsisdn,
    InvalidMsisdns,
    InvalidNetwork,
    InvalidNetworks,
    InvalidRecipients,
    BundleOffer
}
