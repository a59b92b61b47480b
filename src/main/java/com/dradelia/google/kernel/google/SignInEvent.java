/*
 * Event posted on the bus to report a sign-in outcome: ACTION_ERROR (2) paired with a message, or
 * ACTION_SUCCESS (3) paired with a profile. Its constructors are package-private, so only this
 * package creates events.
 */
package com.dradelia.google.kernel.google;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInEvent {
    public static final int ACTION_ERROR     = 2;
    public static final int ACTION_SUCCESS   = 3;

    private int actionType = 0;
    private PlayerProfile profile;
    private String message;

    SignInEvent(int actionType){
        this.actionType = actionType;
    }

    SignInEvent (int actionType, PlayerProfile profile){
        this.actionType = actionType;
        this.profile = profile;
    }

    SignInEvent (int actionType, String message){
        this.actionType = actionType;
        this.message = message;
    }

    public int getActionType() {
        return actionType;
    }

    public PlayerProfile getProfile() {
        return profile;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The message is added only when non-empty. The profile is embedded as its JSON string rather
     * than a nested object, e.g. {"actionType":3,"googleProfile":"{\"playerId\":\"p1\"}"}.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actionType", actionType);
            if(!TextUtils.isEmpty(message)){
                jsonObject.put("msg", message);
            }
            if(profile!=null){
                jsonObject.put("googleProfile", profile.toString());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
