// Stand-in for Google Play Core's OnCompleteListener (an app-store service, not served by Maven Central).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
