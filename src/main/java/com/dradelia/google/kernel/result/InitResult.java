/*
 * Reports SDK initialisation through three factories. defaultSuccess fills initInfo with a fixed
 * message, ofSuccess fills adsInfo, and ofFailure fills initCode and initMsg. ret is 0 for both
 * success forms and 1 for failure, so callers should check ret before reading the other fields.
 */
package com.dradelia.google.kernel.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK初始化回调类
 * @Description :  初始化的回调数据类
 */
public class InitResult {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    
    private static final String INIT_SUCCESS_MSG = "init success.";

    private int ret;

    private String initInfo;

    private int initCode;

    private String initMsg;

    private String adsInfo;

    /**
     * initInfo becomes "init success." while adsInfo stays null.
     */
    private InitResult() {
        this.ret = SUCCESS;
        this.initInfo = INIT_SUCCESS_MSG;
    }

    /**
     * Unlike the no-argument constructor, this one leaves initInfo null, so the two success forms
     * differ only in which info field is set.
     */
    private InitResult(String adsInfo) {
        this.ret = SUCCESS;
        this.adsInfo = adsInfo;
    }
    
    private InitResult(int code, String msg) {
        this.ret = FAILURE;
        this.initCode = code;
        this.initMsg = msg;
    }

    public static InitResult defaultSuccess() {
        return new InitResult();
    }
    
    public static InitResult ofSuccess(String adsInfo) {
        return new InitResult(adsInfo);
    }

    public static InitResult ofFailure(int code, String msg) {
        return new InitResult(code, msg);
    }

    public int getRet() {
        return ret;
    }

    public String getInitInfo() {
        return initInfo;
    }

    public int getInitCode() {
        return initCode;
    }

    public String getInitMsg() {
        return initMsg;
    }

    public String getAdsInfo() {
        return adsInfo;
    }

    /**
     * Keys with null values are dropped. defaultSuccess() gives ret 0, initInfo and initCode 0,
     * and ofFailure(2, "e") gives ret 1, initCode 2 and initMsg "e". A JSONException falls back to
     * Object's default text.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", ret);
            jsonObject.put("initInfo", initInfo);
            jsonObject.put("initCode", initCode);
            jsonObject.put("initMsg", initMsg);
            jsonObject.put("adsInfo", adsInfo);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
