package com.dradelia.google.logger;

/**
 * Decides how a log line looks: its tag and its text.
 */
public interface FormatStrategy {

    /**
     * @param tag the caller's tag; may be null
     */
    String formatTag(String tag);

    /**
     * Called on the logging thread, from inside the logger, so call frames can be read here.
     */
    String formatMessage(String message);
}
