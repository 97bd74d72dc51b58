/*
 * Two-argument factory functions that build payment, transfer and withdrawal operation objects,
 * with one shared instance per index. invoke switches on the index fixed at construction. Most
 * cases cast the first argument and get each constructor dependency by calling its a method with a
 * class key from x_2.a and two nulls. Only case 15 also reads the second argument. Several cases
 * share a constructor and differ only in the PaymentType they pass, so the index alone picks the
 * flow.
 */
package unnamed;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings;

import app.settings2.AppSettings;
import app.payment.menu.PaymentType;
import app.movemoney.BuyAirtimeRequest;
import app.movemoney.ContactBundleTransfer;
import app.movemoney.CurrencyConversionTransfer;
import app.movemoney.PayBusinessBill;
import app.movemoney.PayDstvBill;
import app.movemoney.PayGovernment;
import app.movemoney.PayIntoBank;
import app.movemoney.PayLukuRequest;
import app.movemoney.PayMerchant;
import app.movemoney.PayPersonRequest;
import app.movemoney.PayPersonTransactionRequest;
import app.movemoney.RequestMoneyOperation;
import app.movemoney.ReverseTransactionOperation;
import app.movemoney.SendMoneyRequest;
import app.movemoney.SendMoneyToManyFlow;
import app.movemoney.WithdrawAgentRequest;
import app.movemoney.WithdrawAtmRequest;
import app.movemoney.WithdrawBciPosRequest;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import q.v.c.x_2;

public final class ServiceFactoryRegistry extends Lambda implements Function2 {
    /**
     * Each field's index picks the switch case it builds, not its name. For example, 19 builds a
     * SendMoneyToManyFlow, 14 a PayDstvBill and 17 a PayPersonTransactionRequest.
     */
    public static final ServiceFactoryRegistry booleanConfigFactory = new ServiceFactoryRegistry(19);
    public static final ServiceFactoryRegistry payBusinessBillFactory = new ServiceFactoryRegistry(20);
    public static final ServiceFactoryRegistry payPersonFactory = new ServiceFactoryRegistry(18);
    public static final ServiceFactoryRegistry payLukuFactory = new ServiceFactoryRegistry(3);
    public static final ServiceFactoryRegistry payGovernmentFactory = new ServiceFactoryRegistry(4);
    public static final ServiceFactoryRegistry payIntoBankFactory = new ServiceFactoryRegistry(2);
    public static final ServiceFactoryRegistry payMerchantFactory = new ServiceFactoryRegistry(1);
    public static final ServiceFactoryRegistry configStringBooleanFactory = new ServiceFactoryRegistry(22);
    public static final ServiceFactoryRegistry contextConfigService = new ServiceFactoryRegistry(0);
    public static final ServiceFactoryRegistry contextStringFactory = new ServiceFactoryRegistry(24);
    public static final ServiceFactoryRegistry currencyBifTzFactory = new ServiceFactoryRegistry(12);
    public static final ServiceFactoryRegistry currencyKshTzFactory = new ServiceFactoryRegistry(9);
    public static final ServiceFactoryRegistry currencyTzBifFactory = new ServiceFactoryRegistry(13);
    public static final ServiceFactoryRegistry currencyTzKshFactory = new ServiceFactoryRegistry(8);
    public static final ServiceFactoryRegistry currencyTzUgxFactory = new ServiceFactoryRegistry(10);
    public static final ServiceFactoryRegistry currencyUgxTzFactory = new ServiceFactoryRegistry(11);
    public static final ServiceFactoryRegistry emptyFactory = new ServiceFactoryRegistry(16);
    public static final ServiceFactoryRegistry feeFactory = new ServiceFactoryRegistry(14);
    public static final ServiceFactoryRegistry lambdaCallbackFactory = new ServiceFactoryRegistry(15);
    public static final ServiceFactoryRegistry pairFactory = new ServiceFactoryRegistry(17);
    public static final ServiceFactoryRegistry sendMoneyBurundiFactory = new ServiceFactoryRegistry(7);
    public static final ServiceFactoryRegistry sendMoneyKenyaFactory = new ServiceFactoryRegistry(5);
    public static final ServiceFactoryRegistry sendMoneyUgandaFactory = new ServiceFactoryRegistry(6);
    public static final ServiceFactoryRegistry stringBooleanFactory = new ServiceFactoryRegistry(21);
    public static final ServiceFactoryRegistry stringFactory = new ServiceFactoryRegistry(23);
    /**
     * index is the only state and is final, so each shared instance always builds the same kind of
     * object, a new one on every call.
     */
    public final int index;

