// Stand-in for the Facebook SDK (CallbackManager), not the maker's code: no login activity is started here, so no activity result is ever its own.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /**
     * Returns whether the result belonged to a Facebook activity; always false here, since the
     * stand-in LoginManager answers without starting one.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
