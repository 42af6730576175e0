/*
 * Pairs an intent with the request code to launch it under; the intent starts as null and the code
 * starts at 0 until they are set.
 */
package app.imagecache.model;

import android.content.Intent;

public class CaptureResult {

    private Intent intent = null;

    private int requestCode = 0;

    public Intent getIntent() {
        return intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
