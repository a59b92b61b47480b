package com.dradelia.google.api.exception;

/**
 * Server reply with code 2: an error the server reports with a message only.
 */
public class ApiErrorException extends Exception {

    private final String serverMsg;

    public ApiErrorException(String msg) {
        super(msg);
        this.serverMsg = msg;
    }

    public String getServerMsg() {
        return serverMsg;
    }
}
