// Stand-in for Google Play Core's in-app review (an app-store service, not served by Maven Central).
// There is no Play Store on this host: every review flow fails, so callers take their fallback.
package com.google.android.play.core.review;

import android.app.Activity;
import com.google.android.play.core.tasks.Task;

public final class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return Task.failed(new IllegalStateException("No Play Store on this device"));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.failed(new IllegalStateException("No Play Store on this device"));
    }
}
