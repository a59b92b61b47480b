// Stand-in for the Facebook SDK (LoginManager), not the maker's code: no Facebook app runs here, so a login signs in only the user a test has made current, else it is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    /**
     * The user that logOut signed out: the account the Facebook app would sign in again. The
     * project logs out right before each login, so without this a user a test made current
     * (AccessToken.setCurrentAccessToken + Profile.setCurrentProfile) would be gone by then.
     */
    private AccessToken lastToken;
    private Profile lastProfile;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The latest callback registered gets the login results. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        lastToken = AccessToken.getCurrentAccessToken();
        lastProfile = Profile.getCurrentProfile();
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /**
     * Ends in onSuccess when a test has signed a user in (the current token and profile, or
     * the ones logOut just cleared), else in onCancel; on the main thread.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final AccessToken token = AccessToken.getCurrentAccessToken() != null
                ? AccessToken.getCurrentAccessToken() : lastToken;
        final Profile profile = Profile.getCurrentProfile() != null
                ? Profile.getCurrentProfile() : lastProfile;
        lastToken = null;
        lastProfile = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (token == null || profile == null) {
                    callback.onCancel();
                    return;
                }
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult());
                // As with a real login, the profile becomes current after the token, so the
                // ProfileTrackers hear of it.
                Profile.setCurrentProfile(profile);
            }
        });
    }
}
