/*
 * Runs the sign-in screen: it lets the user pick a login type, enter stored or typed credentials,
 * or register, and sends each choice to the server or to the listener. Taps on a login type pass
 * through handleLoginType, which debounces them and checks the agreement flag before dispatchLogin
 * routes them. Facebook and Google first post a bind-type request: success asks the listener to
 * start that provider's flow, and a server failure falls back to a user saved in SdkSessionStore
 * for a silent accountLogin. If no such user can be parsed, the user is moved to the account
 * panel. The account and register panels post credential requests and report a parsed
 * VisitorAccount through listener.onLoginSuccess. The listener, the agreed flag and lastClickTime
 * are shared by all these callbacks, and the listener is read again when each response arrives.
 */
package com.dradelia.google.kernel.login;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradelia.google.api.ApiResponse;
import com.dradelia.google.api.exception.ApiFailException;
import com.dradelia.google.api.request.BindTypeRequest;
import com.dradelia.google.api.request.LoginRequest;
import com.dradelia.google.api.request.RegisterRequest;
import com.dradelia.google.common.ResUtil;
import com.dradelia.google.kernel.SdkSessionStore;
import com.dradelia.google.kernel.account.AccountPopup;
import com.dradelia.google.kernel.account.AccountStore;
import com.dradelia.google.kernel.account.VisitorAccount;
import com.dradelia.google.kernel.result.LoginResult2;
import com.dradelia.google.kernel.result.SwitchResult;
import com.dradelia.google.view.EditText.ClearEditText;
import com.dradelia.google.view.common.MarqueeTextView;
import com.dradelia.google.view.common.TNViewUtils;
import com.dradelia.google.view.dialog.BaseDialog;
import com.dradelia.google.view.dialog.BounceEnter.BounceBottomEnter;
import com.dradelia.google.view.dialog.ZoomExit.ZoomOutExit;
import com.dradelia.google.xbus.Bus;
import com.dradelia.google.xutils.common.Callback;
import com.dradelia.google.xutils.x;

import java.util.LinkedList;

/**
 * Login dialog with three panels: the login-type panel, the account login panel and the register
 * panel. Exactly one panel is visible at a time, and the back button is shown only when the
 * login-type panel is hidden. After dismiss the listener is null, so every entry point guarded on
 * it does nothing, and a reply that arrives after the close is dropped.
 */
public class LoginDialog extends BaseDialog<LoginDialog> implements View.OnClickListener {
    /**
     * Set once in the constructor and cleared in dismiss; each success handler checks it again
     * when the response arrives, because the reply can land after the dialog has closed.
     */
    private LoginManager2 listener;
    private LinearLayout loginLayout;
    private LinearLayout accountLayout;
    private LinearLayout regLayout;
    private RelativeLayout backLayout;
    private RelativeLayout closeLayout;
    private LinearLayout fbLayout;
    private LinearLayout twitterLayout;
    private LinearLayout googleLayout;
    private TextView agreeText;
    private CheckBox agreeCheckBox;
    private MarqueeTextView marqueeText;
    private AccountPopup accountPopup;
    private RelativeLayout guestLayout;
    private RelativeLayout accountLoginLayout;

    private AgreementDialog agreementDialog;


    private ClearEditText userEdit;
    private ClearEditText regUserEdit;
    private ClearEditText pwdEdit;
    private ClearEditText regPwdEdit;
    private ImageButton userExtButton;
    private ImageButton pwdEyesButton;
    private ImageButton regPwdEyesBtn;
    private Button loginButton;
    private Button regButton;
    private View userLine;
    private Button accountRegText;


    /**
     * Type codes used between the click handlers, handleLoginType and dispatchLogin. They differ
     * from the string codes sent to thirdPartyLogin: FB_LOGIN (1) becomes "2" and GOOGLE_LOGIN (2)
     * becomes "1".
     */
    private static final int FB_LOGIN = 1;
    private static final int GOOGLE_LOGIN = 2;
    private static final int GUEST_LOGIN = 3;
    private static final int ACCOUNT_LOGIN = 4;
    //是否可见密码
    private boolean pwdVisible = false;
    /**
     * Same role as pwdVisible, but for the register panel's password field; setUiBeforeShow resets
     * it to false together with the closed-eye icon.
     */
    private boolean regPwdVisible = false;
    /**
     * Mirrors the agreement checkbox. It starts true, so a login-type tap goes straight to
     * dispatchLogin unless the user unchecks the box or declines in the agreement dialog.
     */
    private boolean agreed = true;

