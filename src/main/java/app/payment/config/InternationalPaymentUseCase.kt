/*
 * Describes an international payment route. Unless a regex is given, it defaults to a prefix
 * pattern built from the partner's country code and number length.
 */
package app.payment.config

import app.msisdn2.MsisdnUtils.buildPrefixRegex

data class InternationalPaymentUseCase(
    val shortCode: String,
    val currencyInformation: CurrencyConverterUseCase,
    val remark: String,
    val regex: String = buildPrefixRegex(
        currencyInformation.partner.countryCode, currencyInformation.partner.msisdnLength
    )
)
