package com.dradelia.google.log;

/**
 * Makes the SDK's tagged loggers.
 */
public final class LogFactory {

    private LogFactory() {
        // no instance
    }

    /**
     * @param enabled when false, the logger writes nothing
     */
    public static CBLog getLog(String tag, boolean enabled) {
        return new CBLog(tag, enabled);
    }
}
