// Stand-in for Google Play Core's ReviewManagerFactory (an app-store service, not served by Maven Central).
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
