/*
 * Holds the result of an account bind. A success keeps bindInfo, a failure keeps bindCode and
 * bindMsg, and ret (0 or 1) records which set is filled.
 */
package com.dradelia.google.kernel.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号绑定回调类
 * @Description :  账号绑定结果数据类
 */
public class BindResult {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    private int ret;

    private String bindInfo;

    private int bindCode;

    private String bindMsg;

    private BindResult(String bindInfo) {
        this.ret = SUCCESS;
        this.bindInfo = bindInfo;
    }

    private BindResult(int code, String msg) {
        this.ret = FAILURE;
        this.bindCode = code;
        this.bindMsg = msg;
    }

    /**
     * The argument becomes bindInfo. bindCode stays 0 and bindMsg stays null, so ret, not
     * bindCode, tells the two outcomes apart.
     */
    public static BindResult ofSuccess(String msg) {
        return new BindResult(msg);
    }

    public static BindResult ofFailure(int code, String msg) {
        return new BindResult(code, msg);
    }

    public int getRet() {
        return ret;
    }

    public int getBindCode() {
        return bindCode;
    }

    public String getBindMsg() {
        return bindMsg;
    }

    public String getBindInfo() {
        return bindInfo;
    }
    
    /**
     * Null fields are left out of the JSON, so ofSuccess("abc") gives ret 0, bindInfo "abc" and
     * bindCode 0 with no bindMsg key. A JSONException falls back to Object's default text.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", ret);
            jsonObject.put("bindInfo", bindInfo);
            jsonObject.put("bindCode", bindCode);
            jsonObject.put("bindMsg", bindMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
