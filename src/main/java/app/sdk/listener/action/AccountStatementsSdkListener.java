package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.config2.AppCore;
import app.customer.response.payload.AccountStatementResponse;
import app.fcm.json.profile.AccountStatementItem;
import app.fcm.json.response.BaseResponse;
import app.sdk.listener2.WitSdkListener;
import app.sdk.model.TransactionRecord;
import app.service.ServiceRequest;

/**
 * The listener of a statements query: the answer's statement items become TransactionRecords,
 * posted as an ItemsResult through the session's date range (a failed call posts an unsuccessful,
 * empty one).
 */
public class AccountStatementsSdkListener extends WitSdkListener {

    public AccountStatementsSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "AccountStatementsSdkListener";
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        AccountStatementResponse.AccountStatementData payload = response instanceof AccountStatementResponse
                ? ((AccountStatementResponse) response).payload : null;
        List<TransactionRecord> records = new ArrayList<>();
        if (payload != null && payload.accountStatementListData != null && payload.accountStatementListData.items != null) {
            for (AccountStatementItem item : payload.accountStatementListData.items) {
                records.add(toRecord(item));
            }
        }
        AppCore.getInstance().sessionTracker.dateRange.postTransactions(payload != null, records, false);
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        AppCore.getInstance().sessionTracker.dateRange.postTransactions(false, null, false);
        super.handleFailure(errorCode, errorMessage);
    }

    /** A signed balanceAmount: negative is a debit ("D"), else a credit ("C"); the amount is its size. */
    private static TransactionRecord toRecord(AccountStatementItem item) {
        TransactionRecord record = new TransactionRecord();
        record.transactionId = item.receiptNumber;
        record.reference = item.receiptNumber;
        record.description = item.details;
        BigDecimal amount = item.balanceAmount == null ? null : new BigDecimal(item.balanceAmount);
        record.amount = amount == null ? null : amount.abs().doubleValue();
        record.type = amount == null ? TransactionRecord.DC_FLAGS[2]
                : amount.signum() < 0 ? TransactionRecord.DC_FLAGS[0] : TransactionRecord.DC_FLAGS[1];
        record.balance = item.currentBalance == null ? null : Double.valueOf(item.currentBalance);
        record.currency = item.currency;
        record.reversed = item.isReversible;
        record.status = TransactionRecord.STATUS_LABELS[1];
        try {
            record.date = record.dateFormat.parse(item.completionTime);
        } catch (Exception e) {
            record.date = null;
        }
        return record;
    }
}
