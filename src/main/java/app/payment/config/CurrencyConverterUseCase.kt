/*
 * Groups the source and target currencies of a conversion with the partner country whose numbering
 * applies.
 */
package app.payment.config

import sms.session.Currency

data class CurrencyConverterUseCase(
    val from: Currency,
    val to: Currency,
    val partner: MsisdnCountry
)
