package lib.runtime.core;

import java.util.logging.Level;

/**
 * A destination for log lines, graded by java.util.logging levels. AndroidLogger writes them to
 * android.util.Log.
 */
public interface Logger {

    void log(Level level, String msg);

    /** Logs msg together with the throwable that caused it. */
    void log(Level level, String msg, Throwable throwable);
}
