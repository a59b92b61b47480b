// Stand-in for Google Play Games (Games), not the maker's code: no player is signed in unless a test's own call sets one with setSignedInPlayer.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

    public static final Api API = new Api("Games.API");

    /** The account Play Games signs in; null when nobody is signed in. */
    private static Player signedInPlayer;

    private Games() {
    }

    /** Test hook: the player a later GoogleApiClient.connect signs in; null for none. */
    public static void setSignedInPlayer(Player player) {
        signedInPlayer = player;
    }

    public static Player getSignedInPlayer() {
        return signedInPlayer;
    }

    /**
     * Ends the game's session only (the caller disconnects next); the signed-in player stays the
     * one Play Games would sign in again.
     */
    public static void signOut(GoogleApiClient client) {
        Log.i("Games", "signOut");
    }

    public static final class Players {
        private Players() {
        }

        /** The signed-in player while the client is connected, else null. */
        public static Player getCurrentPlayer(GoogleApiClient client) {
            return client != null && client.isConnected() ? signedInPlayer : null;
        }
    }
}