    public ServiceFactoryRegistry(int i) {
        // An arity of 2 matches the two arguments of Function2.
        super(2);
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            // Case 0 needs a Context as well as ConfigSettings, fetched in constructor order.
            case 0: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new WithdrawAgentRequest((Context) scope.a(x_2.a(Context.class), null, null), (ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null));
            }
            // Cases 1 to 4 each build a different request from ConfigSettings alone.
            case 1: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new PayMerchant((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null));
            }
            case 2: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new PayIntoBank((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null));
            }
            case 3: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new PayLukuRequest((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null));
            }
            case 4: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new PayGovernment((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null));
            }
            // Cases 5 to 7 share the SendMoneyRequest constructor with ConfigSettings and a String
            // fetched by the String.class key. Only the PaymentType differs: Kenya, Uganda or
            // Burundi.
            case 5: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new SendMoneyRequest((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null), (String) scope.a(x_2.a(String.class), null, null), PaymentType.SEND_MONEY_TO_KENYA);
            }
            case 6: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new SendMoneyRequest((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null), (String) scope.a(x_2.a(String.class), null, null), PaymentType.SEND_MONEY_TO_UGANDA);
            }
            case 7: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new SendMoneyRequest((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null), (String) scope.a(x_2.a(String.class), null, null), PaymentType.SEND_MONEY_TO_ECOCASH_BURUNDI);
            }
            // Cases 8 to 13 build CurrencyConversionTransfer and differ only in PaymentType. For
            // KSH and UGX the even index converts from TZ (8 is TZ to KSH, 9 is KSH to TZ). For
            // BIF the order flips: 12 is BIF to TZ and 13 is TZ to BIF.
            case 8: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new CurrencyConversionTransfer((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null), PaymentType.CURRENCY_CONVERTER_TZ_KSH);
            }
            case 9: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new CurrencyConversionTransfer((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null), PaymentType.CURRENCY_CONVERTER_KSH_TZ);
            }
            case 10: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new CurrencyConversionTransfer((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null), PaymentType.CURRENCY_CONVERTER_TZ_UGX);
            }
            case 11: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new CurrencyConversionTransfer((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null), PaymentType.CURRENCY_CONVERTER_UGX_TZ);
            }
            case 12: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new CurrencyConversionTransfer((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null), PaymentType.CURRENCY_CONVERTER_BIF_TZ);
            }
            case 13: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new CurrencyConversionTransfer((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null), PaymentType.CURRENCY_CONVERTER_TZ_BIF);
            }
            // Case 14 builds PayDstvBill from ConfigSettings only.
            case 14: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new PayDstvBill((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null));
            }
            // Only this case reads the second argument. The value taken from it must be a
            // Function0, or the cast throws ClassCastException.
            case 15: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                a0.c.c.l.a parameters = (a0.c.c.l.a) obj2;
                // The first definition parameter is the callback
                Function0 callback = (Function0) parameters.a();
                return new RequestMoneyOperation((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null), callback);
            }
            // Case 16 ignores both arguments and fetches no dependencies.
            case 16:
                return new ReverseTransactionOperation();
            case 17: {
                // Case 17 fetches AppSettings as well as ConfigSettings.
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new PayPersonTransactionRequest((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null), (AppSettings) scope.a(x_2.a(AppSettings.class), null, null));
            }
            case 18: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new PayPersonRequest((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null));
            }
            case 19: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                // Case 19 fetches a Boolean before ConfigSettings and passes null and 4 unchanged
                // as the last two constructor arguments.
                return new SendMoneyToManyFlow((Boolean) scope.a(x_2.a(Boolean.class), null, null), (ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null), null, 4);
            }
            case 20: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new PayBusinessBill((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null));
            }
            case 21: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                // Case 21 fetches four dependencies in constructor order: ConfigSettings, String,
                // Boolean, AppSettings.
                return new BuyAirtimeRequest((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null), (String) scope.a(x_2.a(String.class), null, null), (Boolean) scope.a(x_2.a(Boolean.class), null, null), (AppSettings) scope.a(x_2.a(AppSettings.class), null, null));
            }
            case 22: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                // Case 22 fetches the same kinds as case 21, without AppSettings.
                return new ContactBundleTransfer((ConfigSettings) scope.a(x_2.a(ConfigSettings.class), null, null), (String) scope.a(x_2.a(String.class), null, null), (Boolean) scope.a(x_2.a(Boolean.class), null, null));
            }
            case 23: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                // Case 23 needs only a String, and case 24 fetches a Context before its String.
                return new WithdrawAtmRequest((String) scope.a(x_2.a(String.class), null, null));
            }
            case 24: {
                a0.c.c.o.a scope = (a0.c.c.o.a) obj;
                return new WithdrawBciPosRequest((Context) scope.a(x_2.a(Context.class), null, null), (String) scope.a(x_2.a(String.class), null, null));
            }
            default:
                // Any index outside 0–24 throws a NullPointerException.
                throw null;
        }
    }
}
