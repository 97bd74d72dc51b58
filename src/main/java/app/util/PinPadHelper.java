package app.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity;

import app.common.CollectionUtils;
import app.language.event.ServerEvent;
import app.manager.AppManager;
import app.miniapp.service.ClickState;
import app.permission.PermissionUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * APIs needed for {@link PinPadActivity}.
 *
 */
public abstract class PinPadHelper extends PermissionUtils {

    /**
     * A regular expression String to determine the presence of $GEN_I18N[...]
     */
    public static final Pattern GEN_I18N_PATTERN = Pattern.compile("\\$GEN_I18N(\\[)([^\\]]+)(\\])");

    /**
     * Returns true if the device has a mpesa user session else otherwise
     *
     * @return true if a mpesa user session is available and has finished its loading
     */
    public static boolean isSessionActive() {
        return AppManager.getInstance().analyticsTracker.isLoaded();
    }

    /**
     * Dispatches the value to the listeners
     *
     * @param eventValue event value
     * @param eventData  additional value
     * @param listener   the listener
     * @param event      event name
     * @param events     server events
     */
    public static void dispatchToListeners(String eventValue, String eventData, t.m.a.e listener, String event, ServerEvent... events) {
        // A null listener or a missing data handler drops the event silently.
        if (listener == null) {
            return;
        }
        final ClickState dataHandler = AppManager.getInstance().dataHandler;
        if (dataHandler == null) {
            return;
        }
        dataHandler.dispatch(event, events);
    }

    /**
     * Opens the activity
     */
    public static void openPinPad(Activity activity) {
        Intent createIntent = PinPadActivity.Companion.createIntent(activity);
        activity.startActivity(createIntent);
    }

    /**
     * Splits the value at the first "#_#" separator.
     * <p>
     * The part before the separator is the handler value and the part after it is the event name.
     * When the value is empty or has no separator both parts are empty.
     *
     * @param eventValue event value to split handlerValue and event name
     * @return a pair with the event name and the handler value
     */
    public static Pair<String, String> splitAtSeparator(String eventValue) {
        // Null or empty input gives two empty strings.
        if (TextUtils.isEmpty(eventValue)) {
            return new Pair<>("", "");
        }
        String handlerValue = "";
        String eventName = "";
        // Only the first separator splits the value. For example, "a#_#b#_#c" gives ("b#_#c",
        // "a"), with the event name first in the pair.
        int separatorIndex = eventValue.indexOf("#_#");
        if (separatorIndex != -1) {
            handlerValue = eventValue.substring(0, separatorIndex);
            eventName = eventValue.substring(separatorIndex + "#_#".length());
        }
        // Without a separator both parts are empty, even for non-empty input. For example, "abc"
        // gives ("", "").
        return new Pair<>(eventName, handlerValue);
    }

    /**
     * Unregisters the events stored for the given key from the event bus
     *
     * @param eventValue event key
     */
    public static void dispatchEvents(String eventValue) {
        final ClickState dataHandler = AppManager.getInstance().dataHandler;
        if (dataHandler == null) {
            return;
        }
        // A key with no stored events leaves the bus untouched.
        List<ServerEvent> events = dataHandler.eventMap.get(eventValue);
        if (CollectionUtils.size(events) > 0) {
            a0.b.a.c bus = a0.b.a.c.b();
            for (ServerEvent event : events) {
                if (bus.f(event)) {
                    bus.p(event);
                }
            }
        }
    }
}
