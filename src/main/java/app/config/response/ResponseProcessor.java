/*
 * Turns a typed service response into a single result string and records the transaction outcome.
 * process picks a branch by comparing the responseClass given at construction against three
 * response types. An exchange-rate response converts the submitted $AMOUNT. Name and
 * customer-detail responses yield a display name, which falls back to the submitted parameter
 * under paramKey. The constructor sets neither transaction nor rateMode, so transaction must be
 * assigned before process runs, and rateMode starts at 0. A non-empty result marks the transaction
 * SUCCESS and returns 0; otherwise it is marked FAILURE and -3 is returned, and on both paths the
 * log is enqueued.
 */
package app.config.response;

import android.content.Context;
import android.text.TextUtils;

import app.calllog.CallLogHelper;
import app.calllog.GenericCallLog;
import app.config.entity.ContactBean;
import app.config2.AppConfig;
import app.form.FormSubmission;
import app.home.content.CurrencyExchangeResponse;
import app.home.content.CustomerDetailsRequest;
import app.home.content.NameRequest;
import app.manager.AppManager;
import app.settings2.AppSettings;
import app.sms.channel.event.FlagEvent;
import app.util.UtilsKt;
import app.util2.PhoneNumbers;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Map;

public class ResponseProcessor<T> {
    /**
     * Set to true by process whatever the outcome.
     */
    public boolean processed;
    public int rateMode;
    public String paramKey;
    public GenericCallLog transaction;
    public Class<T> responseClass;
    /**
     * Same map instance as the submission's params, so the $CONVERSION_RATE written by process is
     * also visible through the submission.
     */
    public final Map<String, String> params;
    /**
     * Held weakly so the processor does not keep the Context alive.
     */
    public WeakReference<Context> contextRef;

    public ResponseProcessor(Class<T> response, FormSubmission submission, String paramKey, Context context) {
        this.responseClass = response;
        this.params = submission.params;
        this.contextRef = new WeakReference<>(context);
        this.paramKey = paramKey;
        this.processed = false;
    }

    public final int process(T response) {
        String result = null;
        if (CurrencyExchangeResponse.class == responseClass) {
            CurrencyExchangeResponse ers = (CurrencyExchangeResponse) response;
            Map<String, String> params = this.params;
            int rateMode = this.rateMode;
            Context context = (Context) this.contextRef.get();

            Double rate = null;
            AppSettings tracker = AppManager.getInstance().analyticsTracker;
            DecimalFormat decimalFormat = new DecimalFormat();
            if (tracker != null && tracker.getConfigSettings() != null) {
                // Without the tracker or its config settings, the default-locale DecimalFormat
                // created above formats the result.
                decimalFormat = (DecimalFormat) d.g.a.c.e.o.a.r0().first;
            }
            if (ers != null) {

                rate = UtilsKt.parseBalance(ers.currencyExchangeRate, AppConfig.getGroupingSeparator(), "WSResponseProcessor", "getExchangeRate");
                a0.b.a.c.b().g(new FlagEvent(true, ers.currencyExchangeRate));

            }
            if (rate == null) {
                a0.b.a.c.b().g(new FlagEvent(false));
            }
            // Example: $AMOUNT "100" and a rate of 4 give 25 in mode 0 and 400 in mode 1, while a
            // missing or unparseable amount counts as 0. With no parsed rate, result stays null
            // and the transaction fails.
            if (rate != null) {
                params.put("$CONVERSION_RATE", String.valueOf(rate));
                Double amount = UtilsKt.parseBalance((String) params.get("$AMOUNT"), AppConfig.getGroupingSeparator(), "WSResponseProcessor", "extractConvertedAmount");
                if (amount == null) {
                    amount = Double.valueOf(0.0d);
                }
                // mode 0 divides by the rate, mode 1 multiplies; any other mode yields zero
                Double conversionResult;
                if (rateMode == 0) {
                    conversionResult = Double.valueOf(amount.doubleValue() / rate.doubleValue());
                } else if (rateMode == 1) {
                    conversionResult = Double.valueOf(amount.doubleValue() * rate.doubleValue());
                } else {
                    conversionResult = Double.valueOf(0.0d);
                }
                result = decimalFormat.format(conversionResult);
            }
        } else if (NameRequest.class == responseClass) {
            NameRequest nameReq = (NameRequest) response;
            Map<String, String> params = this.params;
            String paramKey = this.paramKey;
            try {
                if (nameReq != null) {
                    result = UtilsKt.nullToEmpty(nameReq.name);
                    // When a cached contact exists, it gets the name as its label and is stored
                    // again, before any fallback below.
                    ContactBean contactBean = PhoneNumbers.cached;
                    if (contactBean != null) {
                        contactBean.label = result;
                        PhoneNumbers.store(contactBean);
                    }
                }
                // An empty name falls back to the submitted parameter under paramKey; the literal
                // text "null" falls back only when params is non-null.
                if (TextUtils.isEmpty(result) || ("null".equals(result) && params != null)) {
                    result = params.get(paramKey);
                }
            } catch (Exception e) {
                // errors are ignored; an empty result is reported as a failure below
            }

        } else if (CustomerDetailsRequest.class == responseClass) {
            CustomerDetailsRequest custDetReq = (CustomerDetailsRequest) response;
            Map<String, String> params = this.params;
            String paramKey = this.paramKey;
            try {
                if (custDetReq != null) {
                    // Joins the first and last names with a space and trims the result. "Ann" with
                    // an empty last name gives "Ann", and two empty names give "", which triggers
                    // the fallback.
                    result = String.format("%s %s", new Object[]{
                            UtilsKt.nullToEmpty(custDetReq.firstName), UtilsKt.nullToEmpty(custDetReq.lastName)
                    }).trim();
                    ContactBean contactBean = PhoneNumbers.cached;
                    if (contactBean != null) {
                        contactBean.label = result;
                        PhoneNumbers.store(contactBean);
                    }
                }


                if ((TextUtils.isEmpty(result) || "null".equals(result)) && params != null) {
                    result = params.get(paramKey);
                }
            } catch (Exception e2) {
                // errors are ignored; an empty result is reported as a failure below
            }
        }

        this.processed = true;

        // Any responseClass outside the three handled types leaves result null and ends here as a
        // failure.
        if (TextUtils.isEmpty(result)) {
            this.transaction.status = GenericCallLog.CallStatus.FAILURE;

            this.transaction.setResponseTime(System.currentTimeMillis());

            CallLogHelper.enqueueLog(this.transaction, true);

            return -3;

        } else {


            this.transaction.status = GenericCallLog.CallStatus.SUCCESS;

            this.transaction.setResponseTime(System.currentTimeMillis());

            CallLogHelper.enqueueLog(this.transaction, true);

            return 0;
        }
    }
}
