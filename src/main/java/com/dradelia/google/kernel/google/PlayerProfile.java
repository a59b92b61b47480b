/*
 * Value object holding a player's id, display name and Google name, with no setters. It is filled
 * only through the nested builder, whose setters and build are package-private, and toString
 * renders it as a JSON string.
 */
package com.dradelia.google.kernel.google;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerProfile {
    private String playerId;
    private String displayName;
    private String googleName;

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGoogleName() {
        return googleName;
    }

    /**
     * JSONObject.put with a null value removes the key, so null fields are left out: a profile
     * with only playerId "p1" gives {"playerId":"p1"}. On JSONException it falls back to
     * Object.toString.
     */
    @Override
    public String toString(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("playerId", playerId);
            jsonObject.put("displayName", displayName);
            jsonObject.put("googleName", googleName);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    /**
     * Setters return this for chaining; build copies the current values into a new profile, so
     * later setter calls don't change profiles already built.
     */
    public static class PlayerProfileBuilder{
        private String playerId         = null;
        private String displayName      = null;
        private String googleName       = null;

        public PlayerProfileBuilder(){
        }

        PlayerProfileBuilder setPlayerId(String playerId){
            this.playerId = playerId;
            return this;
        }

        PlayerProfileBuilder setDisplayName(String displayName){
            this.displayName = displayName;
            return this;
        }

        PlayerProfileBuilder setGoogleName(String googleName){
            this.googleName = googleName;
            return this;
        }

        PlayerProfile build(){
            PlayerProfile profile = new PlayerProfile();
            profile.playerId = playerId;
            profile.displayName = displayName;
            profile.googleName = googleName;
            return profile;
        }
    }

}
