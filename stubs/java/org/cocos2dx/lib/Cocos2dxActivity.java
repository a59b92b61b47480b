// Stand-in for cocos2d-x (Cocos2dxActivity), not the maker's code: an Activity whose content is an empty FrameLayout where the game's GL view would be.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private static Context sContext = null;

    /**
     * The content view; subclasses add their own views (e.g. a launch image) on top of it.
     */
    protected FrameLayout mFrameLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    /**
     * The last instance created, or null before any onCreate.
     */
    public static Context getContext() {
        return sContext;
    }
}
