// Stand-in for Google Play Core's ReviewInfo (an app-store service, not served by Maven Central).
package com.google.android.play.core.review;

public final class ReviewInfo {
}
