/*
 * Represents the outcome of a payment call. The success factory records payInfo, the failure
 * factory records payCode and payMsg, and ret holds SUCCESS or FAILURE.
 */
package com.dradelia.google.kernel.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付回调类
 * @Description :  支付相关结果数据类
 */
public class PayResult {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    private int ret;

    private String payInfo;

    private int payCode;

    private String payMsg;

    private PayResult(String payInfo) {
        this.ret = SUCCESS;
        this.payInfo = payInfo;
    }

    private PayResult(int code, String msg) {
        this.ret = FAILURE;
        this.payCode = code;
        this.payMsg = msg;
    }

    /**
     * The argument lands in payInfo. payCode stays 0 and payMsg stays null, so ret, not payCode,
     * shows whether the call failed.
     */
    public static PayResult ofSuccess(String msg) {
        return new PayResult(msg);
    }

    public static PayResult ofFailure(int code, String msg) {
        return new PayResult(code, msg);
    }

    public int getRet() {
        return ret;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public int getPayCode() {
        return payCode;
    }

    public String getPayMsg() {
        return payMsg;
    }

    /**
     * org.json removes null-valued keys, so a success prints ret, payInfo and payCode 0 but no
     * payMsg. A JSONException falls back to Object's default text.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret",ret);
            jsonObject.put("payInfo",payInfo);
            jsonObject.put("payCode",payCode);
            jsonObject.put("payMsg",payMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
