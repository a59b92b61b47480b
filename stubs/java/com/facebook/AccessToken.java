// Stand-in for the Facebook SDK (AccessToken), not the maker's code: a token a test builds; the current one is a static that a test may set to sign a user in.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final Set<String> permissions;
    private final Date lastRefresh;
    private final Date expires;

    public AccessToken(String token, Collection<String> permissions, Date lastRefresh, Date expires) {
        this.token = token;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        this.lastRefresh = lastRefresh;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * A test signs a Facebook user in by setting a token here and a profile with
     * Profile.setCurrentProfile; null signs out.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public Date getLastRefresh() {
        return lastRefresh;
    }

    public Date getExpires() {
        return expires;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
