/*
 * Static helpers that show an Android toast with a short, long or caller-chosen duration.
 */
package com.dradelia.google.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Throwing here stops instances even when the private constructor is called through
     * reflection.
     */
    private ToastUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(Context context, CharSequence message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Sets the same text again on the toast made by makeText.
        toast.setText(message);
        toast.show();
    }

    public static void showLong(Context context, CharSequence message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setText(message);
        toast.show();
    }

    /**
     * Passed straight to makeText, for example Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(Context context, CharSequence message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setText(message);
        toast.show();
    }
}
