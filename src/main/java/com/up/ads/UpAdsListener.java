package com.up.ads;

public interface UpAdsListener {
    /**
     * Called when a rewarded video ends or cannot be shown.
     *
     * @param result 0 rewarded, -1 nothing to show, -2 closed without reward
     */
    void onClosed(int result);
}
