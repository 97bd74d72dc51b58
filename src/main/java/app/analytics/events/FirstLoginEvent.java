/*
 * Records how a first login went as an analytics event. A non-empty reason marks a failure and
 * passes an incremented failure count back to the repository. An empty or null reason marks
 * success and reports the count read at the start, unchanged.
 */
package app.analytics.events;

import android.text.TextUtils;

import app.analytics.Analytics;
import app.analytics.event.BaseEvent;
import app.manager.AppManager;
import app.storage.MutableMpesaRepository;

public class FirstLoginEvent extends BaseEvent {

    public FirstLoginEvent(String name) {
        super(name);
    }

    public static void recordFirstLogin(String reason) {
        AppManager apm = AppManager.getInstance();
        if (apm == null) return;
        MutableMpesaRepository repository = apm.analyticsTracker;
        if (repository == null) return;

        // Nothing is logged only when sync is explicitly FALSE; a null answer counts as enabled
        // and the event is still sent.
        if(Boolean.FALSE.equals(repository.isSyncEnabled())){
            return;
        }

        int failCount = repository.getRetryCount2();

        BaseEvent e = new FirstLoginEvent("First Time Login Event");

        if (!TextUtils.isEmpty(reason)) {
            //failure
            failCount++;
            repository.isPageLoaded(failCount);
            e.putParameter("login status", "failure");
            e.putParameter("failure reason", reason);
        } else {
            //success
            e.putParameter("login status", "success");
            e.putParameter("number of failures before success", Integer.toString(failCount));
        }
        Analytics.logEvent(e);
    }
}
