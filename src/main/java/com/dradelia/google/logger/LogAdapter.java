package com.dradelia.google.logger;

/**
 * Receives every line given to {@link Logger} and writes it somewhere.
 */
public interface LogAdapter {

    /**
     * @param priority an android.util.Log priority, such as Log.DEBUG
     * @param tag      the caller's tag; may be null
     */
    void log(int priority, String tag, String message);
}
