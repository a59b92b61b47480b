package com.dradelia.google.kernel.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出游戏回调类
 * @Description :  退出结果数据类
 */
public class ExitEvent {
    /**
     * Values of getRet(). A result is SUCCESS only when built through defaultSuccess.
     */
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    private static final String EXIT_SUCCESS_MSG = "exit success.";

    private int ret;

    private String exitInfo;

    private int exitCode;

    private String exitMsg;

    private ExitEvent() {
        this.ret = SUCCESS;
        this.exitInfo = EXIT_SUCCESS_MSG;
    }

    private ExitEvent(int code, String msg) {
        this.ret = FAILURE;
        this.exitCode = code;
        this.exitMsg = msg;
    }

    /**
     * exitInfo is the fixed text; exitCode stays 0 and exitMsg stays null.
     */
    public static ExitEvent defaultSuccess() {
        return new ExitEvent();
    }

    /**
     * On failure exitInfo stays null. The code is kept as given, even 0.
     */
    public static ExitEvent ofFailure(int code, String msg) {
        return new ExitEvent(code, msg);
    }

    public int getRet() {
        return ret;
    }

    public String getExitInfo() {
        return exitInfo;
    }

    public int getExitCode() {
        return exitCode;
    }

    public String getExitMsg() {
        return exitMsg;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", ret);
            jsonObject.put("exitInfo", exitInfo);
            jsonObject.put("exitCode", exitCode);
            jsonObject.put("exitMsg", exitMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
