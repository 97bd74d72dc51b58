/*
 * Turns scanned QR contents into a PaymentType. The contents are first matched against the
 * configured till, phone and account patterns. If that gives no result, they are parsed as a JSON
 * object of string values, and its opType entry chooses the payment kind. Missing fields are
 * filled with empty strings or zero. Contents that fit neither route come back as
 * PaymentType.Unknown, and JSON parse failures are logged, not thrown.
 */
package app.payment.model

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import app.logging.LoggingAware
import app.payment.config2.FeatureGate
import app.msisdn2.MsisdnUtils.matchesRegex
import app.util.toBigDecimalOrNull

import java.math.BigDecimal
import java.util.HashMap
import java.util.TreeMap

class QrCodeParser {
    companion object : LoggingAware() {
        fun parse(qrContents: String): PaymentType {
            // Stays Unknown unless one of the pattern checks or the JSON route below replaces it.
            var paymentType: PaymentType = PaymentType.Unknown()

            // static QR codes carry only a till number
            // (the market's input patterns: any till, an agent's number, a merchant's seven-digit till)
            if (!matchesRegex(qrContents, FeatureGate.inputPatterns.tillPattern)) {
                logger.verbose("checkStaticQrCodeRules static QR does not contain a till number. Scanned contents: $qrContents")
            } else if (matchesRegex(qrContents, FeatureGate.inputPatterns.phonePattern)) {
                logger.verbose("checkStaticQrCodeRules agent till number detected: $qrContents")
                paymentType = PaymentType.AgentId(qrContents)
            } else if (matchesRegex(qrContents, FeatureGate.inputPatterns.accountPattern)) {
                logger.verbose("checkStaticQrCodeRules merchant till number detected: $qrContents")
                paymentType = PaymentType.MerchantTillNumber(qrContents)
            } else {
                logger.verbose("checkStaticQrCodeRules the till number does not follow market rules. Scanned contents: $qrContents")
            }

            // otherwise the contents are read as a JSON map of parameters, keyed case-insensitively
            if (paymentType is PaymentType.Unknown) {
                paymentType = PaymentType.Unknown()
                // With case-insensitive keys, "OPTYPE" and "opType" find the same entry; if the
                // JSON holds both, the value that survives depends on the HashMap's iteration
                // order.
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

                if (qrCodeValues.size > 0) {
                    // An absent opType or an opType other than "-1", "0", "1" or "2" matches no
                    // branch and falls through.
                    when (qrCodeValues["opType"]) {
                        "-1" -> {
                            return PaymentType.AgentId(qrCodeValues["till"] ?: "")
                        }
                        "0" -> {
                            return PaymentType.MerchantTillNumber(qrCodeValues["till"] ?: "")
                        }
                        "1" -> {
                            val amount = qrCodeValues["amount"]
                            val till = qrCodeValues["till"]
                            val orgName = qrCodeValues["orgName"]
                            // An amount that is missing or not numeric becomes zero; for example,
                            // "amount":"abc" gives BigDecimal.ZERO.
                            return PaymentType.PayMerchant(
                                amount?.toBigDecimalOrNull() ?: BigDecimal.ZERO,
                                till ?: "",
                                orgName ?: ""
                            )
                        }
                        "2" -> {
                            val amount = qrCodeValues["amount"]
                            val shortCode = qrCodeValues["shortCode"]
                            val billReference = qrCodeValues["billReference"]
                            // A shortCode equal to the configured (government) pay bill yields
                            // ConfiguredPayBill, which drops till and orgName.
                            if (FeatureGate.merchantCodes.governmentCode() == shortCode) {
                                return PaymentType.PayGovernment(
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
                    // Valid JSON with no recognised opType still gives Unknown.
                    paymentType = PaymentType.Unknown()
                }
            }
            return paymentType
        }
    }
}
