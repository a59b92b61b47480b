/*
 * Holds the outcome of a role-data submit: a SUCCESS result carries the submitted info, a FAILURE
 * result carries a code and a message, and toString renders all four fields as one JSON object.
 */
package com.dradelia.google.kernel.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色信息上报回调类
 * @Description :  上报结果数据类
 */
public class SubmitEvent {
    /**
     * Values of getRet(); a result is SUCCESS only when built through ofSuccess.
     */
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    private int ret;

    private String submitInfo;

    private int submitCode;

    private String submitMsg;

    /**
     * On success submitCode stays 0 and submitMsg stays null.
     */
    private SubmitEvent(String submitInfo) {
        this.ret = SUCCESS;
        this.submitInfo = submitInfo;
    }

    private SubmitEvent(int code, String msg) {
        this.ret = FAILURE;
        this.submitCode = code;
        this.submitMsg = msg;
    }

    /**
     * The argument (the submitted role data as JSON) is stored as submitInfo.
     */
    public static SubmitEvent ofSuccess(String info) {
        return new SubmitEvent(info);
    }

    /**
     * On failure submitInfo stays null. The code is kept as given, even 0.
     */
    public static SubmitEvent ofFailure(int code, String msg) {
        return new SubmitEvent(code, msg);
    }

    public int getRet() {
        return ret;
    }

    public String getSubmitInfo() {
        return submitInfo;
    }

    public int getSubmitCode() {
        return submitCode;
    }

    public String getSubmitMsg() {
        return submitMsg;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", ret);
            jsonObject.put("submitInfo", submitInfo);
            jsonObject.put("submitCode", submitCode);
            jsonObject.put("submitMsg", submitMsg);
            // org.json leaves out keys whose value is null, so a failure's JSON has no submitInfo
            // key, e.g. {"ret":1,"submitCode":5,"submitMsg":"x"}.
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException; the text then falls back to Object's
        // class-and-hash form.
        return super.toString();
    }
}
