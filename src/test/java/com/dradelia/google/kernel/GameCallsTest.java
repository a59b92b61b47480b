/*
 * Drives the game-facing McjlSDKProxy calls against the test base's server and activity: binding,
 * the Play Games activity result, role submission, exit and activity teardown. Each test builds a
 * Result, passes it to a proxy call, works any dialog by clicking view ids, then awaits the
 * answer. Facebook profile, token and Games player are set through static setters, so every test
 * that sets them clears them again in a finally block.
 */
package com.dradelia.google.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradelia.google.AppTestBase;
import com.dradelia.google.McjlConstants;
import com.dradelia.google.McjlSDKProxy;
import com.dradelia.google.kernel.account.VisitorAccount;
import com.dradelia.google.kernel.bind.BindDialog;
import com.dradelia.google.kernel.result.SubmitEvent;
import com.dradelia.google.kernel.submit.MtSubmitInfo;
import com.dradelia.google.xbus.Bus;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowLog;

// A confirmed exit takes the dispatcher off the Bus for good, so that test (userExits...) runs last.
// activityDestroy... runs first, while its launch's profile tracker is the only one.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameCallsTest extends AppTestBase {

    /**
     * Every call in a test goes through this instance, so a login made by one call is seen by the
     * next call in the same test.
     */
    private final McjlSDKProxy sdk = McjlSDKProxy.getInstance();

    @Test
    public void activityDestroyEndsBillingAndProfileTracking() throws Exception {
        // The test finds billing shut down by its log line rather than by inspecting the client.
        controller.destroy();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("closing connection")));
        // a Facebook user signed in now starts no login of the tracker's own
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token",
                Collections.singletonList("public_profile"), new Date(), new Date()));
        try {
            Profile.setCurrentProfile(new Profile("fb-9", "Bo", null, "Ray", "Bo Ray", null));
            // drainRequests gives any request the profile change would send time to reach the
            // server; zero hits on bdaclg shows no login was started.
            drainRequests();
            assertEquals(0, server.hits("bdaclg"));
        } finally {
            Profile.setCurrentProfile(null);
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void bindAllShowsDialogAndFacebookBindTiesTheAccount() throws Exception {
        Result result = new Result();
        sdk.sdkBindAccount(activity, McjlConstants.BIND_ALL, result);
        // Before any login, a bind request answers at once with code 10005 and shows no dialog.
        assertEquals(10005, result.await().code);

        // The guest id is kept to prove binding keeps the same user and only adds bind fields.
        String guestId = new JSONObject(loginAsGuest().data).getString("userId");
        // the profile is made current before the token, so its tracker signs nobody in early
        Profile.setCurrentProfile(new Profile("fb-42", "Ann", null, "Lee", "Ann Lee", null));
        idle(10);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token",
                Collections.singletonList("public_profile"), new Date(), new Date()));
        try {
            Result bound = new Result();
            sdk.sdkBindAccount(activity, McjlConstants.BIND_ALL, bound);
            assertTrue(latestDialog() instanceof BindDialog);
            // Tapping the dialog's tn_ova_fb_ll entry binds with the Facebook token and profile
            // made current above.
            click(latestDialog(), "tn_ova_fb_ll");
            assertTrue(bound.await().success);
            VisitorAccount account = SdkSessionStore.getCurrentAccount();
            // The answer's data is the stored account's token, and the account now has bind type
            // "2" and the profile id.
            assertEquals(account.getToken(), bound.data);
            assertEquals(guestId, account.getUserId());
            assertEquals("2", account.getBindType());
            assertEquals("fb-42", account.getBindId());
        } finally {
            Profile.setCurrentProfile(null);
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void gamesResultRetriesTheConnection() throws Exception {
        Result login = new Result();
        sdk.sdkLogin(activity, login);
        Games.setSignedInPlayer(new Player("gp-7", "Gamer", "Gail"));
        try {
            // Delivering request code 1880 with RESULT_OK makes the pending login try its
            // connection again; with a player now signed in, the login answers with bind type "1"
            // and that player's id.
            sdk.sdkOnActivityResult(activity, 1880, Activity.RESULT_OK, null);
            JSONObject user = new JSONObject(login.await().data);
            assertEquals("1", user.getString("bindType"));
            assertEquals("gp-7", user.getString("bindId"));
        } finally {
            Games.setSignedInPlayer(null);
        }
    }

    @Test
    public void submitKeepsRoleDataAndAnswersOnce() {
        MtSubmitInfo info = new MtSubmitInfo().put(McjlConstants.SUBMIT_TYPE, McjlConstants.SUBMIT_TYPE_ENTER)
                .put(McjlConstants.SUBMIT_SERVER_ID, "s1").put(McjlConstants.SUBMIT_ROLE_ID, "role-7")
                .put(McjlConstants.SUBMIT_ROLE_NAME, "Hero").put(McjlConstants.SUBMIT_ROLE_LEVEL, "12");
        Result result = new Result();
        sdk.sdkSubmitInfo(activity, info, result);
        // Submitting before login answers 10005.
        assertEquals(10005, result.await().code);

        loginAsGuest();
        result = new Result();
        sdk.sdkSubmitInfo(activity, info, result);
        assertTrue(result.await().success);
        // After login the submit succeeds, echoes the info's string form, and the role and server
        // fields are copied into SdkSessionStore.
        assertEquals(info.toString(), result.data);
        assertEquals("role-7", SdkSessionStore.getRoleId());
        assertEquals("Hero", SdkSessionStore.getRoleName());
        assertEquals("12", SdkSessionStore.getRoleLevel());
        assertEquals("s1", SdkSessionStore.getServerId());

        // a second result for the same registration reaches nobody
        result.success = null;
        // If the first answer had not unregistered this result, the post would set success again.
        Bus.getDefault().post(SubmitEvent.ofSuccess("{}"));
        assertNull(result.success);
    }

    @Test
    public void userExitsOrContinuesFromTheExitDialog() {
        Result result = new Result();
        sdk.sdkGameExit(activity, result);
        // Continuing dismisses the exit dialog and answers 10005; only tn_exit_btn gives success.
        click(latestDialog(), "tn_continue_btn");
        assertEquals(10005, result.await().code);

        result = new Result();
        sdk.sdkGameExit(activity, result);
        click(latestDialog(), "tn_exit_btn");
        assertTrue(result.await().success);
    }
}