    /**
     * Time in milliseconds of the last accepted login-type tap. It starts at 0, so the first tap
     * always passes the one-second check in handleLoginType.
     */
    private long lastClickTime = 0;




    public LoginDialog(Activity context, LoginManager2 listener) {
        super(context, false);
        this.listener = listener;


    }

    /**
     * Inflates the layout and finds every view by its resource name through ResUtil, without
     * attaching any behaviour. setUiBeforeShow dereferences all of these fields, so it depends on
     * this method having run first.
     */
    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_ova_login_dialog", mContext), null);
        loginLayout = view.findViewById(ResUtil.getID("login_ll", mContext));
        accountLayout = view.findViewById(ResUtil.getID("account_ll", mContext));
        regLayout = view.findViewById(ResUtil.getID("reg_ll", mContext));
        guestLayout = view.findViewById(ResUtil.getID("guest_rl", mContext));
        accountLoginLayout = view.findViewById(ResUtil.getID("account_rl", mContext));
        backLayout = view.findViewById(ResUtil.getID("tn_ova_back_rl", mContext));

        closeLayout = view.findViewById(ResUtil.getID("tn_ova_close_rl", mContext));
        fbLayout = view.findViewById(ResUtil.getID("tn_ova_fb_ll", mContext));
        twitterLayout = view.findViewById(ResUtil.getID("tn_ova_twitter_ll", mContext));
        googleLayout = view.findViewById(ResUtil.getID("tn_ova_google_ll", mContext));
        agreeText = view.findViewById(ResUtil.getID("tn_ova_agree_tv", mContext));
        agreeCheckBox = view.findViewById(ResUtil.getID("tn_ova_agree_checkbox", mContext));
        marqueeText = view.findViewById(ResUtil.getID("horse_tv", mContext));
        userEdit = view.findViewById(ResUtil.getID("user_et", mContext));
        pwdEdit = view.findViewById(ResUtil.getID("pwd_et", mContext));
        userExtButton = view.findViewById(ResUtil.getID("user_ext_ibtn", mContext));
        pwdEyesButton = view.findViewById(ResUtil.getID("pwd_eyes_ibtn", mContext));
        loginButton = view.findViewById(ResUtil.getID("login_btn", mContext));
        accountRegText= view.findViewById(ResUtil.getID("account_reg_tv", mContext));
        userLine = view.findViewById(ResUtil.getID("user_line", mContext));

        regUserEdit = view.findViewById(ResUtil.getID("reg_user_et", mContext));
        regPwdEdit = view.findViewById(ResUtil.getID("reg_pwd_et", mContext));
        regPwdEyesBtn = view.findViewById(ResUtil.getID("reg_pwd_eyes_ibtn", mContext));
        regButton = view.findViewById(ResUtil.getID("reg_btn", mContext));

