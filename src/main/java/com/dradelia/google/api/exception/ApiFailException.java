package com.dradelia.google.api.exception;

/**
 * Server reply with code 1: the request was refused. Carries the server's message and data text.
 */
public class ApiFailException extends Exception {

    private final String serverMsg;
    private final String serverData;

    public ApiFailException(String msg, String data) {
        super(msg);
        this.serverMsg = msg;
        this.serverData = data;
    }

    public String getServerMsg() {
        return serverMsg;
    }

    public String getServerData() {
        return serverData;
    }
}
