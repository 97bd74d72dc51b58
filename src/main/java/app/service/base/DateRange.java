/*
 * Keeps a rolling date window for transaction queries and posts transaction lists to the default
 * EventBus.
 */
package app.service.base;

import org.greenrobot.eventbus.EventBus;

import app.language.event.ItemsResult;
import app.sdk.model.TransactionRecord;
import app.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p>A date range from one year ago to tomorrow.</p>
 */
public class DateRange {
    public Date from;
    public Date to;

    public DateRange() {
        resetRange();
    }

    /**
     * Both ends are read from the clock when called, so the window runs from one year before to
     * one day after that moment; call it again to move the window forward.
     */
    public final void resetRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        from = calendar.getTime();
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.add(Calendar.DAY_OF_MONTH, 1);
        to = calendarNow.getTime();
    }

    public void postTransactions(boolean cacheSynchronized, List<TransactionRecord> transactionRecordList, boolean isCache) {
        // Subscribers always get a fresh list: an empty one when no records were given, otherwise
        // a copy, so later changes to the caller's list do not reach them.
        if (CollectionUtils.sizeOf(transactionRecordList) < 1) {
          transactionRecordList = new ArrayList<>();
        } else {
            transactionRecordList = new ArrayList<>(transactionRecordList);
        }
        EventBus.getDefault().post(new ItemsResult(cacheSynchronized, transactionRecordList, isCache));
    }
}
