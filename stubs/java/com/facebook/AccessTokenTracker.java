// Stand-in for the Facebook SDK (AccessTokenTracker), not the maker's code: the project only declares a field of this type, so it has no members.
package com.facebook;

public abstract class AccessTokenTracker {
}
