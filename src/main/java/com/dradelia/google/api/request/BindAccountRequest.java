package com.dradelia.google.api.request;

import com.dradelia.google.api.url.UrlParamsBuilder;
import com.dradelia.google.kernel.account.VisitorAccount;
import com.dradelia.google.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(path = "bdaclg", builder = UrlParamsBuilder.class)
public class BindAccountRequest extends BaseRequest {
    /**
     * 账号登录接口（不带第三方数据）
     *
     * @param loginType 登录类型
     * @param account   已有账号，可为 null
     */
    public BindAccountRequest(String loginType, VisitorAccount account) {
        buildGInfo(loginType, null, account);
    }

    /**
     * 第三方登录接口
     *
     * @param loginType 登录类型
     * @param param     第三方登录数据（JSON 文本）
     * @param account   已有账号，可为 null
     */
    public BindAccountRequest(String loginType, String param, VisitorAccount account) {
        buildGInfo(loginType, param, account);
    }

    private void buildGInfo(String loginType, String param, VisitorAccount account) {
        try {
            mTJson.put("logintype", loginType);
            // Null in the two-argument form, and org.json then leaves the key out.
            mTJson.put("logindata", param);
            if (account != null) {
                mTJson.put("account", account.getUserName());
                mTJson.put("password", account.getUserPassword());
                mTJson.put("userid", account.getUserId());
            }
            encryptGInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
