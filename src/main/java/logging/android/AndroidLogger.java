package logging.android;

import lib.runtime.core.Logger;

import android.util.Log;

import java.util.logging.Level;

/**
 * Writes to android.util.Log, always under the tag given at construction.
 */
public class AndroidLogger implements Logger {

    public static final boolean androidLogAvailable;

    // android.util.Log is absent when not running on a device
    static {
        boolean has_android_util = false;
        try {
            Class.forName("android.util.Log");
            has_android_util = true;
        } catch (ClassNotFoundException ignored) {
        }
        androidLogAvailable = has_android_util;
    }

    public final String tag;

    public AndroidLogger(String name) {
        this.tag = name;
    }

    /**
     * Maps by level value: FINER (400) gives VERBOSE, FINE (500) and CONFIG (700) give DEBUG, INFO
     * gives INFO, WARNING gives WARN, and SEVERE and above give ERROR.
     */
    public final int toAndroidPriority(Level level) {
        int level_value = level.intValue();
        if (level_value < Level.INFO.intValue())
            return level_value < Level.FINE.intValue() ? Log.VERBOSE : Log.DEBUG;
        if (level_value < Level.WARNING.intValue())
            return Log.INFO;
        else if (level_value < Level.SEVERE.intValue())
            return Log.WARN;
        else
            return Log.ERROR;
    }

    @Override
    public void log(Level level, String msg) {
        // Level.OFF is never printed; the check compares identity, not value.
        if (level != Level.OFF)
            Log.println(toAndroidPriority(level), tag, msg);
    }

    @Override
    public void log(Level level, String msg, Throwable throwable) {
        if (level != Level.OFF)
            Log.println(toAndroidPriority(level), tag, msg + "\n" + Log.getStackTraceString(throwable));
    }
}
