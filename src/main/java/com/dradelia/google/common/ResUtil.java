package com.dradelia.google.common;

import android.content.Context;

/**
 * Looks up resource ids by name in the app's package, for code that has no R at hand.
 * Each gives 0 when there is no such resource.
 */
public class ResUtil {

    private ResUtil() {
        // no instance
    }

    public static int getLayoutID(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }

    public static int getID(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    public static int getStringID(String name, Context context) {
        return getIdentifier(name, "string", context);
    }

    public static int getDrawableID(String name, Context context) {
        return getIdentifier(name, "drawable", context);
    }

    private static int getIdentifier(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
