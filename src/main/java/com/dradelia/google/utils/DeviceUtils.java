package com.dradelia.google.utils;

import android.os.Build;

/**
 * Facts about the device.
 */
public final class DeviceUtils {

    private DeviceUtils() {
        // no instance
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
