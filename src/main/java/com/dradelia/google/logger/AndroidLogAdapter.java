package com.dradelia.google.logger;

import android.util.Log;

/**
 * Writes each line to android.util.Log, in the form its strategy gives.
 */
public class AndroidLogAdapter implements LogAdapter {

    private final FormatStrategy formatStrategy;

    public AndroidLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, formatStrategy.formatTag(tag), formatStrategy.formatMessage(message));
    }
}
