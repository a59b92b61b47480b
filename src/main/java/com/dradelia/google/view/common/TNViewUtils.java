package com.dradelia.google.view.common;

import android.app.Activity;
import android.content.Context;

import com.dradelia.google.common.ToastUtil;
import com.dradelia.google.view.dialog.BounceEnter.BounceBottomEnter;
import com.dradelia.google.view.dialog.ZoomExit.ZoomOutExit;

/**
 * Short helpers for the SDK's toast tips and confirm dialog.
 */
public class TNViewUtils {

    private TNViewUtils() {
    }

    /**
     * Shows text as a short toast; call from the main thread.
     */
    public static void sdkShowTips(Context context, String text) {
        ToastUtil.showShort(context, text);
    }

    /**
     * Shows a message with confirm and cancel buttons.
     *
     * @param cancelable true lets the back key close the dialog without calling the callback (for
     *                   messages nobody waits on); false closes it only through the two buttons,
     *                   so the callback always gets an answer
     */
    public static void showConfirmDialog(Activity activity, String text, boolean cancelable, TNConfirmDialog.ConfirmCallback callback) {
        new TNConfirmDialog(activity, text, cancelable, callback)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }
}
