/*
 * Holds per-session values: a newly built one-year transaction window, a balance that starts at
 * -1.0, and a new listener factory as callback.
 */
package app.service.base;

import android.content.ContentValues;

import app.sdk.listener2.WitSdkListenerFactory;

/**
 * <p>Session state: date range, balance and listener factory.</p>
 */
public class SessionState {
    public DateRange dateRange;
    public double balance;
    public WitSdkListenerFactory callback;

    public SessionState() {
        new ContentValues();
        // defaults
        this.dateRange = new DateRange();
        this.balance = -1.0;
        this.callback = new WitSdkListenerFactory();
    }
}
