// Stand-in for the Facebook SDK (LoginResult), not the maker's code: what a successful login hands to the callback.
package com.facebook.login;

public class LoginResult {
}
