package app.movemoney.type

/**
 * Enum for deciding what screens to show
 */
enum class SettingsDestination {
	/**
	 * None is the first constant, so its ordinal is 0.
	 */
	None,
	Contacts,
	Businesses,
	ChangePin,
	ChangePinSuccess,
	CallVodacom,
	ContactVodafoneWebChat,
	TermsAndConditions,
	ChangeLanguage,
	TierLimits,
	Update,
	PrivacyPolicy,
	FAQ,
	Fees,
	Fingerprint,
	Personalisation,
	LoginHistory
}
