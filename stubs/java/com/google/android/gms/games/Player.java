// Stand-in for Google Play Games (Player), not the maker's code: a player a test builds and signs in with Games.setSignedInPlayer.
package com.google.android.gms.games;

public class Player {

    private final String playerId;
    private final String displayName;
    private final String name;

    public Player(String playerId, String displayName, String name) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.name = name;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }
}
