/*
 * Covers sdkInit: its ads data, the update dialog with its later and update buttons, offline and
 * server failures, and retry timing when the server never replies. Each test sets up the server,
 * calls init() and awaits or polls the Result. untilAnswered records the looper clock at each new
 * init request and at the answer, so assertGap can measure the retry gaps.
 */
package com.dradelia.google.kernel.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.widget.TextView;

import com.dradelia.google.AppTestBase;
import com.dradelia.google.McjlAppProxy;
import com.dradelia.google.McjlSDKProxy;
import com.dradelia.google.kernel.dialog.ActionDialogs;
import com.dradelia.google.kernel.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class InitTest extends AppTestBase {

    /**
     * Path under which the server counts init requests.
     */
    private static final String INIT_PATH = "qdvcif";

    private Result init() {
        Result result = new Result();
        McjlSDKProxy.getInstance().sdkInit(activity, "app-key", result);
        return result;
    }

    @Test
    public void initAnswersServerAdsDataAndWaitsForLaterOnAnUpdate() throws Exception {
        // The three ad values set on the server come back under adsData as r, k and p.
        server.setAdConfig("2", "unit-k", "video-p");
        Result result = init().await();
        assertTrue(result.success);
        JSONObject ads = new JSONObject(result.data).getJSONObject("adsData");
        assertEquals("2", ads.getString("r"));
        assertEquals("unit-k", ads.getString("k"));
        assertEquals("video-p", ads.getString("p"));

        // With an update offered, init holds its answer while the dialog is open; success still
        // null after 500 ms of idling shows no timer answers it.
        server.offerUpdate(2, "http://127.0.0.1:1/game.apk", "Version 2 is out");
        result = init();
        waitFor(() -> latestDialog() instanceof ActionDialogs && latestDialog().isShowing());
        TextView text = view(latestDialog(), "tn_ova_update_tv");
        assertEquals("Version 2 is out", text.getText().toString());
        idle(500);
        assertNull(result.success);
        // Choosing later answers success with the same ads data as a plain init.
        click(latestDialog(), "tn_ova_later_btn");
        assertTrue(result.await().success);
        assertEquals("video-p", new JSONObject(result.data).getJSONObject("adsData").getString("p"));

        // an update taken: any file the server sends is downloaded and handed to the installer
        server.offerUpdate(2, McjlAppProxy.getPlatformConfig().getServerUrl() + "paypage", "Version 3 is out");
        result = init();
        waitFor(() -> latestDialog() instanceof ActionDialogs && latestDialog().isShowing());
        // Clearing earlier started activities makes the next one read the install intent.
        shadowOf(activity).clearNextStartedActivities();
        click(latestDialog(), "tn_ova_update_btn");
        assertTrue(result.await().success);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Masking checks that both flags are set while ignoring any others.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        assertEquals(flags, install.getFlags() & flags);
    }

    @Test
    public void initFailsOfflineAndOnAServerFailure() {
        int before = server.hits(INIT_PATH);
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the second half can restore it.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Result offline = init();
        waitFor(() -> latestDialog() instanceof TipsDialog);
        click(latestDialog(), "tn_ova_confirm_btn");
        assertEquals(10002, offline.await().code);
        // Offline, init shows a TipsDialog, confirming answers 10002, and no init request is sent.
        assertEquals(before, server.hits(INIT_PATH));

        shadowOf(cm).setActiveNetworkInfo(online);
        server.failPath(INIT_PATH, "Init is closed for maintenance");
        Result failed = init().await();
        assertEquals(10001, failed.code);
        assertEquals("Init is closed for maintenance", failed.data);
        // A failure reply answers 10001 with the server's message as data, after exactly one
        // request.
        assertEquals(before + 1, server.hits(INIT_PATH));
    }

    @Test
    public void noReplyIsRetriedAfterOneThenTwoSecondsThenFails10002() throws Exception {
        server.breakPath(INIT_PATH);
        // A second round shows each init call gets the full retry sequence again.
        for (int round = 0; round < 2; round++) {
            int before = server.hits(INIT_PATH);
            Result result = init();
            List<Long> times = untilAnswered(result, before);
            assertEquals("round " + round, 10002, result.code);
            // One time per request plus the answer: three requests, the first try and two retries,
            // 1000 then 2000 ms apart.
            assertEquals("round " + round + " requests", 3, times.size() - 1);
            assertGap(1000, times.get(1) - times.get(0));
            assertGap(2000, times.get(2) - times.get(1));
        }
    }

    /** Clock times of each init request from `before` on, then of the answer; the clock moves in 5 ms steps. */
    private List<Long> untilAnswered(Result result, int before) throws InterruptedException {
        List<Long> times = new ArrayList<>();
        // A 20-second real-time limit ends the loop if no answer ever comes.
        long end = System.nanoTime() + 20_000_000_000L;
        while (result.success == null && System.nanoTime() < end) {
            // A loop rather than an if, so several hits seen in one step each get a time.
            while (times.size() < server.hits(INIT_PATH) - before) {
                times.add(SystemClock.uptimeMillis());
            }
            // idle moves the looper clock 5 ms and the sleep lets network threads run, so gaps are
            // measured in steps of about 5 ms.
            idle(5);
            Thread.sleep(5);
        }
        assertTrue("timed out", result.success != null);
        times.add(SystemClock.uptimeMillis());
        return times;
    }

    private static void assertGap(long expected, long gap) {
        // Accepts from 10 ms under to under 500 ms over; an expected 1000 passes gaps from 990 to
        // 1499.
        assertTrue("gap " + gap + " for " + expected, gap >= expected - 10 && gap < expected + 500);
    }
}
