package com.dradelia.google.utils;

import android.os.Environment;

import java.io.File;

/**
 * External storage ("SD card") state and folder.
 */
public final class SDCardUtils {

    private SDCardUtils() {
        // no instance
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return the external storage folder ending with a separator, so file names can be
     * appended; "" when it is not mounted
     */
    public static String getSDCardPath() {
        if (!isSDCardEnable()) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
