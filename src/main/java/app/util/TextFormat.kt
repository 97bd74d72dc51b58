package app.util

import android.text.Spanned
import androidx.core.text.HtmlCompat
import app.config2.AppConfig
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/** Reads simple HTML (bold, underline, links) into styled text, as Html.fromHtml in legacy mode. */
fun String.fromHtmlCompat(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * An amount as shown to the user: the configured grouping and decimal separators and number of
 * fraction digits, then the currency, e.g. "1.500,00 MZN". Text that is not a number is shown as
 * it is, before the currency.
 */
fun String.formatAmountAndCurrency(): String {
    val amount: BigDecimal = toBigDecimalOrNull() ?: return "$this ${AppConfig.currency}"
    val symbols = DecimalFormatSymbols().apply {
        AppConfig.groupingSeparator.firstOrNull()?.let { groupingSeparator = it }
        AppConfig.decimalSeparator.firstOrNull()?.let { decimalSeparator = it }
    }
    val digits = AppConfig.fractionDigits.coerceAtLeast(0)
    val format = DecimalFormat("#,##0", symbols).apply {
        minimumFractionDigits = digits
        maximumFractionDigits = digits
    }
    return "${format.format(amount)} ${AppConfig.currency}"
}

/** The same as [String.formatAmountAndCurrency], with the amount as argument. */
@JvmName("formatAmountAndCurrencyOf")
fun formatAmountAndCurrency(amount: String): String = amount.formatAmountAndCurrency()
