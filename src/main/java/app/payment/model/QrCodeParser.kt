package app.payment.model

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import app.logging.LoggingAware
import app.payment.config2.FeatureGate
import app.util.matchesRegex
import app.util.toBigDecimalOrNull

import java.math.BigDecimal
import java.util.HashMap
import java.util.TreeMap

/**
 * parse tries the till patterns first and reads the contents as JSON only if none match. If
 * neither gives a usable result, it returns Invalid.
 */
class QrCodeParser {
    companion object : LoggingAware() {
        fun parse(qrContents: String): PaymentType {
            var paymentType: PaymentType = PaymentType.Invalid()

            // static QR codes carry only a till number
            if (!qrContents.matchesRegex(FeatureGate.tillPatterns.anyTill)) {
                logger.verbose("checkStaticQrCodeRules static QR does not contain a till number. Scanned contents: $qrContents")
            } else if (qrContents.matchesRegex(FeatureGate.tillPatterns.agentTill)) {
                logger.verbose("checkStaticQrCodeRules agent till number detected: $qrContents")
                paymentType = PaymentType.AgentTill(qrContents)
            } else if (qrContents.matchesRegex(FeatureGate.tillPatterns.merchantTill)) {
                logger.verbose("checkStaticQrCodeRules merchant till number detected: $qrContents")
                paymentType = PaymentType.MerchantTill(qrContents)
            } else {
                logger.verbose("checkStaticQrCodeRules the till number does not follow market rules. Scanned contents: $qrContents")
            }

            // otherwise the contents are read as a JSON map of parameters, keyed case-insensitively
            if (paymentType is PaymentType.Invalid) {
                paymentType = PaymentType.Invalid()
                // Keys are case-insensitive, so "OPTYPE" and "opType" land on the same entry. If
                // the JSON holds both spellings, the later one iterated wins.
                val qrCodeValues = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
                try {
                    val values: HashMap<String, String> =
                        Gson().fromJson(qrContents, object : TypeToken<HashMap<String, String>>() {}.type)
                    for ((key, value) in values) {
                        qrCodeValues[key] = value
                    }
                } catch (e: JsonSyntaxException) {
                    logger.errorWithCause("checkDynamicQrCodeRules error parsing JSON object.", e)
                } catch (e: Exception) {
                    logger.errorWithCause("checkDynamicQrCodeRules could not get qrCodeValues from the QR code contents", e)
                }
                logger.verbose("checkDynamicQrCodeRules qrCodeValues=$qrCodeValues")

                if (d.j.c.d_2.n(qrCodeValues) > 0) {
                    // A missing or unrecognised opType falls through to Invalid below.
                    when (qrCodeValues["opType"]) {
                        "-1" -> {
                            // A missing till gives an empty string rather than Invalid.
                            return PaymentType.AgentTill(qrCodeValues["till"] ?: "")
                        }
                        "0" -> {
                            return PaymentType.MerchantTill(qrCodeValues["till"] ?: "")
                        }
                        "1" -> {
                            val amount = qrCodeValues["amount"]
                            val till = qrCodeValues["till"]
                            val orgName = qrCodeValues["orgName"]
                            // A missing or non-numeric amount becomes zero, e.g. "12.5x" gives 0.
                            return PaymentType.TillPayment(
                                amount?.toBigDecimalOrNull() ?: BigDecimal.ZERO,
                                till ?: "",
                                orgName ?: ""
                            )
                        }
                        "2" -> {
                            val amount = qrCodeValues["amount"]
                            val shortCode = qrCodeValues["shortCode"]
                            val billReference = qrCodeValues["billReference"]
                            // A shortCode equal to the configured pay bill yields
                            // ConfiguredPayBill, which drops till and orgName.
                            if (FeatureGate.payBill.shortCode == shortCode) {
                                return PaymentType.ConfiguredPayBill(
                                    amount?.toBigDecimalOrNull() ?: BigDecimal.ZERO,
                                    billReference ?: "",
                                    shortCode
                                )
                            }
                            val till = qrCodeValues["till"]
                            val orgName = qrCodeValues["orgName"]
                            return PaymentType.PayBill(
                                amount?.toBigDecimalOrNull() ?: BigDecimal.ZERO,
                                till ?: "",
                                billReference ?: "",
                                shortCode ?: "",
                                orgName ?: ""
                            )
                        }
                    }
                    paymentType = PaymentType.Invalid()
                }
            }
            return paymentType
        }
    }
}
