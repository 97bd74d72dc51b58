/*
 * Carries what a transaction confirmation holds: its addressee type and items, plus optional
 * recipients, charges, free amount left, overdraft and payment id.
 */
package app.movemoney.model

data class TransactionConfirmation(val transactionDetailsType: AddresseeType,
    val transactionConfirmationItems: List<PaymentItem>,
    val transactionConfirmationRecipients: List<PaymentItem>? = null,
    val chargesType: ApplyState = ApplyState.NONE,
    val remainingFreeAmount: String? = null,
    val overdraftInformation: OverdraftInformation? = null,
    val paymentId: String? = null,
    val overdraftState: OverdraftState = OverdraftState.NONE
)
