/*
 * Picks one implementation of each payment configuration interface by app flavor and exposes the
 * payment on/off feature flags. The six configuration vals are computed once, when the object is
 * first used, and never change afterward. The flags instead forward on every read to whatever
 * Features instance was last assigned to features, which must happen before any flag is read. The
 * contact-picker check goes to AppConfig on each call rather than through features.
 */
package app.payment.config2

import app.config.defaults.DefaultAmountConfig
import app.config.defaults.DefaultCodeConfig
import app.config.defaults.DefaultExtraConfig
import app.config.defaults.DefaultRegexConfig
import app.config.defaults.DefaultTransactionLabels
import app.config.defaults.DefaultUssdConfig
import app.config.prod.ProdAmountConfig
import app.config.prod.ProdCodeConfig
import app.config.prod.ProdExtraConfig
import app.config.prod.ProdRegexConfig
import app.config.prod.ProdTransactionLabels
import app.config.prod.ProdUssdConfig
import app.config2.AppConfig
import app.config3.NetworkFlavors
import app.payment.config.variant.VariantAmountLimits
import app.payment.config.variant.VariantInputPatterns
import app.payment.config.variant.VariantMenuOptions
import app.payment.config.variant.VariantMerchantCodes
import app.payment.config.variant.VariantTransactionTypes
import app.payment.config.variant.VariantUssdCodes
import app.payment.transaction.config.AccountNumberPatterns
import app.payment.transaction.config.MarketAmountLimits
import app.payment.transaction.config.BankUssdCodes
import app.payment.transaction.config.PaymentCodes
import app.payment.transaction.config.TransactionTypeNames
import app.payment.transaction.config.VoucherSettings

/**
 * Implements Features only by delegation, so code can depend on FeatureGate while the real flag
 * source is assigned later.
 */
object FeatureGate : Features {

    // Backing implementation the flags delegate to; must be assigned before any flag is read
    lateinit var features: Features

    // Each configuration below is picked by the app flavor, with the Tanzania one as fallback
    val merchantCodes: CodeConfig = when {
        // Checks run top to bottom and the first true flavor wins, so if several returned true,
        // Tanzania would take precedence. A new flavor needs a branch in all six when blocks, or
        // it silently gets the Tanzania classes.
        NetworkFlavors.isTanzaniaApp() -> PaymentCodes()
        NetworkFlavors.isMozambiqueApp() -> DefaultCodeConfig()
        NetworkFlavors.isLsApp() -> ProdCodeConfig()
        NetworkFlavors.isDrcApp() -> VariantMerchantCodes()
        else -> PaymentCodes()
    }

    val menuOptions: MenuOptions = when {
        NetworkFlavors.isTanzaniaApp() -> VoucherSettings()
        NetworkFlavors.isMozambiqueApp() -> DefaultUssdConfig()
        NetworkFlavors.isLsApp() -> ProdUssdConfig()
        NetworkFlavors.isDrcApp() -> VariantMenuOptions()
        else -> VoucherSettings()
    }

    val transactionTypes: TransactionLabels = when {
        NetworkFlavors.isTanzaniaApp() -> TransactionTypeNames()
        NetworkFlavors.isMozambiqueApp() -> DefaultTransactionLabels()
        NetworkFlavors.isLsApp() -> ProdTransactionLabels()
        NetworkFlavors.isDrcApp() -> VariantTransactionTypes()
        else -> TransactionTypeNames()
    }

    val amountLimits: AmountLimits = when {
        NetworkFlavors.isTanzaniaApp() -> MarketAmountLimits()
        NetworkFlavors.isMozambiqueApp() -> DefaultAmountConfig()
        NetworkFlavors.isLsApp() -> ProdAmountConfig()
        NetworkFlavors.isDrcApp() -> VariantAmountLimits()
        else -> MarketAmountLimits()
    }

    /**
     * The variant UssdCodes builds a sorted map, so its entries iterate in ascending key order,
     * not in the order they are written.
     */
    val ussdCodes: UssdCodes = when {
        NetworkFlavors.isTanzaniaApp() -> BankUssdCodes()
        NetworkFlavors.isMozambiqueApp() -> DefaultExtraConfig()
        NetworkFlavors.isLsApp() -> ProdExtraConfig()
        NetworkFlavors.isDrcApp() -> VariantUssdCodes()
        else -> BankUssdCodes()
    }

    val inputPatterns: InputPatterns = when {
        NetworkFlavors.isTanzaniaApp() -> AccountNumberPatterns()
        NetworkFlavors.isMozambiqueApp() -> DefaultRegexConfig()
        NetworkFlavors.isLsApp() -> ProdRegexConfig()
        NetworkFlavors.isDrcApp() -> VariantInputPatterns()
        else -> AccountNumberPatterns()
    }

    /**
     * Reading any flag before features is assigned throws UninitializedPropertyAccessException.
     * Each read calls through again, so a later reassignment of features takes effect at once.
     */
    override val isAirtimeEnabled get() = features.isAirtimeEnabled
    override val isBillPayEnabled get() = features.isBillPayEnabled
    override val isWithdrawalEnabled get() = features.isWithdrawalEnabled
    override val isSendMoneyEnabled get() = features.isSendMoneyEnabled
    override val isMerchantPayEnabled get() = features.isMerchantPayEnabled
    override val isVoucherEnabled get() = features.isVoucherEnabled
    override val isAtmVoucherEnabled get() = features.isAtmVoucherEnabled
    override val isValidationEnabled get() = features.isValidationEnabled

    /** The send-money form offers the contact picker next to the number. */
    fun isPayPersonContactPickerEnabled(): Boolean = AppConfig.getBoolean2("PAY_PERSON_CONTACT_PICKER_ENABLED")
}
