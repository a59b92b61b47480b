package com.dradelia.google.kernel.google;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dradelia.google.xbus.Bus;

/**
 * Handles Games sign-in failures for GamesSignInManager. A failure that cannot be resolved is
 * posted as a SignInEvent error, so the flow waiting for sign-in ends.
 */
public class SignInErrorResolver {

    private SignInErrorResolver() {

    }

    /**
     * With a resolution, it is started for a result under requestCode (GamesSignInManager's
     * onActivityResult takes it from there); if it can't be sent, the client connects again.
     * Without one, the failure is posted.
     */
    public static void resolveConnectionFailure(Activity activity, GoogleApiClient client,
                                                ConnectionResult result, int requestCode) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                client.connect();
            }
        } else {
            Bus.getDefault().post(new SignInEvent(SignInEvent.ACTION_ERROR,
                    "google sign in connection failed, result --> " + result));
        }
    }

    /**
     * The user left the resolution without resolving it.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int resultCode) {
        Bus.getDefault().post(new SignInEvent(SignInEvent.ACTION_ERROR,
                "google sign in failed, requestCode --> " + requestCode + ", resultCode --> " + resultCode));
    }
}
