package sms.session

/**
 * The kind of a money operation (the "operationType" of a request). value is the number that
 * configurations and ContentValues carry (code is the same number as text), and it equals the
 * ordinal: TransactionDetailsRequest routes by ordinal (2 send money, 3 agent withdrawal, 4 buy
 * goods, 5 pay bill), so the order of the constants must not change.
 */
enum class RequestKind(@JvmField val value: Int, @JvmField val label: String) {
    UNDEFINED_REQUEST(0, "Undefined request"),
    PAY_PERSON(1, "Pay person"),
    SEND_MONEY(2, "Send money"),
    WITHDRAW_FROM_AGENT(3, "Withdraw from agent"),
    BUY_GOODS(4, "Buy goods"),
    PAY_BILL(5, "Pay bill"),
    BUY_AIRTIME(6, "Buy airtime"),
    WITHDRAW_FROM_ATM(7, "Withdraw from ATM"),
    MSISDN_TRANSFER(8, "Transfer to MSISDN"),
    PAYMENT(9, "Payment"),
    WITHDRAWAL(10, "Withdrawal"),
    BUY_GOODS_SERVICES(11, "Buy goods and services"),
    BALANCE_REQUEST(12, "Balance request"),
    TRANSACTION(13, "Transaction");

    /** The value as text. */
    @JvmField
    val code: String = value.toString()

    companion object {
        /** The kind with this value; an unknown value throws IllegalArgumentException. */
        @JvmStatic
        fun fromValue(value: Int): RequestKind =
            values().firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Unknown operation type $value")
    }
}
