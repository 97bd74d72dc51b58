package app.profile.fields

/**
 * Receives only which profile field changed, not its value or load state.
 */
interface FieldListener {
    companion object Holder

    enum class LoadState {
        LOADING,
        AVAILABLE,
        UNAVAILABLE,
        UNDEFINED
    }

    enum class ProfileField {
        CUSTOMER_NAME,
        CUSTOMER_TRUST_LEVEL,
        ACCOUNT_STATEMENTS
    }

    fun onFieldUpdated(field: ProfileField)
}
