/*
 * Carries one Facebook login or unbind outcome over Bus as an action type from 1 to 5. The profile
 * is set only on the success path and the message only on error paths. The constructors are
 * package-private, so only this package creates events, and toString renders the set fields as
 * JSON.
 */
package com.dradelia.google.kernel.facebook;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEvent {

	public static final int TYPE_CANCEL = 1;
	public static final int TYPE_ERROR = 2;
	public static final int TYPE_SUCCESS = 3;
	public static final int TYPE_UNBIND_SUCCESS = 4;
	public static final int TYPE_UNBIND_ERROR = 5;

	/**
	 * The default 0 matches none of the TYPE constants, but every constructor overwrites it.
	 */
	private int actionType = 0;
	private FacebookProfile profile = null;
	private String message = null;

	LoginEvent(int actionType) {
		this.actionType = actionType;
	}

	LoginEvent(int actionType, FacebookProfile profile) {
		this.actionType = actionType;
		this.profile = profile;
	}

	LoginEvent(int actionType, String errMsg) {
		this.actionType = actionType;
		this.message = errMsg;
	}

	/**
	 * Get the facebook login result code
	 * 
	 * @see LoginEvent#TYPE_CANCEL
	 * @see LoginEvent#TYPE_ERROR
	 * @see LoginEvent#TYPE_SUCCESS
	 * @see LoginEvent#TYPE_UNBIND_SUCCESS
	 * @see LoginEvent#TYPE_UNBIND_ERROR
	 */
	public int getActionType() {
		return actionType;
	}

	/**
	 * Get user profile
	 */
	public FacebookProfile getProfile() {
		return profile;
	}

	/**
	 * Get error message
	 */
	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", actionType);
			// A null or empty message is left out of the JSON rather than written as an empty
			// value.
			if (!TextUtils.isEmpty(message)) {
				json.put("msg", message);
			}
			if (profile != null) {
				json.put("fbProfile", profile.toString());
			}
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return super.toString();
		}
	}
}
