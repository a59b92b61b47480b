// Stand-in for the Facebook SDK (GraphRequest), not the maker's code: answers only the permission revoke (DELETE me/permissions), on the main thread, without a network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    /**
     * The parameters bundle is ignored here, unlike in the Facebook SDK.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    /**
     * Unlike the Facebook SDK, nothing goes over the network. A DELETE of me/permissions succeeds
     * and signs the user out, and any other request gets an error response.
     */
    private GraphResponse execute() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookException("no access token"));
        }
        if (httpMethod == HttpMethod.DELETE && "me/permissions".equals(graphPath)) {
            // The user takes back every permission, so nobody is signed in any more.
            AccessToken.setCurrentAccessToken(null);
            Profile.setCurrentProfile(null);
            try {
                return new GraphResponse(new JSONObject().put("success", true), null);
            } catch (JSONException e) {
                return new GraphResponse(null, new FacebookException(e.toString()));
            }
        }
        return new GraphResponse(null, new FacebookException("not answered by the stand-in: " + httpMethod + " " + graphPath));
    }
}
