package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.ViewGroup;

import com.dradelia.google.McjlAppProxy;
import com.dradelia.google.kernel.McjlSdkImpl;
import com.up.ads.UpAds;

import java.net.URL;
import java.time.Duration;

import org.cocos2dx.sdk.AdsHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

/**
 * The README's start command, not a test (left out of the test run): starts the server stand-in on
 * the loopback address of pet_sdk.ini's server_url, points UpAds at it, then launches MyActivity
 * under Robolectric and runs the main looper until the SDK init and the ad load have answered.
 * With -Drobolectric.logging=stdout the app's log lines are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("StartApp: McjlAppProxy read pet_sdk.ini: " + McjlAppProxy.getSdkConfig()
                + ", server_url " + McjlAppProxy.getPlatformConfig().getServerUrl());
        URL serverUrl = new URL(McjlAppProxy.getPlatformConfig().getServerUrl());
        ServerStandIn.start(serverUrl.getPort());
        UpAds.baseUrl = serverUrl + "adconfig";
        // The user grants the permissions the SDK asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        ViewGroup gameView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("StartApp: MyActivity is up, the game view shows the splash image: "
                + gameView.getChildAt(0));
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end
                && !(McjlSdkImpl.isSdkInitialized() && "1".equals(AdsHelper.getAdsLoad()))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        System.out.println("StartApp: sdk initialized = " + McjlSdkImpl.isSdkInitialized()
                + ", ad loaded = " + AdsHelper.getAdsLoad());
    }
}
