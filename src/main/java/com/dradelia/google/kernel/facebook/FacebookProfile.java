/*
 * Holds a snapshot of a Facebook user and access token for LoginEvent. Its fields are private and
 * have no setters, so their values come only from Builder.build, whose methods are
 * package-private. toString renders the fields as a JSON string.
 */
package com.dradelia.google.kernel.facebook;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookProfile {

	private String accessToken;
	private String refreshDate;
	private String expiresDate;
	private String userId;
	private String firstName;
	private String lastName;
	private String middleName;
	private String name;
	private Uri linkUri;

	public String getAccessToken() {
		return accessToken;
	}

	public String getUserId() {
		return userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getName() {
		return name;
	}

	public Uri getLinkUri() {
		return linkUri;
	}

	public String getExpiresDate() {
		return expiresDate;
	}

	public String getRefreshDate() {
		return refreshDate;
	}

	@Override
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			// Android's JSONObject.put removes the key when the value is null, so fields that were
			// never set do not appear in the output.
			json.put("accessToken", accessToken);
			json.put("userId", userId);
			json.put("firstName", firstName);
			json.put("lastName", lastName);
			json.put("middleName", middleName);
			json.put("name", name);
			// The Uri is not a JSON type, so it is written as its toString text.
			json.put("linkUri", linkUri);
			json.put("refreshDate", refreshDate);
			json.put("expiresDate", expiresDate);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error the result falls back to Object's default class@hash text.
			return super.toString();
		}
	}

	/**
	 * Every field starts as null, and a setter that is not called leaves that field null in the
	 * built profile.
	 */
	public static class Builder {

		private String accessToken = null;
		private String userId = null;
		private String firstName = null;
		private String lastName = null;
		private String middleName = null;
		private String name = null;
		private Uri linkUri = null;
		private String expiresDate = null;
		private String refreshDate = null;

		Builder setAccessToken(String accessToken) {
			this.accessToken = accessToken;
			return this;
		}

		Builder setUserId(String userId) {
			this.userId = userId;
			return this;
		}

		Builder setFirstName(String firstName) {
			this.firstName = firstName;
			return this;
		}

		Builder setLastName(String lastName) {
			this.lastName = lastName;
			return this;
		}

		Builder setMiddleName(String middleName) {
			this.middleName = middleName;
			return this;
		}

		Builder setName(String name) {
			this.name = name;
			return this;
		}

		Builder setLinkUri(Uri linkUri) {
			this.linkUri = linkUri;
			return this;
		}

		Builder setExpiresDate(String expiresDate) {
			this.expiresDate = expiresDate;
			return this;
		}

		Builder setRefreshDate(String refreshDate) {
			this.refreshDate = refreshDate;
			return this;
		}

		/**
		 * build copies the current values into a new profile, so calling build again later gives a
		 * separate object.
		 */
		FacebookProfile build() {
			FacebookProfile profile = new FacebookProfile();
			profile.accessToken = accessToken;
			profile.userId = userId;
			profile.firstName = firstName;
			profile.lastName = lastName;
			profile.middleName = middleName;
			profile.name = name;
			profile.linkUri = linkUri;
			profile.expiresDate = expiresDate;
			profile.refreshDate = refreshDate;
			return profile;
		}
	}
}
