/*
 * Singleton that connects a Google Play Games API client and reports the signed-in player to
 * subscribers through the event bus as a SignInEvent. initClient must run before signIn, because
 * signIn only connects when a client exists. signIn drops any earlier session and then connects.
 * The client then calls back into onConnected, which builds a PlayerProfile on the main thread and
 * posts success or error, or into onConnectionFailed, which passes resolution to
 * SignInErrorResolver under request code 1880. The host activity must forward its results to
 * onActivityResult so that an OK result reconnects the client.
 */
package com.dradelia.google.kernel.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.dradelia.google.xbus.Bus;

public class GamesSignInManager implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    private static final String GOOGLE_PACKAGE = "com.google";
    private GoogleApiClient gameClient;
    private Activity activity;
    /**
     * Bound to the main looper, so the profile building and event posting in onConnected run on
     * the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to true only after onConnected has built a non-null profile; signOut checks it before
     * touching the client.
     */
    private boolean connected = false;

    private GamesSignInManager (){

    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and JVM class
     * initialization makes that happen once.
     */
    private static class InstanceHolder{
        private final static GamesSignInManager instance = new GamesSignInManager();
    }

    public static GamesSignInManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Registers this object for both connection success and failure callbacks; each call replaces
     * any previous client.
     */
    public void initClient(Context context){
        gameClient = new GoogleApiClient.Builder(context)
                .addApi(Games.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * The activity is kept so that onConnectionFailed can resolve failures against it. Signing out
     * first drops a delivered session before reconnecting; if initClient was never called, nothing
     * connects and no event is posted.
     */
    public void signIn(Activity activity){
        this.activity = activity;
        signOut();
        if(gameClient!=null) {
            gameClient.connect();
        }
    }

    /**
     * Does nothing unless a profile was delivered earlier and the client still reports itself
     * connected.
     */
    public void signOut(){
        if(gameClient!=null && connected){
            if (gameClient != null && gameClient.isConnected()) {
                Games.signOut(gameClient);
                gameClient.disconnect();
            }
        }
    }

    // 1880 is the request code used when resolving a failed connection
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent){
        // Results with any other request code are ignored; on RESULT_OK the reconnect leads again
        // to onConnected or onConnectionFailed.
        if (requestCode == 1880) {
            if (resultCode == Activity.RESULT_OK) {
                gameClient.connect();
            } else {
                SignInErrorResolver.showActivityResultError(activity, requestCode, resultCode);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Null means Games reported no current player; the error event is posted and
                // connected stays false.
                if(buildProfile()==null){
                    Bus.getDefault().post(new SignInEvent(SignInEvent.ACTION_ERROR, "get google profile return null."));
                    return;
                }

                connected = true;
                Bus.getDefault().post(new SignInEvent(SignInEvent.ACTION_SUCCESS, buildProfile()));
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects as soon as the connection is suspended.
        gameClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Uses the activity from the latest signIn, and the same request code that
        // onActivityResult checks.
        SignInErrorResolver.resolveConnectionFailure(activity, gameClient, connectionResult, 1880);
    }

    /**
     * Copies the id, display name and name into the builder only when each is non-null, so missing
     * values stay null in the profile; returns null when there is no current player.
     */
    private PlayerProfile buildProfile(){
        Player player = Games.Players.getCurrentPlayer(gameClient);
        if(player!=null){
            final PlayerProfile.PlayerProfileBuilder builder = new PlayerProfile.PlayerProfileBuilder();
            if(player.getPlayerId()!=null){
                builder.setPlayerId(player.getPlayerId());
            }
            if(player.getDisplayName()!=null){
                builder.setDisplayName(player.getDisplayName());
            }
            if(player.getName()!=null){
                builder.setGoogleName(player.getName());
            }
            return builder.build();
        }
        return null;
    }
}
