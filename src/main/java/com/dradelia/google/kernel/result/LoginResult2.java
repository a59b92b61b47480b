/*
 * Wraps a login result. A success keeps the user info string, a failure keeps a login code and
 * message, and ret records which case applies.
 */
package com.dradelia.google.kernel.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录回调类
 * @Description :  登录结果数据类
 */
public class LoginResult2 {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    private int ret;

    private String userInfo;

    private int loginCode;

    private String loginMsg;

    private LoginResult2(String userInfo) {
        this.ret = SUCCESS;
        this.userInfo = userInfo;
    }

    private LoginResult2(int code, String msg) {
        this.ret = FAILURE;
        this.loginCode = code;
        this.loginMsg = msg;
    }

    /**
     * The value goes to userInfo, whatever the parameter name says. loginMsg stays null and
     * loginCode stays 0.
     */
    public static LoginResult2 ofSuccess(String msg) {
        return new LoginResult2(msg);
    }

    public static LoginResult2 ofFailure(int code, String msg) {
        return new LoginResult2(code, msg);
    }

    public int getRet() {
        return ret;
    }

    public int getLoginCode() {
        return loginCode;
    }

    public String getLoginMsg() {
        return loginMsg;
    }

    public String getUserInfo() {
        return userInfo;
    }

    /**
     * org.json omits null fields, so ofFailure(5, "denied") serialises ret 1, loginCode 5 and
     * loginMsg "denied" without userInfo. On JSONException it returns Object's default text.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", ret);
            jsonObject.put("userInfo", userInfo);
            jsonObject.put("loginCode", loginCode);
            jsonObject.put("loginMsg", loginMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
