package com.dradelia.google.api;

/**
 * A server reply with code 0, as UrlParamsBuilder hands it to onSuccess: the reply's state and
 * its data text (usually JSON).
 */
public class ApiResponse {
    public int state;
    public String data;
}
