package org.cocos2dx.lua;

import android.os.Bundle;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's base activity: sets up DeviceInfo, lays the launch image over the game view, then
 * starts the third-party SDKs through initThirdSdk.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo.init(this);
        // The launch image covers the game view until SplashView.removeLaunchImage fades it out.
        mFrameLayout.addView(new SplashView(this).createLaunchImage(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initThirdSdk();
    }

    /**
     * Called once at the end of onCreate. Nothing here; subclasses start their SDKs.
     */
    protected void initThirdSdk() {
    }
}
