package com.dradelia.google.log;

import android.util.Log;

import com.dradelia.google.logger.Logger;

/**
 * A tagged logger of the SDK. Lines go through {@link Logger}, so they are written only once a
 * log adapter has been added (debug on).
 */
public class CBLog {

    private final String tag;
    private final boolean enabled;

    CBLog(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public void print(String message) {
        if (enabled) {
            Logger.log(Log.DEBUG, tag, message);
        }
    }
}
