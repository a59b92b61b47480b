package com.dradelia.google.open;

/**
 * Result callback the game hands to the SDK's entry points. Each call gets one answer: onSuccess
 * with the result text, or onFail with a code and message.
 */
public interface McjlCallback {

    void onSuccess(String result);

    void onFail(int code, String msg);
}
