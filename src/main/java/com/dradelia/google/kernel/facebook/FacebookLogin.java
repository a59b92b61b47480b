/*
 * Wraps Facebook SDK login in a process-wide singleton that reports each outcome as a LoginEvent
 * on Bus instead of through callbacks. init must run first: it sets up the SDK if needed,
 * registers the login callback on a fresh CallbackManager and creates a ProfileTracker. The host
 * activity must then pass its onActivityResult here so the SDK can deliver the login result. Both
 * a successful login and a change of the current profile lead to sendProfile. revokePermissions
 * removes the granted permissions through the Graph API and posts an unbind success or error.
 */
package com.dradelia.google.kernel.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dradelia.google.xbus.Bus;

import java.util.Arrays;

import org.json.JSONException;

public class FacebookLogin {

    /**
     * These read permissions are requested on every login.
     */
    private static final String[] READ_PERMISSIONS = new String[]{"public_profile", "user_friends", "email"};
    /**
     * This is the Graph path that revokePermissions sends its DELETE request to.
     */
    private static final String PERMISSIONS_PATH = "me/permissions";
    /**
     * This is the boolean key read from the DELETE response body.
     */
    private static final String SUCCESS_KEY = "success";

    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;

    private static FacebookLogin instance = null;

    private FacebookLogin() {
        // Because a manager is created here, the null check in login passes even before init; init
        // then replaces it with the one that actually has the callback registered.
        callbackManager = CallbackManager.Factory.create();
    }

    private static FacebookLogin createInstance() {
        // Creation runs under the class lock, so concurrent first calls build only one instance.
        synchronized (FacebookLogin.class) {
            if (instance == null) {
                instance = new FacebookLogin();
            }
        }
        return instance;
    }

    public static FacebookLogin getInstance() {
        return instance == null ? createInstance() : instance;
    }

    /**
     * Initialize the Facebook SDK and register the login callback
     */
    public void init(Context context, String fbAppid) {
        // The SDK is set up only once, so an app id passed after it is already initialised is
        // ignored.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(fbAppid);
            FacebookSdk.sdkInitialize(context);
        }
        Bus.getDefault().register(instance);
        // This new manager replaces the one from the constructor, so the callback registered below
        // and the manager fed by onActivityResult are the same object.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The LoginResult itself is not read; sendProfile takes its data from the
                        // SDK's current profile and token.
                        sendProfile();
                    }

                    @Override
                    public void onCancel() {
                        Bus.getDefault().post(new LoginEvent(LoginEvent.TYPE_CANCEL));
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Bus.getDefault().post(new LoginEvent(LoginEvent.TYPE_ERROR, error.toString()));
                    }
                });
        // This tracker also calls sendProfile whenever the current profile changes, so one login
        // can lead to success posts from both the callback and the tracker.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile,
                                                   Profile newProfile) {
                sendProfile();
            }
        };
    }

    public String getAppId() {
        if (FacebookSdk.isInitialized()) {
            return FacebookSdk.getApplicationId();
        }
        // Before init this returns an empty string, so the bind JSON still gets a value for the
        // app id.
        return "";
    }

    public void login(Activity activity) {
        if (FacebookSdk.isInitialized()) {
            if (callbackManager != null) {
                // Any existing Facebook login is cleared before a new one starts.
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(activity,
                        Arrays.asList(READ_PERMISSIONS));
            } else {
                // Setup problems are posted as ordinary error events, so receivers handle them the
                // same way as failed logins.
                Bus.getDefault().post(new LoginEvent(LoginEvent.TYPE_ERROR, "Facebook CallbackManager is null"));
            }
        } else {
            Bus.getDefault().post(new LoginEvent(LoginEvent.TYPE_ERROR, "Facebook sdk is not initial"));
        }
    }

    private void sendProfile() {
        Profile profile = Profile.getCurrentProfile();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // If the profile or the token is missing, nothing is posted. A login callback can then end
        // with no event, unless the ProfileTracker posts later.
        if (profile != null && accessToken != null) {
            FacebookProfile facebookProfile = new FacebookProfile.Builder().setAccessToken(accessToken.getToken())
                    .setUserId(profile.getId())
                    .setFirstName(profile.getFirstName())
                    .setLastName(profile.getLastName())
                    .setMiddleName(profile.getMiddleName())
                    .setName(profile.getName())
                    .setLinkUri(profile.getLinkUri())
                    .setRefreshDate(accessToken.getLastRefresh().toString())
                    .setExpiresDate(accessToken.getExpires().toString())
                    .build();
            Bus.getDefault().post(new LoginEvent(LoginEvent.TYPE_SUCCESS, facebookProfile));
        }
    }

    public void revokePermissions() {
        if (this.isLoggedIn()) {
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                public void onCompleted(GraphResponse graphResponse) {
                    try {
                        // A Graph error posts an unbind error and success true posts an unbind
                        // success. A response with success false posts nothing.
                        if (graphResponse.getError() != null) {
                            Bus.getDefault().post(new LoginEvent(LoginEvent.TYPE_UNBIND_ERROR, graphResponse.getError().toString()));
                        } else if (graphResponse.getJSONObject().getBoolean(SUCCESS_KEY)) {
                            Bus.getDefault().post(new LoginEvent(LoginEvent.TYPE_UNBIND_SUCCESS));
                        }
                    } catch (JSONException jsonException) {
                        Bus.getDefault().post(new LoginEvent(LoginEvent.TYPE_UNBIND_ERROR, jsonException.toString()));
                    }

                }
            };
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), PERMISSIONS_PATH, new Bundle(), HttpMethod.DELETE, callback);
            request.executeAsync();
        } else {
            // With no usable token the account counts as already unbound, and success is posted
            // without any request.
            Bus.getDefault().post(new LoginEvent(LoginEvent.TYPE_UNBIND_SUCCESS));
        }
    }

    public void stopProfileTracking() {
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Without this forwarding from the host activity, the login callback registered in init
        // never fires.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Logged in means there is a current token with at least one granted permission.
        return accessToken != null && !accessToken.getPermissions().isEmpty();
    }
}
