// Stand-in for com.google.zxing.integration.android.IntentIntegrator of zxing-android-embedded
// (not available to this build): the request code of a scan and the reading of its result.
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

public class IntentIntegrator {

    public static final int REQUEST_CODE = 0x0000c0de;

    /** The action of a scan request; its result carries the contents read under SCAN_RESULT. */
    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    /** The scan's result, or null when the result is not a scan's (another request code). */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) return null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return new IntentResult(intent.getStringExtra("SCAN_RESULT"), intent.getStringExtra("SCAN_RESULT_FORMAT"));
        }
        return new IntentResult(null, null);
    }
}
