/*
 * Binds the logged-in SDK account to a Facebook or Google Play Games identity. bind either opens
 * BindDialog or starts a channel sign-in directly. The sign-in result comes back later as a
 * LoginEvent or SignInEvent on Bus, and the @BusReceiver methods act on it only while
 * GoogleLoginManager.binding is true. A successful sign-in is packed as JSON and posted to the
 * server by requestBind; the returned account replaces the session account and a success
 * BindResult is posted. On failure a failed BindResult is posted, a tip dialog is shown and the
 * picker is closed.
 */
package com.dradelia.google.kernel.bind;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dradelia.google.McjlConstants;
import com.dradelia.google.api.ApiResponse;
import com.dradelia.google.api.exception.ApiFailException;
import com.dradelia.google.api.request.BindRequest;
import com.dradelia.google.common.ResUtil;
import com.dradelia.google.kernel.SdkSessionStore;
import com.dradelia.google.kernel.account.GoogleLoginManager;
import com.dradelia.google.kernel.account.VisitorAccount;
import com.dradelia.google.kernel.facebook.FacebookLogin;
import com.dradelia.google.kernel.facebook.LoginEvent;
import com.dradelia.google.kernel.google.GamesSignInManager;
import com.dradelia.google.kernel.google.SignInEvent;
import com.dradelia.google.kernel.dialog.TipsDialog;
import com.dradelia.google.kernel.result.BindResult;
import com.dradelia.google.view.dialog.BounceEnter.BounceBottomEnter;
import com.dradelia.google.view.dialog.ZoomExit.ZoomOutExit;
import com.dradelia.google.xbus.Bus;
import com.dradelia.google.xbus.annotation.BusReceiver;
import com.dradelia.google.xutils.common.Callback;
import com.dradelia.google.xutils.x;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPresenter {
    private BindDialog dialog;

    private Context context;
    // 获取当前activity的对象
    private Activity activity;
    /**
     * Static, so it is shared by all instances. bind and BindDialog.onClick write it and
     * reportError reads it to choose the tip text. bind with BIND_ALL leaves it unchanged, so it
     * keeps the last channel chosen.
     */
    static String bindType;


    public BindPresenter(Context context) {
        this.context = context;

    }

    /**
     * @param activity
     * @param bindType "bind_all"及其他值: 打开选择绑定渠道弹框
     *                 "bind_facebook": 直接进入facebook绑定页面
     *                 "bind_googlePlay": 直接进入googleplay绑定页面
     *                 "bind_twitter": 不做处理
     */
    public void bind(Activity activity, String bindType) {
        // The activity is only set here, and it is the one later used to start sign-in and to host
        // tip dialogs, so bind must run before any of those paths.
        this.activity = activity;
        // bindType must not be null, since a switch on a null String throws NullPointerException.
        switch (bindType) {
            case McjlConstants.BIND_ALL:
                showBindDialog(activity);
                break;
            case McjlConstants.BIND_FB:
                // This writes the shared static field, not an instance field.
                this.bindType = McjlConstants.BIND_FB;
                bindFacebook();
                break;
            case McjlConstants.BIND_GP:
                this.bindType = McjlConstants.BIND_GP;
                bindGooglePlay();
                break;
            // Twitter returns at once without setting bindType, opening the picker or posting any
            // BindResult.
            case McjlConstants.BIND_TW://目前不支持twitter
                return;
            // Any value not listed above opens the picker, the same as BIND_ALL.
            default:
                showBindDialog(activity);
                break;

        }
    }

    /**
     * 显示绑定弹出框
     */
    private void showBindDialog(Activity activity) {
        // A picker that is still showing is closed first, so this presenter shows at most one
        // BindDialog at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        // A new dialog is built each time because BindDialog.dismiss clears its presenter, so a
        // dismissed instance could no longer forward clicks.
        dialog = new BindDialog(activity, BindPresenter.this);
        dialog.showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    /**
     * dismiss dialog
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * bind facebook
     */
    void bindFacebook() {
        // This only starts the Facebook flow; the outcome arrives as a LoginEvent in
        // onFacebookEvent.
        FacebookLogin.getInstance().login(activity);
    }

    /**
     * 绑定googleplay
     */
    void bindGooglePlay() {
        // This only starts the Google flow; the outcome arrives as a SignInEvent in onGoogleEvent.
        GamesSignInManager.getInstance().signIn(activity);
    }

    /**
     * thirdType is the channel code sent to the server ("2" for Facebook and "1" for Google, as
     * used below), and authObject is the JSON of that channel's credentials.
     */
    private void requestBind(String thirdType, String authObject) {
        // With no session account nothing is sent and the bind fails with code 10005.
        if (SdkSessionStore.getCurrentAccount() == null) {
            reportError(10005,
                    "SDK not login.");
            return;
        }
        BindRequest request = new BindRequest(thirdType, authObject, SdkSessionStore
                .getCurrentAccount());
        x.http().post(request, new Callback.CommonCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse response) {
                handleResponse(response);
            }

            public void handleResponse(ApiResponse response) {
                // A response whose data does not parse into an account counts as a failure with
                // code 10005, not as a success.
                VisitorAccount user = VisitorAccount.parseUencryptJson(response.data);
                if (user != null) {
                    onBindSuccess(user);
                } else {
                    reportError(10005,
                            "user data parse error, user is null.");
                }
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                // Server-reported failures use code 10001 and show the server's own message. This
                // path shows its tip directly, so the channel-specific tip text from reportError
                // is not used. Any other throwable gets code 10002 through reportError.
                if (t instanceof ApiFailException) {
                    Bus.getDefault().post(BindResult.ofFailure(10001, ((ApiFailException) t).getServerMsg()));
                    TipsDialog.showTipsDialog(activity, ((ApiFailException) t).getServerMsg());
                    dismissDialog();
                } else {
                    reportError(10002, t.toString());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @BusReceiver
    public void onFacebookEvent(LoginEvent event) {
        // Unless GoogleLoginManager.binding is set the event is ignored, so this receiver does
        // nothing outside a bind.
        if (!GoogleLoginManager.binding)
            return;

        switch (event.getActionType()) {
            case LoginEvent.TYPE_CANCEL:
                // A user cancel gets its own code, 10006, separate from the 10005 used for errors.
                reportError(10006,
                        "facebook login fail, user cancel.");
                break;
            case LoginEvent.TYPE_ERROR:
                reportError(10005,
                        "facebook login error, detail --> "
                                + event.getMessage());
                break;
            case LoginEvent.TYPE_SUCCESS:
                try {
                    // authObject for Facebook holds the access token, app id, user id and the
                    // token's refresh and expiry dates, under key names defined in
                    // GoogleLoginManager.
                    JSONObject fb = new JSONObject();
                    fb.put(GoogleLoginManager.KEY_TOKEN, event.getProfile().getAccessToken());
                    fb.put(GoogleLoginManager.KEY_APP_ID, FacebookLogin.getInstance().getAppId());
                    fb.put(GoogleLoginManager.KEY_USER_ID, event.getProfile().getUserId());
                    fb.put(GoogleLoginManager.KEY_REFRESH_DATE, event.getProfile().getRefreshDate());
                    fb.put(GoogleLoginManager.KEY_EXPIRATION_DATE, event.getProfile().getExpiresDate());
                    requestBind("2", fb.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    reportError(10005,
                            "package facebook bind data error, exception --> "
                                    + e.toString());
                }
                break;
            // Unbind events and any other action types are ignored here.
            default:
                break;
        }
    }

    @BusReceiver
    public void onGoogleEvent(SignInEvent event) {
        // This uses the same binding gate as onFacebookEvent.
        if (!GoogleLoginManager.binding)
            return;

        switch (event.getActionType()) {
            case SignInEvent.ACTION_ERROR:
                reportError(10005,
                        "google login error, detail --> " + event.getMessage());
                break;
            case SignInEvent.ACTION_SUCCESS:
                try {
                    // authObject for Google holds the player id, display name and Google name.
                    JSONObject google = new JSONObject();
                    google.put(GoogleLoginManager.KEY_PLAYER_ID, event.getProfile().getPlayerId());
                    google.put(GoogleLoginManager.KEY_DISPLAY_NAME, event.getProfile().getDisplayName());
                    google.put(GoogleLoginManager.KEY_GOOGLE_NAME, event.getProfile().getGoogleName());
                    requestBind("1", google.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    reportError(10005,
                            "package google bind data error, exception --> "
                                    + e.toString());
                }
                break;
            // Only error and success actions are handled, so there is no separate cancel code for
            // Google.
            default:
                break;
        }
    }

    private void onBindSuccess(VisitorAccount account) {
        // When the stored visitor record is the same user as the returned account, its bind id and
        // bind type are copied over and saved. A missing visitor record, one with an empty user id
        // or one for a different user is left unchanged.
        VisitorAccount visitor = VisitorAccount.parseUserJson(VisitorAccount
                .getVisitorId());
        if (visitor != null && !TextUtils.isEmpty(visitor.getUserId()) && visitor.getUserId().equals(account.getUserId())) {
            visitor.setBindId(account.getBindId());
            visitor.setBindType(account.getBindType());

            VisitorAccount.saveVisitorId(visitor.toFullJson());
        }

        // The session holds the bound account before the BindResult is posted, so a receiver that
        // reads SdkSessionStore sees the new account.
        SdkSessionStore.clearCurrentAccount();
        SdkSessionStore.setCurrentAccount(account);
        Bus.getDefault().post(BindResult.ofSuccess(account.getToken()));
        dismissDialog();
    }

    private void reportError(int errCode, String error) {
        // The failure result is posted before the tip dialog is shown.
        Bus.getDefault().post(BindResult.ofFailure(errCode, error));
        // The tip depends on the last channel chosen: after a Facebook click bindType is BIND_FB,
        // so tn_bind_fb_fail is shown. Any other value gets the generic tn_bind_fail.
        switch (bindType) {
            case McjlConstants.BIND_TW:
                TipsDialog.showTipsDialog(activity, activity.getString(ResUtil.getStringID("tn_bind_twitter_fail", activity)));
                break;
            case McjlConstants.BIND_FB:
                TipsDialog.showTipsDialog(activity, activity.getString(ResUtil.getStringID("tn_bind_fb_fail", activity)));
                break;
            case McjlConstants.BIND_GP:
                TipsDialog.showTipsDialog(activity, activity.getString(ResUtil.getStringID("tn_bind_google_fail", activity)));
                break;
            default:
                TipsDialog.showTipsDialog(activity, activity.getString(ResUtil.getStringID("tn_bind_fail", activity)));
                break;
        }
        dismissDialog();
    }


    /**
     * hide bind dialog box
     */
    public void hideDialog() {
        // This does the same as dismissDialog, but is public so code outside this class can close
        // the picker.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
