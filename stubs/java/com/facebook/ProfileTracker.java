// Stand-in for the Facebook SDK (ProfileTracker), not the maker's code: tracks from construction until stopTracking, told of each current-profile change on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {

    private static final List<ProfileTracker> TRACKERS = new ArrayList<>();

    private boolean tracking;

    public ProfileTracker() {
        tracking = true;
        TRACKERS.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        tracking = false;
        TRACKERS.remove(this);
    }

    /** Called by Profile.setCurrentProfile when the current profile changes. */
    static void notifyChanged(final Profile oldProfile, final Profile newProfile) {
        for (final ProfileTracker tracker : new ArrayList<>(TRACKERS)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (tracker.tracking) {
                        tracker.onCurrentProfileChanged(oldProfile, newProfile);
                    }
                }
            });
        }
    }
}
