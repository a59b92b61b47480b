package com.dradelia.google.kernel.flow;

import android.app.Activity;

import com.dradelia.google.kernel.dialog.TipsDialog;
import com.dradelia.google.utils.NetworkUtils;

/**
 * Network guard — shows a dialog if network is unavailable.
 */
public class NetworkGuard {

    public interface NetworkCallback {
        void onNetworkOk();
        void onNetworkError();
    }

    /**
     * Check network availability. If disconnected, shows an alert dialog.
     * Calls {@link NetworkCallback#onNetworkOk()} when user taps OK
     * and network is restored, or {@link NetworkCallback#onNetworkError()}
     * if network is still unavailable.
     *
     * If network is already connected, calls {@link NetworkCallback#onNetworkOk()} immediately.
     */
    public static void checkNetwork(Activity activity, NetworkCallback callback) {
        // When connected, onNetworkOk runs synchronously and no dialog is shown.
        if (NetworkUtils.isConnected()) {
            callback.onNetworkOk();
            return;
        }

        TipsDialog.showTipsDialog(activity,
            "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01",
            new TipsDialog.TipsCallback() {
                @Override
                public void onConfirm() {
                    // Connectivity is checked again when the user taps, so restoring the network
                    // while the dialog is open leads to onNetworkOk.
                    if (NetworkUtils.isConnected()) {
                        callback.onNetworkOk();
                    } else {
                        callback.onNetworkError();
                    }
                }
            });
    }
}
