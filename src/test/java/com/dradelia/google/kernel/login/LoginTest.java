/*
 * Covers login and the calls around it: the init check, guest login, account register and login
 * with input checks, the saved-account dropdown, the agreement prompt, closing during a request,
 * Facebook and Google sign-in, switch account and logout. openLogin calls sdkLogin and returns the
 * dialog it showed; text and accountList read the form and open the saved-account popup.
 * signOutProviders clears the static Facebook and Games state after every test so none reaches the
 * next.
 */
package com.dradelia.google.kernel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dradelia.google.AppTestBase;
import com.dradelia.google.McjlSDKProxy;
import com.dradelia.google.R;
import com.dradelia.google.kernel.McjlSdkImpl;
import com.dradelia.google.kernel.SdkSessionStore;
import com.dradelia.google.kernel.account.AccountStore;
import com.dradelia.google.kernel.account.VisitorAccount;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @After
    public void signOutProviders() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        Games.setSignedInPlayer(null);
    }

    private Dialog openLogin(Result result) {
        McjlSDKProxy.getInstance().sdkLogin(activity, result);
        // Read right after sdkLogin, so the login dialog must be shown by the time sdkLogin
        // returns.
        return latestDialog();
    }

    private String text(Dialog dialog, String name) {
        return this.<EditText>view(dialog, name).getText().toString();
    }

    private ListView accountList(Dialog dialog) {
        // Tapping user_ext_ibtn opens a popup whose content view is the list of saved accounts.
        click(dialog, "user_ext_ibtn");
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void loginNeedsInitAndGuestGetsTokenJson() throws Exception {
        // With the SDK marked uninitialized, login answers 10005 at once; the flag is set back
        // before the guest login.
        McjlSdkImpl.setSdkInitialized(false);
        Result early = new Result();
        McjlSDKProxy.getInstance().sdkLogin(activity, early);
        assertEquals(10005, early.await().code);
        McjlSdkImpl.setSdkInitialized(true);

        Result guest = loginAsGuest();
        assertTrue(guest.success);
        JSONObject token = new JSONObject(guest.data);
        // The server gives the guest id 100001 and a name starting with guest_; the token equals
        // the stored account's.
        assertEquals("100001", token.getString("userId"));
        assertTrue(token.getString("userName").startsWith("guest_"));
        assertEquals(SdkSessionStore.getCurrentAccount().getToken(), token.getString("token"));
        assertTrue(token.getString("token").length() > 0);
    }

    @Test
    public void accountLoginChecksInputAndRegisterLogsIn() throws Exception {
        Result registered = new Result();
        Dialog dialog = openLogin(registered);
        click(dialog, "account_rl");
        // account_rl opens the account page and account_reg_tv switches it to registration.
        click(dialog, "account_reg_tv");
        this.<EditText>view(dialog, "reg_user_et").setText("alice");
        this.<EditText>view(dialog, "reg_pwd_et").setText("secret1");
        click(dialog, "reg_btn");
        assertTrue(registered.await().success);
        assertEquals("alice", new JSONObject(registered.data).getString("userName"));

        Result login = new Result();
        dialog = openLogin(login);
        click(dialog, "account_rl");
        // The account page is filled with the account just registered.
        assertEquals("alice", text(dialog, "user_et"));
        assertEquals("secret1", text(dialog, "pwd_et"));
        // A name of one space fails the input check: a toast appears and no login is sent.
        this.<EditText>view(dialog, "user_et").setText(" ");
        click(dialog, "login_btn");
        assertEquals(activity.getString(R.string.tn_please_input_account), ShadowToast.getTextOfLatestToast());

        this.<EditText>view(dialog, "user_et").setText("alice");
        this.<EditText>view(dialog, "pwd_et").setText("wrong");
        click(dialog, "login_btn");
        // A wrong password shows the server's message as a toast and leaves the login pending, so
        // the same dialog can retry.
        waitFor(() -> "Wrong account name or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(login.success);

        this.<EditText>view(dialog, "pwd_et").setText("secret1");
        click(dialog, "login_btn");
        assertTrue(login.await().success);
        assertEquals("alice", new JSONObject(login.data).getString("userName"));
    }

    @Test
    public void savedAccountsListFillsFieldsAndDeletes() {
        AccountStore.addAccount(VisitorAccount.parseUserJson("{userId:'1',userName:'ann',userPassword:'pw1'}"));
        AccountStore.addAccount(VisitorAccount.parseUserJson("{userId:'2',userName:'bob',userPassword:'pw2'}"));
        Dialog dialog = openLogin(new Result());
        click(dialog, "account_rl");

        ListView list = accountList(dialog);
        // Row 1 is ann, since adding bob put him first; clicking a row fills both fields.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("ann", text(dialog, "user_et"));
        assertEquals("pw1", text(dialog, "pwd_et"));

        list = accountList(dialog);
        // Deleting row 0 through its del_img removes bob and leaves only ann.
        list.getAdapter().getView(0, null, list).findViewById(R.id.del_img).performClick();
        assertEquals(1, AccountStore.loadAccounts().size());
        assertEquals("ann", AccountStore.loadAccounts().getFirst().getUserName());
    }

    @Test
    public void untickedAgreementAsksFirstAndCloseCancels() {
        Result login = new Result();
        Dialog dialog = openLogin(login);
        this.<CheckBox>view(dialog, "tn_ova_agree_checkbox").setChecked(false);
        // With the box unticked, guest login first shows the AgreementDialog; agreeing carries the
        // login on.
        click(dialog, "guest_rl");
        Dialog agreement = latestDialog();
        assertTrue(agreement instanceof AgreementDialog);
        assertNull(login.success);
        click(agreement, "tn_ova_agree_btn");
        assertTrue(login.await().success);

        Result closed = new Result();
        click(openLogin(closed), "tn_ova_close_rl");
        // Closing the login dialog answers 10006.
        assertEquals(10006, closed.await().code);
    }

    /** Replies that reached the SDK's callbacks so far. */
    private static long replies() {
        // The log count grows over the whole run, so callers take a baseline first.
        return ShadowLog.getLogsForTag("xutils").stream().filter(log -> log.msg.startsWith("request ")).count();
    }

    /** Taps the button and closes the dialog at once, while its request is in flight; then lets the replies land. */
    private void closeWhileSent(Dialog dialog, Result result, String button, int replies) {
        // Baseline taken before the tap, so only this request's replies are counted.
        long handled = replies();
        click(dialog, button);
        click(dialog, "tn_ova_close_rl");
        assertEquals(10006, result.await().code);
        // Waiting for the replies lets any late reply show a toast before the check below.
        waitFor(() -> replies() >= handled + replies);
        // No toast means replies arriving after the close changed nothing the user sees.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingWhileARequestIsInFlightOnlyCancels() {
        // Reset so a toast from an earlier test cannot fail the null checks.
        ShadowToast.reset();
        Result result = new Result();
        Dialog dialog = openLogin(result);
        click(dialog, "account_rl");
        click(dialog, "account_reg_tv");
        this.<EditText>view(dialog, "reg_user_et").setText("late");
        this.<EditText>view(dialog, "reg_pwd_et").setText("secret1");
        // Register, account login and the first Google try each send one request.
        closeWhileSent(dialog, result, "reg_btn", 1);

        dialog = openLogin(result = new Result());
        click(dialog, "account_rl");
        this.<EditText>view(dialog, "user_et").setText("late");
        this.<EditText>view(dialog, "pwd_et").setText("secret1");
        closeWhileSent(dialog, result, "login_btn", 1);

        closeWhileSent(openLogin(result = new Result()), result, "tn_ova_google_ll", 1);

        // the bind-type check fails, so the stored Google account logs in after the close
        server.failPath("bdtype", "Google sign-in is off");
        // The fallback login of the stored account is a second request, hence two replies.
        SdkSessionStore.setGpUserList("{userId:'1',userName:'late',userPassword:'secret1'}");
        closeWhileSent(openLogin(result = new Result()), result, "tn_ova_google_ll", 2);
    }

    @Test
    public void facebookUserLogsIn() throws Exception {
        // the profile first, so the trackers see no token yet and start no login of their own
        Profile.setCurrentProfile(new Profile("fb42", "Ann", null, "Lee", "Ann Lee", null));
        // idle(0) runs pending tasks so the trackers handle the profile before any token exists.
        idle(0);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token",
                Collections.singletonList("public_profile"), new Date(), new Date()));
        Result facebook = new Result();
        click(openLogin(facebook), "tn_ova_fb_ll");
        JSONObject user = new JSONObject(facebook.await().data);
        assertEquals("fb42", user.getString("bindId"));
        // Facebook sign-in answers bind type "2" with the profile id.
        assertEquals("2", user.getString("bindType"));
    }

    @Test
    public void googlePlayerLogsIn() throws Exception {
        Games.setSignedInPlayer(new Player("gp7", "Ann", "ann@example.com"));
        Result google = new Result();
        click(openLogin(google), "tn_ova_google_ll");
        JSONObject user = new JSONObject(google.await().data);
        assertEquals("gp7", user.getString("bindId"));
        // Google sign-in answers bind type "1" with the player id.
        assertEquals("1", user.getString("bindType"));
    }

    @Test
    public void switchAccountAnswersThroughLoginDialog() throws Exception {
        Result switched = new Result();
        // Switching shows the login dialog; its guest choice answers the switch result with the
        // guest user id.
        McjlSDKProxy.getInstance().sdkSwitchAccount(activity, switched);
        click(latestDialog(), "guest_rl");
        assertTrue(switched.await().success);
        assertEquals("100001", new JSONObject(switched.data).getString("userId"));
    }

    @Test
    public void logoutDropsCurrentAccount() {
        loginAsGuest();
        assertNotNull(SdkSessionStore.getCurrentAccount());
        McjlSDKProxy.getInstance().sdkLogout(activity);
        // After sdkLogout SdkSessionStore holds no current account.
        assertNull(SdkSessionStore.getCurrentAccount());
    }
}
