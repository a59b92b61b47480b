package com.dradelia.google;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.dradelia.google.common.ResUtil;
import com.dradelia.google.kernel.McjlSdkImpl;
import com.dradelia.google.open.McjlCallback;
import com.up.ads.UpAds;

import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lua.MyActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ServerStandIn;

/**
 * Base of the tests that run the app as the host joins it: the server stand-in on the loopback
 * address of pet_sdk.ini, UpAds pointed at it, the permissions granted, and MyActivity launched,
 * which inits the SDK through mtSDK. Each test class runs in its own JVM (see the pom).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ServerStandIn server;
    protected ActivityController<MyActivity> controller;
    protected MyActivity activity;

    @Before
    public void launchApp() throws Exception {
        URL serverUrl = new URL(McjlAppProxy.getPlatformConfig().getServerUrl());
        server = ServerStandIn.start(serverUrl.getPort());
        server.reset();
        UpAds.baseUrl = serverUrl + "adconfig";
        grantPermissions();
        McjlSdkImpl.setSdkInitialized(false);
        McjlSdkImpl.setSdkLoggedIn(false);
        controller = Robolectric.buildActivity(MyActivity.class).setup();
        activity = controller.get();
        waitFor(McjlSdkImpl::isSdkInitialized);
    }

    /**
     * Lets requests still in flight land before the next test: each launch inits the SDK again, which
     * adds Bus receivers, so one sign-in event may send several requests.
     */
    @After
    public void drainRequests() throws InterruptedException {
        int seen = -1;
        for (int i = 0; i < 25 && seen != server.hits(); i++) {
            seen = server.hits();
            for (int j = 0; j < 10; j++) {
                idle(10);
                Thread.sleep(20);
            }
        }
    }

    /** The permissions the SDK asks for, as a user who grants them. */
    protected void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper (and lets the background threads work) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Moves the main looper's clock on by the given time, running what falls due. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A view of a dialog, looked up by its resource name as the SDK does. */
    public <T extends View> T view(Dialog dialog, String name) {
        return dialog.findViewById(ResUtil.getID(name, activity));
    }

    public void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
    }

    /** Records what an SDK call answered. */
    public static class Result implements McjlCallback {
        public Boolean success;
        public int code;
        public String data;

        @Override
        public void onSuccess(String result) {
            success = true;
            data = result;
        }

        @Override
        public void onFail(int code, String msg) {
            success = false;
            this.code = code;
            data = msg;
        }

        /** Waits for the answer. */
        public Result await() {
            waitFor(() -> success != null);
            return this;
        }
    }

    /** Logs in as a guest through the login dialog, as a player would. */
    public Result loginAsGuest() {
        Result login = new Result();
        McjlSDKProxy.getInstance().sdkLogin(activity, login);
        click(latestDialog(), "guest_rl");
        return login.await();
    }
}
