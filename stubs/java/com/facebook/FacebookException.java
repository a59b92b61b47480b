// Stand-in for the Facebook SDK (FacebookException), not the maker's code: the error given to callbacks and Graph responses.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
