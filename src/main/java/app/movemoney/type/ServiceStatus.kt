package app.movemoney.type

/**
 * Enum with options for service status
 */
enum class ServiceStatus(val status: String) {
	/**
	 * The status text can differ from the constant name: DISABLE maps to "Disabled" and BETA_LIVE
	 * to "Beta_Live".
	 */
	LIVE("Live"),
	DISABLE("Disabled"),
	BETA("Beta"),
	BETA_LIVE("Beta_Live"),
	DELETED("Deleted")
}
