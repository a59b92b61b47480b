/*
 * Drives the SDK's sign-in and account switching: it shows LoginDialog and turns Facebook or
 * Google sign-in results, a cached visitor account or a fresh guest session into a server request,
 * then posts the outcome on the event bus. Provider results arrive as bus events, are packed into
 * JSON and sent through postLogin with type "2" or "1". Cached credentials go out with type "4",
 * and a user without them gets a new account from InitRequest. A parsed server reply ends in
 * onLoginSuccess and any failure in onLoginError. The static switchingAccount flag, set by
 * showLogin or showSwitchAccount, decides whether those post a LoginResult2 or a SwitchResult, and
 * both reset it.
 */
package com.dradelia.google.kernel.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.dradelia.google.api.ApiResponse;
import com.dradelia.google.api.exception.ApiFailException;
import com.dradelia.google.api.request.BindAccountRequest;
import com.dradelia.google.api.request.InitRequest;
import com.dradelia.google.common.ResUtil;
import com.dradelia.google.kernel.SdkSessionStore;
import com.dradelia.google.kernel.account.AccountStore;
import com.dradelia.google.kernel.account.GoogleLoginManager;
import com.dradelia.google.kernel.account.VisitorAccount;
import com.dradelia.google.kernel.facebook.FacebookLogin;
import com.dradelia.google.kernel.facebook.LoginEvent;
import com.dradelia.google.kernel.google.GamesSignInManager;
import com.dradelia.google.kernel.google.SignInEvent;
import com.dradelia.google.kernel.dialog.TipsDialog;
import com.dradelia.google.kernel.result.LoginResult2;
import com.dradelia.google.kernel.result.SwitchResult;
import com.dradelia.google.permission.PermissionUtils;
import com.dradelia.google.utils.Utils;
import com.dradelia.google.view.common.TNConfirmDialog;
import com.dradelia.google.view.common.TNViewUtils;
import com.dradelia.google.view.dialog.BounceEnter.BounceBottomEnter;
import com.dradelia.google.view.dialog.ZoomExit.ZoomOutExit;
import com.dradelia.google.xbus.Bus;
import com.dradelia.google.xbus.annotation.BusReceiver;
import com.dradelia.google.xutils.common.Callback;
import com.dradelia.google.xutils.x;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager2 {
    private Context context;
    private LoginDialog loginDialog;
    private Activity activity;
    /**
     * Static, so it is shared by every instance; set before the dialog is shown and cleared once a
     * result is posted, except in showVisitorTips, which leaves it as is.
     */
    static boolean switchingAccount;

    public LoginManager2(Context context) {
        this.context = context;
    }

    public void showLogin(Activity activity) {
        // The activity is kept for the dialog and for the provider sign-in calls, and is cleared
        // by release.
        this.activity = activity;
        switchingAccount = false;
        showLoginDialog();
    }

    public void showSwitchAccount(Activity activity) {
        this.activity = activity;
        switchingAccount = true;
        showLoginDialog();
    }

    /**
     * Routes a stored user JSON by bind type: "1" restarts Google sign-in, "2" Facebook, and "3"
     * does nothing. "4" posts a type "4" login and then runs the same check as any other type,
     * which retries with the stored name and password or falls back to the dialog. An unparsable
     * string also opens the dialog.
     */
    private void handleLoginType(String lastUser) {
        VisitorAccount account = VisitorAccount.parseUserJson(lastUser);
        if (account != null) {
            switch (account.getBindType()) {
                case "1":
                    startGoogleLogin();
                    return;
                case "2":
                    startFacebookLogin();
                    return;
                case "3":
                    return;
                case "4":
                    postLogin("4", null, account);
                    // falls through to the credential check
                default:
                    if (!TextUtils.isEmpty(account.getUserName()) && !TextUtils.isEmpty(account.getUserPassword())) {
                        postLogin("4", null, account);
                        return;
                    } else {
                        showLoginDialog();
                        return;
                    }
            }
        } else {
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        // Only one dialog is tracked: a visible one is closed before a new one replaces it, so
        // repeated calls do not leave the old tracked dialog on screen.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
        loginDialog = new LoginDialog(activity, this);
        loginDialog.showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    private void dismissLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
    }

    /**
     * The result is not returned here; this class handles it in onFacebookAuth or onGoogleAuth
     * when the matching event is posted.
     */
    void startFacebookLogin() {
        FacebookLogin.getInstance().login(activity);
    }

    void startGoogleLogin() {
        GamesSignInManager.getInstance().signIn(activity);
    }

    public void logoutFacebook() {
        FacebookLogin.getInstance().revokePermissions();
    }

    public void logoutGoogle() {
        GamesSignInManager.getInstance().signOut();
    }

    void retryPermissionRequest() {
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        // Asks for the storage permission group, showing a confirm dialog as the rationale;
        // confirm re-requests and cancel stops asking.
        PermissionUtils.permission(Manifest.permission_group.STORAGE)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final ShouldRequest shouldRequest) {
                        TNViewUtils.showConfirmDialog(activity, Utils.getContext().getString(ResUtil.getStringID("tn_visitor_permission_rationale_message", Utils.getContext())), false, new TNConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                shouldRequest.again(true);
                            }

                            @Override
                            public void onCancel() {
                                shouldRequest.again(false);
                            }
                        });
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        loginWithCachedUser();
                    }

                    // A permanent denial still proceeds with the cached or guest login, while a
                    // plain denial asks again, so this repeats until the user grants or denies
                    // forever.
                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        if (!permissionsDeniedForever.isEmpty()) {
                            loginWithCachedUser();
                        } else {
                            requestStoragePermission();
                        }
                    }
                }).request();
    }

    private void loginWithCachedUser() {
        // Parses the stored visitor record; only a record with both name and password is reused,
        // and anything else gets a fresh guest account.
        VisitorAccount account = VisitorAccount.parseUserJson(VisitorAccount.getVisitorId());
        if (account != null && !TextUtils.isEmpty(account.getUserName())
                && !TextUtils.isEmpty(account.getUserPassword())) {

            // Bind id and type are attached as "bid" and "btype" JSON only when both exist;
            // otherwise the plain credential request is sent.
            if (!TextUtils.isEmpty(account.getBindId()) && !TextUtils.isEmpty(account.getBindType())) {
                JSONObject bindJs = new JSONObject();
                try {
                    bindJs.put("bid", account.getBindId());
                    bindJs.put("btype", account.getBindType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                postLogin("4", bindJs.toString(), account);
            } else {
                postLogin("4", null, account);
            }
        } else {
            loginAsVisitor();
        }
    }

    /**
     * Sends a BindAccountRequest with the given type, using the three-argument form only when
     * param is non-empty. lastUser is null for provider logins and the cached account for type
     * "4".
     */
    private void postLogin(final String loginType, String param, final VisitorAccount lastUser) {

        BindAccountRequest request = TextUtils.isEmpty(param) ? new BindAccountRequest(loginType, lastUser)
                : new BindAccountRequest(loginType, param, lastUser);
        x.http().post(request, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                // Provider logins also keep the user JSON in a per-provider store, Facebook for
                // "2" and Google for "1", before the shared success path.
                VisitorAccount user = VisitorAccount.parseUencryptJson(result.data);
                if (user != null) {
                    if (loginType.equals("2")) {
                        SdkSessionStore.setFbUserList(user.toJsonString());
                    }
                    if (loginType.equals("1")) {
                        SdkSessionStore.setGpUserList(user.toJsonString());
                    }
                    onLoginSuccess(user);
                } else {
                    onLoginError(10005, "user data parse error, user is null.");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Error codes: 10001 carries the server's message from ApiFailException and 10002
                // any other failure's text. Elsewhere, 10005 means unusable data and 10006 a
                // Facebook cancel.
                if (ex instanceof ApiFailException) {
                    onLoginError(10001, ((ApiFailException) ex).getServerMsg());
                } else {
                    onLoginError(10002, ex.toString());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Creates a new guest account through InitRequest and saves its full JSON as the visitor
     * record, so loginWithCachedUser can reuse it next time.
     */
    private void loginAsVisitor() {
        InitRequest request = new InitRequest();
        x.http().post(request, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                VisitorAccount account = VisitorAccount.parseUencryptJson(result.data);
                if (account != null) {
                    VisitorAccount.saveVisitorId(account.toFullJson());
                    onLoginSuccess(account);
                } else {
                    onLoginError(10005, "user data parse error, user is null.");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof ApiFailException) {
                    onLoginError(10001, ((ApiFailException) ex).getServerMsg());
                } else {
                    onLoginError(10002, ex.toString());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The previous session is cleared before the new account is stored, and the account is
     * recorded as last user and added to the account list. The dialog is closed before the result
     * is posted. The flag resets last, so the next call defaults to a plain login.
     */
    public void onLoginSuccess(final VisitorAccount account) {
        SdkSessionStore.clearCurrentAccount();
        SdkSessionStore.setCurrentAccount(account);
        SdkSessionStore.setLastLoginUser(account.toJsonString());
        AccountStore.addAccount(account);
        dismissLoginDialog();
        if (!switchingAccount) {
            // Both result types carry the same token JSON; only the type tells a switch from a
            // first login.
            Bus.getDefault().post(LoginResult2.ofSuccess(account.toTokenJson()));
        } else {
            Bus.getDefault().post(SwitchResult.ofSuccess(account.toTokenJson()));
        }
        switchingAccount = false;
    }

    /**
     * Builds a two-part message, the first string grey and the second red, and shows it in a
     * TipsDialog; the login or switch result is posted only when the user confirms.
     */
    private void showVisitorTips(final VisitorAccount account) {
        String str1 = context.getString(ResUtil.getStringID("tn_visitor_login_tips_1", context));
        String str2 = context.getString(ResUtil.getStringID("tn_visitor_login_tips_2", context));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString s1 = new SpannableString(str1);
        ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor("#9B9B9B"));
        s1.setSpan(fcs1, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        SpannableString s2 = new SpannableString(str2);
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#FB4F4F"));
        s2.setSpan(fcs2, 0, str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        TipsDialog.showTipsDialog(activity, ssb.append(s1).append(s2), new TipsDialog.TipsCallback() {
            @Override
            public void onConfirm() {
                if (!switchingAccount) {
                    Bus.getDefault().post(LoginResult2.ofSuccess(account.toTokenJson()));
                } else {
                    Bus.getDefault().post(SwitchResult.ofSuccess(account.toTokenJson()));
                }
            }
        });
    }

    /**
     * Posts the failure as the result type matching the current mode, then resets the flag and
     * closes the dialog, so a failed login leaves no dialog open.
     */
    private void onLoginError(int code, String msg) {
        if (!switchingAccount) {
            Bus.getDefault().post(LoginResult2.ofFailure(code, msg));
        } else {
            Bus.getDefault().post(SwitchResult.ofFailure(code, msg));
        }
        switchingAccount = false;
        dismissLoginDialog();
    }

    @BusReceiver
    public void onFacebookAuth(LoginEvent event) {
        // Both handlers ignore every event while GoogleLoginManager.binding is true.
        if (GoogleLoginManager.binding){
            return;
        }
        switch (event.getActionType()) {
            case LoginEvent.TYPE_SUCCESS:
                try {
                    // The Facebook access token, app id, user id, refresh date and expiry date go
                    // to the server as JSON under GoogleLoginManager's key names, with no cached
                    // user.
                    JSONObject jb = new JSONObject();
                    jb.put(GoogleLoginManager.KEY_TOKEN, event.getProfile().getAccessToken());
                    jb.put(GoogleLoginManager.KEY_APP_ID, FacebookLogin.getInstance().getAppId());
                    jb.put(GoogleLoginManager.KEY_USER_ID, event.getProfile().getUserId());
                    jb.put(GoogleLoginManager.KEY_REFRESH_DATE ,event.getProfile().getRefreshDate());
                    jb.put(GoogleLoginManager.KEY_EXPIRATION_DATE ,event.getProfile().getExpiresDate());
                    postLogin("2", jb.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoginError(10005, "package facebook bind data error, exception --> " + e.toString());
                }
                break;
            case LoginEvent.TYPE_ERROR:
                onLoginError(10005, "facebook login error, detail --> " + event.getMessage());
                break;
            // A user cancel gets its own code, 10006, so callers can tell it from a failure.
            case LoginEvent.TYPE_CANCEL:
                onLoginError(10006, "facebook login fail, user cancel.");
                break;
        }
    }

    @BusReceiver
    public void onGoogleAuth(SignInEvent event) {
        if (GoogleLoginManager.binding){
            return;
        }
        switch (event.getActionType()) {
            // Only success and error are handled; any other action type is ignored.
            case SignInEvent.ACTION_SUCCESS:
                try {
                    JSONObject jb = new JSONObject();
                    jb.put(GoogleLoginManager.KEY_PLAYER_ID, event.getProfile().getPlayerId());
                    jb.put(GoogleLoginManager.KEY_DISPLAY_NAME, event.getProfile().getDisplayName());
                    jb.put(GoogleLoginManager.KEY_GOOGLE_NAME, event.getProfile().getGoogleName());
                    postLogin("1", jb.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoginError(10005, "package google bind data error, exception --> " + e.toString());
                }
                break;
            case SignInEvent.ACTION_ERROR:
                onLoginError(10005, "google login error, detail --> " + event.getMessage());
                break;
        }
    }

    /**
     * Closes the dialog and drops the activity; showLogin or showSwitchAccount must be called
     * again to set an activity before further sign-ins.
     */
    public void release(){
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
        activity = null;
    }

}