        return view;
    }

    /**
     * Resets the dialog to the login-type panel and attaches all handlers. Outside taps and the
     * system back key cannot cancel the dialog, so the close button is the only way to dismiss it
     * from the UI.
     */
    @Override
    public void setUiBeforeShow() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        loginLayout.setVisibility(View.VISIBLE);
        accountLayout.setVisibility(View.GONE);
        regLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);
        fbLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        agreeText.setOnClickListener(this);
        guestLayout.setOnClickListener(this);

        // Prefills the account panel from the first stored account. A null or empty list leaves
        // both fields as they are.
        LinkedList<VisitorAccount> accounts = AccountStore.loadAccounts();
        if (accounts != null && !accounts.isEmpty()) {
            userEdit.setText(accounts.getFirst().getUserName());
            pwdEdit.setText(accounts.getFirst().getUserPassword());
            // Puts the cursor after the prefilled text, e.g. a 6-character name leaves the cursor
            // at index 6.
            userEdit.setSelection(userEdit.getText().length());
            pwdEdit.setSelection(pwdEdit.getText().length());
        }
        userExtButton.setVisibility(View.VISIBLE);
        userExtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no stored accounts the dropdown does nothing; the list is loaded again here
                // rather than reusing the one read above, so it reflects any changes made since.
                if (AccountStore.loadAccounts() == null || AccountStore.loadAccounts().isEmpty()) {
                    return;
                }

                // The popup is as wide as the underline under the user field and is anchored to
                // that line, so it lines up with the input.
                accountPopup = new AccountPopup(mContext, userLine.getWidth(), AccountStore.loadAccounts(), new AccountPopup.OnAccountActionListener() {

                    @Override
                    public void onAccountSelected(VisitorAccount account) {
                        userEdit.setText(account.getUserName());
                        pwdEdit.setText(account.getUserPassword());
                        userEdit.setSelection(userEdit.getText().length());
                        pwdEdit.setSelection(pwdEdit.getText().length());
                        // Filling in a picked account works like the prefill above, and the
                        // underline colour hidden at 185 is put back.
                        userLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    }

                    @Override
                    public void onDismiss() {
                        // When the popup closes and the stored list is empty, but not null, the
                        // fields are cleared so they no longer show removed credentials. A null
                        // list leaves them untouched.
                        if (AccountStore.loadAccounts() != null && AccountStore.loadAccounts().isEmpty()) {
                            userEdit.getText().clear();
                            pwdEdit.getText().clear();
                        }
                        userLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    }
                });
                // The underline is made transparent while the popup covers it; both popup
                // callbacks restore it.
                userLine.setBackgroundColor(Color.TRANSPARENT);
                accountPopup.show(userLine);
            }
        });

        // The checkbox starts from the agreed flag, and this listener keeps the flag in step with
        // later taps. setChecked calls in the agreement callbacks also fire it, which writes the
        // same value again.
        agreeCheckBox.setChecked(agreed);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        // An empty or null marquee string hides the view entirely.
        if (TextUtils.isEmpty(SdkSessionStore.getMarquee())) {
            marqueeText.setVisibility(View.GONE);
        } else {
            marqueeText.setVisibility(View.VISIBLE);
            // The text is the marquee string joined to itself, e.g. "Sale " becomes "Sale Sale ".
            marqueeText.setText(SdkSessionStore.getMarquee() + SdkSessionStore.getMarquee());
        }
        accountLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account-login entry uses handleLoginType like the other login types, so it
                // is debounced and gated by the agreement too.
                if (listener != null) handleLoginType(ACCOUNT_LOGIN);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is not guarded on the listener and always returns to the login-type panel.
                showLoginPanel();
            }
        });

        accountRegText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegisterPanel();
            }
        });
        // The flag starts false to match the closed-eye icon set on the next line.
        pwdVisible = false;
        pwdEyesButton.setImageResource(ResUtil.getDrawableID("tn_ova_eyes_close",mContext));
        pwdEyesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwdVisible) {
                    pwdVisible = false;
                } else {
                    pwdVisible = true;
                }

                // TYPE_TEXT_VARIATION_PASSWORD masks the text, and VISIBLE_PASSWORD shows it in
                // plain form; the icon is switched to match the new state.
                if (!pwdVisible) {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdEyesButton.setImageResource(ResUtil.getDrawableID("tn_ova_eyes_close",mContext));
                } else {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwdEyesButton.setImageResource(ResUtil.getDrawableID("tn_ova_eyes_open",mContext));
                }
                // Changing the input type can move the cursor, so it is put back at the end, but
                // only when there is text.
                if (!TextUtils.isEmpty(pwdEdit.getText()))
                    pwdEdit.setSelection(pwdEdit.getText().length());
            }
        });


        regPwdVisible = false;
        regPwdEyesBtn.setImageResource(ResUtil.getDrawableID("tn_ova_eyes_close",mContext));
        regPwdEyesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (regPwdVisible) {
                    regPwdVisible = false;
                } else {
                    regPwdVisible = true;
                }

                if (!regPwdVisible) {
                    regPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    regPwdEyesBtn.setImageResource(ResUtil.getDrawableID("tn_ova_eyes_close",mContext));
                } else {
                    regPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    regPwdEyesBtn.setImageResource(ResUtil.getDrawableID("tn_ova_eyes_open",mContext));
                }
                if (!TextUtils.isEmpty(regPwdEdit.getText()))
                    regPwdEdit.setSelection(regPwdEdit.getText().length());
            }
        });

        // Both action buttons read their fields only when tapped, so whatever the user typed or
        // picked at that moment is sent.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        regButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

    }
    /**
     * Trims both fields, rejects an empty name or password with a tip, then posts a LoginRequest.
     * Success is reported through handleResult, and errors only show a tip. Example: "  bob " is
     * sent as "bob"; a password of only spaces is rejected as empty.
     */
    private void login() {
        String name = userEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();

        //校验用户名
        if (TextUtils.isEmpty(name)) {
            TNViewUtils.sdkShowTips(mContext, mContext.getString(ResUtil.getStringID("tn_please_input_account", mContext)));
            return;
        }

        //校验密码
        if (TextUtils.isEmpty(pwd)) {
            TNViewUtils.sdkShowTips(mContext, mContext.getString(ResUtil.getStringID("tn_please_input_pwd", mContext)));
            return;
        }

        LoginRequest request = new LoginRequest(name, pwd);
        x.http().post(request, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                handleResult(result);
            }

            public void handleResult(ApiResponse result) {
                // Dropped when the dialog has been dismissed before the reply came back.
                if (listener == null) return;
                VisitorAccount account = VisitorAccount.parseUencryptJson(result.data);
                if (account != null) {
                    listener.onLoginSuccess(account);
                } else {
                    // A reply whose data cannot be parsed is not reported as a success; the user
                    // stays on the panel and can try again.
                    TNViewUtils.sdkShowTips(mContext, "user data parse error, please try again.");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A server-side failure shows the server's own message, while any other throwable
                // shows the generic network tip.
                if (ex instanceof ApiFailException) {
                    TNViewUtils.sdkShowTips(mContext, ((ApiFailException) ex).getServerMsg());
                } else {
                    TNViewUtils.sdkShowTips(mContext, mContext.getString(ResUtil.getStringID("tn_network_exception_tips", mContext)));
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
     * Validates and trims like login, but posts a RegisterRequest. A successful registration is
     * reported through onLoginSuccess, exactly like a login, so the listener receives the new
     * account directly.
     */
    private void register() {
        String username = regUserEdit.getText().toString().trim();
        String pwd = regPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            TNViewUtils.sdkShowTips(mContext, mContext.getString(ResUtil.getStringID("tn_please_input_account", mContext)));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            TNViewUtils.sdkShowTips(mContext, mContext.getString(ResUtil.getStringID("tn_please_input_pwd", mContext)));
            return;
        }

        RegisterRequest registerRequest = new RegisterRequest(username, pwd);
        x.http().post(registerRequest, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                handleResult(result);
            }

            public void handleResult(ApiResponse result) {
                if (listener == null) return;
                VisitorAccount account = VisitorAccount.parseUencryptJson(result.data);
                if (account != null) {
                    listener.onLoginSuccess(account);
                } else {
                    TNViewUtils.sdkShowTips(mContext, "user data parse error, please try again.");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof ApiFailException) {
                    TNViewUtils.sdkShowTips(mContext, ((ApiFailException) ex).getServerMsg());
                } else {
                    TNViewUtils.sdkShowTips(mContext, mContext.getString(ResUtil.getStringID("tn_network_exception_tips", mContext)));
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
     * Each panel method sets all four views, so exactly one panel shows. The back button is
     * visible on the account and register panels and hidden on the login-type panel.
     */
    private void showAccountPanel() {
        loginLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.VISIBLE);
        regLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
    }

    private void showLoginPanel() {
        loginLayout.setVisibility(View.VISIBLE);
        accountLayout.setVisibility(View.GONE);
        regLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);
    }

    private void showRegisterPanel() {
        loginLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.GONE);
        regLayout.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Views are told apart by comparing IDs with the looked-up fields; only the three login-type
     * branches and close check the listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == fbLayout.getId()) {
            if (listener != null) handleLoginType(FB_LOGIN);
        } else if (v.getId() == googleLayout.getId()) {
            if (listener != null) handleLoginType(GOOGLE_LOGIN);
        } else if (v.getId() == guestLayout.getId()) {
            if (listener != null) handleLoginType(GUEST_LOGIN);
        } else if (v.getId() == closeLayout.getId()) {
            // The cancel result goes to whichever flow is waiting, chosen by
            // LoginManager2.switchingAccount. Both use code 10006. Once the dialog is dismissed the
            // listener is null, so nothing is posted twice.
            if (listener != null) {
                if (!LoginManager2.switchingAccount) {
                    Bus.getDefault().post(LoginResult2.ofFailure(10006, "user cancel."));
                } else {
                    Bus.getDefault().post(SwitchResult.ofFailure(10006, "user cancel."));
                }

                dismiss();
            }
        } else if (v.getId() == agreeText.getId()) {
            // The agreement link only updates the flag and checkbox from the user's answer; unlike
            // handleLoginType, it never starts a login.
            showAgreementDialog(new AgreementDialog.AgreementCallback() {
                @Override
                public void onDisagree() {
                    agreed = false;
                    agreeCheckBox.setChecked(agreed);
                }

                @Override
                public void onAgree() {
                    agreed = true;
                    agreeCheckBox.setChecked(agreed);
                }
            });

        }
    }

    /**
     * Ignores taps less than 1000 ms after the last accepted one. Example: accepted at t=5000, a
     * tap at 5600 is ignored and does not move lastClickTime, and a tap at 6100 is accepted. After
     * that, the agreement decides whether the login runs now or waits.
     */
    private void handleLoginType(final int type) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Without agreement the login is deferred: it runs only from onAgree, and disagreeing
        // leaves it unstarted with the box unchecked.
        if (!agreed) {
            showAgreementDialog(new AgreementDialog.AgreementCallback() {
                @Override
                public void onDisagree() {
                    agreed = false;
                    agreeCheckBox.setChecked(agreed);
                }

                @Override
                public void onAgree() {
                    agreed = true;
                    agreeCheckBox.setChecked(agreed);
                    dispatchLogin(type);
                }
            });
        } else {
            dispatchLogin(type);
        }
    }

    /**
     * The type string is both the request parameter and the switch key: "1" leads to Google and
     * "2" to Facebook, while any other value does nothing on success.
     */
    private void thirdPartyLogin(final String type) {
        BindTypeRequest bindTypeRequest = new BindTypeRequest(type);
        x.http().post(bindTypeRequest, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                handleResult(result);
            }

            public void handleResult(ApiResponse result) {
                if (listener == null) return;
                // On success the provider's own sign-in is started through the listener; this
                // dialog does not produce the account itself.
                switch (type) {
                    case "1":
                        listener.startGoogleLogin();
                        break;
                    case "2":
                        listener.startFacebookLogin();
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a server failure a saved user for the same provider is read from
                // SdkSessionStore, the Facebook list for "2" and the Google list for "1". If one
                // can be parsed, its credentials are used for a silent accountLogin.
                if (ex instanceof ApiFailException) {
                    VisitorAccount account = null;
                    if (type.equals("2")) {
                        account = VisitorAccount.parseUserJson(SdkSessionStore.getFbUserList());
                    }
                    if (type.equals("1")) {
                        account = VisitorAccount.parseUserJson(SdkSessionStore.getGpUserList());
                    }
                    // No usable saved user: switch to the account panel and show the provider's
                    // error tip so the user can log in by hand.
                    if (account == null) {
                        showAccountPanel();
                        if (type.equals("1")) {
                            TNViewUtils.sdkShowTips(mContext, mContext.getString(ResUtil.getStringID("tn_google_exception_tips", mContext)));
                        } else {
                            TNViewUtils.sdkShowTips(mContext, mContext.getString(ResUtil.getStringID("tn_facebook_exception_tips", mContext)));
                        }
                    } else {
                        accountLogin(account.getUserName(), account.getUserPassword());
                    }
                } else {
                    TNViewUtils.sdkShowTips(mContext, mContext.getString(ResUtil.getStringID("tn_network_exception_tips", mContext)));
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
     * Logs in with credentials that were not typed, so it shows no tip on a server failure or bad
     * data and simply opens the account panel. Only a network-type error shows a tip, and in that
     * case the panel is not switched.
     */
    private void accountLogin(final String username, final String pwd) {
        LoginRequest loginRequest = new LoginRequest(username, pwd);
        x.http().post(loginRequest, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                handleResult(result);
            }

            public void handleResult(ApiResponse result) {
                if (listener == null) return;
                VisitorAccount account = VisitorAccount.parseUencryptJson(result.data);
                if (account != null) {
                    listener.onLoginSuccess(account);
                } else {
                    showAccountPanel();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof ApiFailException) {
                    showAccountPanel();
                } else {
                    TNViewUtils.sdkShowTips(mContext, mContext.getString(ResUtil.getStringID("tn_network_exception_tips", mContext)));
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
     * Facebook and Google go through the bind-type request, guest hands control to the listener,
     * and account login only switches panels without any request. Unknown codes do nothing.
     */
    private void dispatchLogin(int type) {
        switch (type) {
            case FB_LOGIN:
                thirdPartyLogin("2");
                break;
            case GOOGLE_LOGIN:
                thirdPartyLogin("1");
                break;
            case GUEST_LOGIN:
                listener.retryPermissionRequest();
                break;
            case ACCOUNT_LOGIN:
                showAccountPanel();
                break;
        }
    }

    @Override
    public void dismiss() {
        // The listener is cleared after the dialog closes. Later taps are ignored, and any
        // response still in flight sees a null listener and is dropped.
        super.dismiss();
        listener = null;
    }

    /**
     * Keeps at most one agreement dialog: a showing one is dismissed and replaced by a new dialog
     * built with the given callback.
     */
    private void showAgreementDialog(AgreementDialog.AgreementCallback callback) {
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        agreementDialog = null;
        agreementDialog = new AgreementDialog((Activity) mContext, callback);
        // The dialog enters with a bounce from the bottom, leaves with a zoom-out, and dims what
        // lies behind it.
        agreementDialog.showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
    }


}
