package com.dradelia.google.logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each log line to the adapters added. With no adapter added, nothing is written.
 */
public final class Logger {

    private static final List<LogAdapter> logAdapters = new CopyOnWriteArrayList<>();

    private Logger() {
        // no instance
    }

    public static void addLogAdapter(LogAdapter adapter) {
        logAdapters.add(adapter);
    }

    /**
     * @param priority an android.util.Log priority, such as Log.DEBUG
     */
    public static void log(int priority, String tag, String message) {
        for (LogAdapter adapter : logAdapters) {
            adapter.log(priority, tag, message);
        }
    }
}
