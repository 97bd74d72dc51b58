package app.payment.menu

/**
 * Enumeration of all supported payment/money operation types.
 * Their names are the qualifiers under which [paymentModule]
 * registers the money operation handlers.
 */
enum class PaymentType {
    /**
     * The constant names are the Koin qualifier strings. Renaming one changes its qualifier, and
     * each constant needs a matching factory in paymentModule.
     */
    PAY_PERSON,
    PAY_PERSON_FREE,
    SEND_TO_MANY,
    PAY_BUSINESS,
    PAY_MERCHANT,
    TOP_UP,
    WITHDRAW_ATM,
    WITHDRAW_BCI_POS,
    WITHDRAW_AGENT,
    PAY_INTO_BANK,
    BUNDLE,
    LUKU,
    DSTV,
    GOVERNMENT_BILL,
    SEND_MONEY_TO_KENYA,
    SEND_MONEY_TO_UGANDA,
    SEND_MONEY_TO_ECOCASH_BURUNDI,
    CURRENCY_CONVERTER_KSH_TZ,
    CURRENCY_CONVERTER_TZ_UGX,
    CURRENCY_CONVERTER_UGX_TZ,
    CURRENCY_CONVERTER_TZ_KSH,
    CURRENCY_CONVERTER_BIF_TZ,
    CURRENCY_CONVERTER_TZ_BIF,
    REQUEST_MONEY,
    REVERSE_TRANSACTION
}
