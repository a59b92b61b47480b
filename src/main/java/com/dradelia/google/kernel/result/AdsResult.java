/*
 * Holds the outcome of an ads operation. It is either a success with an info string or a failure
 * with a code and message, depending on which factory built it, and ret tells callers which fields
 * hold data.
 */
package com.dradelia.google.kernel.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告回调类
 * @Description :  广告相关结果数据类
 */
public class AdsResult {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    private int ret;

    private String adsInfo;

    private int adsCode;

    private String adsMsg;

    private AdsResult(String adsInfo) {
        this.ret = SUCCESS;
        this.adsInfo = adsInfo;
    }

    private AdsResult(int code, String msg) {
        this.ret = FAILURE;
        this.adsCode = code;
        this.adsMsg = msg;
    }

    /**
     * The argument is stored in adsInfo, not adsMsg. adsCode stays 0 and adsMsg stays null.
     */
    public static AdsResult ofSuccess(String msg) {
        return new AdsResult(msg);
    }

    public static AdsResult ofFailure(int code, String msg) {
        return new AdsResult(code, msg);
    }

    public int getRet() {
        return ret;
    }

    public String getAdsInfo() {
        return adsInfo;
    }

    public int getAdsCode() {
        return adsCode;
    }

    public String getAdsMsg() {
        return adsMsg;
    }
    
    /**
     * org.json drops keys whose value is null, so ofFailure(3, "x") yields ret 1, adsCode 3 and
     * adsMsg "x" with no adsInfo key. On JSONException it falls back to Object's default text.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", ret);
            jsonObject.put("adsInfo", adsInfo);
            jsonObject.put("adsCode", adsCode);
            jsonObject.put("adsMsg", adsMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
