// Stands in for the Facebook SDK's AppEventsLogger (com.facebook.appevents, obfuscated as d.e.a0.m), an ad/analytics service that is not brought in.
package d.e.a0;

import android.content.Context;

/**
 * Only what the app calls: m.f(context), AppEventsLogger.newLogger. It sends nothing; it only keeps
 * the context it was made for.
 */
public class m {

    public final Context context;

    private m(Context context) {
        this.context = context;
    }

    /** AppEventsLogger.newLogger(context). */
    public static m f(Context context) {
        return new m(context);
    }
}
