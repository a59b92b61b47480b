/*
 * Describes an account switch result. A success keeps a user info string, a failure keeps
 * switchCode and switchMsg, and ret shows which one applies.
 */
package com.dradelia.google.kernel.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号切换回调类
 * @Description :  账号切换结果数据类
 */
public class SwitchResult {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    private int ret;

    private String userInfo;

    private int switchCode;

    private String switchMsg;

    private SwitchResult(String userInfo) {
        this.ret = SUCCESS;
        this.userInfo = userInfo;
    }

    private SwitchResult(int code, String msg) {
        this.ret = FAILURE;
        this.switchCode = code;
        this.switchMsg = msg;
    }

    /**
     * Stores the argument as userInfo and leaves switchCode 0 and switchMsg null.
     */
    public static SwitchResult ofSuccess(String msg) {
        return new SwitchResult(msg);
    }

    public static SwitchResult ofFailure(int code, String msg) {
        return new SwitchResult(code, msg);
    }

    public int getRet() {
        return ret;
    }

    public int getSwitchCode() {
        return switchCode;
    }

    public String getSwitchMsg() {
        return switchMsg;
    }

    public String getUserInfo() {
        return userInfo;
    }

    /**
     * Null fields drop out of the JSON, so ofSuccess("u1") gives ret 0, userInfo "u1" and
     * switchCode 0. A JSONException falls back to Object's default text.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", ret);
            jsonObject.put("userInfo", userInfo);
            jsonObject.put("switchCode", switchCode);
            jsonObject.put("switchMsg", switchMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
