/*
 * Builds a "ProviderInstaller" analytics event with the upper-cased result and the elapsed time as
 * text; the error type is added only when the error code is non-empty.
 */
package app.analytics.events;

import android.text.TextUtils;

import app.analytics.event.BaseEvent;
import app.util.UtilsKt;

public class ProviderInstallerEvent extends BaseEvent {

    public ProviderInstallerEvent(String result, String errorCode, long time) {
        super("ProviderInstaller");
        putParameter("Result", UtilsKt.nullToEmpty(result).toUpperCase());
        putParameter("Elapsed Time", Long.toString(time));
        if (!TextUtils.isEmpty(errorCode)) {
            putParameter("Error Type", UtilsKt.nullToEmpty(errorCode).toUpperCase());
        }
    }
}
