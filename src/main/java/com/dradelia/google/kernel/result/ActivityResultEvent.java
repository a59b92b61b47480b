/*
 * Holds one onActivityResult call: the request and result codes, the returned Intent and the
 * activity it came to, all set once in the constructor and only read after.
 */
package com.dradelia.google.kernel.result;

import android.app.Activity;
import android.content.Intent;

/**
 * Posted on the Bus by sdkOnActivityResult, carrying the host activity's result as given.
 */
public class ActivityResultEvent {

    private int requestCode;

    private int resultCode;

    /**
     * May be null, as Android passes a null Intent when the finishing activity sets no result
     * data.
     */
    private Intent data;

    private Activity activity;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data, Activity activity) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
        this.activity = activity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }

    public Activity getActivity() {
        return activity;
    }
}
