// Stand-in for Google Play services (ConnectionResult), not the maker's code: why a connection failed; here no failure has a resolution to start.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

    /** The code given when no player is signed in to Play Games. */
    public static final int SIGN_IN_FAILED = 17;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Always false: there is no Play services screen here that could resolve a failure. */
    public boolean hasResolution() {
        return false;
    }

    /** Starts nothing, since no resolution exists (see hasResolution). */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
